/*
 * Copies the views of a MeFragment layout into the fragment's fields, then clears them again. bind
 * looks up each view by resource id in source through the Finder and assigns it to its field.
 * Views for fields narrower than View are cast to the field's type on the way. unbind sets those
 * same fields back to null. ButterKnife.bind and ButterKnife.unbind in MeFragment drive these two
 * calls, so bind runs once the layout is inflated and unbind runs when the fragment's view is
 * destroyed.
 */
package com.norronia.yueyue.electric.fragment.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.MultiShapeView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

/**
 * T is bounded by MeFragment, so the binder can fill the package-private fields MeFragment
 * declares for that class or any subclass of it.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.iv_menu = (View) finder.findRequiredView(source, R.id.iv_menu, "field 'iv_menu'");
        target.rl_search = (View) finder.findRequiredView(source, R.id.rl_search, "field 'rl_search'");
        target.iv_goto_play = (ImageView) finder.castView((View) finder.findRequiredView
                (source, R.id.iv_goto_play, "field 'iv_goto_play'"), R.id.iv_goto_play, "field" +
                " 'iv_goto_play'");
        // The field name and the id differ here: iv_comment is filled from R.id.fl_message.
        // Renaming either side means keeping this lookup and the matching @Bind(R.id.fl_message)
        // in MeFragment in step.
        target.iv_comment = (View) finder.findRequiredView(source, R.id.fl_message,
                "field 'iv_comment'");
        target.v_message_have = (View) finder.findRequiredView(source, R.id.v_message_have,
                "field 'v_message_have'");
        // BGARefreshLayout and MultiShapeView are the app's own widgets; castView checks that the
        // views under these ids really are those classes before the assignment.
        target.bga_recommend = (BGARefreshLayout) finder.castView((View) finder.findRequiredView
                (source, R.id.bga_recommend, "field 'bga_recommend'"), R.id.bga_recommend, "field" +
                " 'bga_recommend'");
        target.tv_earn_gold = (MultiShapeView) finder.castView((View) finder.findRequiredView
                (source, R.id.tv_earn_gold, "field 'tv_earn_gold'"), R.id.tv_earn_gold, "field " +
                "'tv_earn_gold'");
        target.iv_header = (ImageView) finder.castView((View) finder.findRequiredView(source, R
                .id.iv_header, "field 'iv_header'"), R.id.iv_header, "field 'iv_header'");
        target.tv_user_name = (TextView) finder.castView((View) finder.findRequiredView(source, R
                .id.tv_user_name, "field 'tv_user_name'"), R.id.tv_user_name, "field " +
                "'tv_user_name'");
        target.txt_intro = (TextView) finder.castView((View) finder.findRequiredView(source, R.id
                .txt_intro, "field 'txt_intro'"), R.id.txt_intro, "field 'txt_intro'");
        target.giv_vip = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id
                .giv_vip, "field 'giv_vip'"), R.id.giv_vip, "field 'giv_vip'");
        target.btn_edit_user = (View) finder.findRequiredView(source, R.id.btn_edit_user,
                "field 'btn_edit_user'");
        target.tv_vip_data = (TextView) finder.castView((View) finder.findRequiredView(source, R
                .id.tv_vip_data, "field 'tv_vip_data'"), R.id.tv_vip_data, "field 'tv_vip_data'");
        target.tv_vip_open = (TextView) finder.castView((View) finder.findRequiredView(source, R
                .id.tv_vip_open, "field 'tv_vip_open'"), R.id.tv_vip_open, "field 'tv_vip_open'");
        target.tv_my_attention = (TextView) finder.castView((View) finder.findRequiredView
                (source, R.id.tv_my_attention, "field 'tv_my_attention'"), R.id.tv_my_attention,
                "field 'tv_my_attention'");
        target.tv_my_fans = (TextView) finder.castView((View) finder.findRequiredView(source, R
                .id.tv_my_fans, "field 'tv_my_fans'"), R.id.tv_my_fans, "field 'tv_my_fans'");
        target.tv_my_order = (TextView) finder.castView((View) finder.findRequiredView(source, R
                .id.tv_my_order, "field 'tv_my_order'"), R.id.tv_my_order, "field 'tv_my_order'");
        target.btn_me_invite = (View) finder.findRequiredView(source, R.id.btn_me_invite,
                "field 'btn_me_invite'");
        target.btn_me_wallet = (View) finder.findRequiredView(source, R.id.btn_me_wallet,
                "field 'btn_me_wallet'");
        target.btn_me_settled = (View) finder.findRequiredView(source, R.id.btn_me_settled,
                "field 'btn_me_settled'");
        target.rv_my_song_list = (RecyclerView) finder.castView((View) finder.findRequiredView
                (source, R.id.rv_my_song_list, "field 'rv_my_song_list'"), R.id.rv_my_song_list,
                "field 'rv_my_song_list'");
        target.me_song_list_more = (TextView) finder.castView((View) finder.findRequiredView
                (source, R.id.me_song_list_more, "field 'me_song_list_more'"), R.id
                .me_song_list_more, "field 'me_song_list_more'");
        // The four shortcut images pair camelCase field names with snake_case ids, e.g.
        // flMeDownload with R.id.fl_me_download. The description string carries the field name, so
        // a failure points at the Java field rather than the id.
        target.flMeDownload = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.fl_me_download, "field 'flMeDownload'"), R.id.fl_me_download, "field " +
                "'flMeDownload'");
        target.flMeCollection = (ImageView) finder.castView((View) finder.findRequiredView
                (source, R.id.fl_me_collection, "field 'flMeCollection'"), R.id.fl_me_collection,
                "field 'flMeCollection'");
        target.flMeLatelyPlay = (ImageView) finder.castView((View) finder.findRequiredView
                (source, R.id.fl_me_lately_play, "field 'flMeLatelyPlay'"), R.id.fl_me_lately_play,
                "field 'flMeLatelyPlay'");
        target.flMeLocal = (ImageView) finder.castView((View) finder.findRequiredView(source, R
                .id.fl_me_local, "field 'flMeLocal'"), R.id.fl_me_local, "field 'flMeLocal'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the 26 fields that bind assigned, in the same order, so the fragment keeps
        // no reference to views of a destroyed layout. Any code reading these fields after this
        // runs sees null.
        target.iv_menu = null;
        target.rl_search = null;
        target.iv_goto_play = null;
        target.iv_comment = null;
        target.v_message_have = null;
        target.bga_recommend = null;
        target.tv_earn_gold = null;
        target.iv_header = null;
        target.tv_user_name = null;
        target.txt_intro = null;
        target.giv_vip = null;
        target.btn_edit_user = null;
        target.tv_vip_data = null;
        target.tv_vip_open = null;
        target.tv_my_attention = null;
        target.tv_my_fans = null;
        target.tv_my_order = null;
        target.btn_me_invite = null;
        target.btn_me_wallet = null;
        target.btn_me_settled = null;
        target.rv_my_song_list = null;
        target.me_song_list_more = null;
        target.flMeDownload = null;
        target.flMeCollection = null;
        target.flMeLatelyPlay = null;
        target.flMeLocal = null;
    }
}
