/*
 * Connects fourteen views of an inflated RankingFragment layout to its fields and releases them
 * again. bind looks every view up as a required view by resource id, with the field name for the
 * error message. unbind sets the same fourteen fields back to null, so the two lists must be kept
 * in step whenever a field is added or removed.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.ranking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;

public class RankingFragment$$ViewBinder<T extends RankingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // castView converts the found view to the target field's declared type, here the
        // ScrollableLayout that RankingFragment reacts to while scrolling.
        target.sll = finder.castView((View) finder.findRequiredView(source, R.id.sll, "field 'sll'"), R.id.sll, "field 'sll'");
        // tv_cover is declared as a plain View, so the found view is assigned directly with no
        // castView step.
        target.tv_cover = (View) finder.findRequiredView(source, R.id.tv_cover, "field 'tv_cover'");
        target.fm_bg = finder.castView((View) finder.findRequiredView(source, R.id.fm_bg, "field 'fm_bg'"), R.id.fm_bg, "field 'fm_bg'");
        target.ll_play_all = finder.castView((View) finder.findRequiredView(source, R.id.ll_play_all, "field 'll_play_all'"), R.id.ll_play_all, "field 'll_play_all'");
        target.iv_download = finder.castView((View) finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'"), R.id.iv_download, "field 'iv_download'");
        target.iv_play_list = finder.castView((View) finder.findRequiredView(source, R.id.iv_play_list, "field 'iv_play_list'"), R.id.iv_play_list, "field 'iv_play_list'");
        // vp_singer is the ViewPager that RankingFragment fills with its single ranking page.
        target.vp_singer = finder.castView((View) finder.findRequiredView(source, R.id.vp_singer, "field 'vp_singer'"), R.id.vp_singer, "field 'vp_singer'");
        target.ll_book_details_top_title = finder.castView((View) finder.findRequiredView(source, R.id.ll_book_details_top_title, "field 'll_book_details_top_title'"), R.id.ll_book_details_top_title, "field 'll_book_details_top_title'");
        target.iv_back = finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.tv_top_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_top_name, "field 'tv_top_name'"), R.id.tv_top_name, "field 'tv_top_name'");
        target.iv_more = finder.castView((View) finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'"), R.id.iv_more, "field 'iv_more'");
        target.iv_play_all = finder.castView((View) finder.findRequiredView(source, R.id.iv_play_all, "field 'iv_play_all'"), R.id.iv_play_all, "field 'iv_play_all'");
        target.tv_date = finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'"), R.id.tv_date, "field 'tv_date'");
        // Each id here must exist in the layout the fragment inflates, or bind fails for that
        // field.
        target.ctv_share = finder.castView((View) finder.findRequiredView(source, R.id.ctv_share, "field 'ctv_share'"), R.id.ctv_share, "field 'ctv_share'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field lets the fragment release views that are being destroyed;
        // RankingFragment reaches this through ButterKnife.unbind in onDestroyView.
        target.sll = null;
        target.tv_cover = null;
        target.fm_bg = null;
        target.ll_play_all = null;
        target.iv_download = null;
        target.iv_play_list = null;
        target.vp_singer = null;
        target.ll_book_details_top_title = null;
        target.iv_back = null;
        target.tv_top_name = null;
        target.iv_more = null;
        target.iv_play_all = null;
        target.tv_date = null;
        target.ctv_share = null;
    }
}
