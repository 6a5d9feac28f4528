/*
 * Fills the twelve view fields of an UploadMusicActivity from its inflated layout, and clears them
 * again later. In bind, each field is looked up by its resource id through the Finder with
 * findRequiredView, then passed through castView to the field's declared type. The text argument
 * names the field, so a missing or mismatched view is reported against that field. The fields are
 * package-private in the activity, which lets this binder in the same package assign them
 * directly. unbind sets the same twelve fields back to null, so it pairs with one earlier bind.
 */
package com.norronia.yueyue.electric.activity.music.upload;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.LabelsView;
import com.norronia.yueyue.electric.widget.image.PhotoSelectedView;
import com.norronia.yueyue.electric.widget.loading.LoadView;

public class UploadMusicActivity$$ViewBinder<T extends UploadMusicActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup here is required, so the layout passed as source must contain all twelve ids.
     * The order of the assignments has no effect, since each field is set on its own.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.rl_title_view = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'"), R.id.rl_title_view, "field 'rl_title_view'");
        target.iv_back_local = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'"), R.id.iv_back_local, "field 'iv_back_local'");
        target.tv_title_view_name = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.et_music_name = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_music_name, "field 'et_music_name'"), R.id.et_music_name, "field 'et_music_name'");
        target.tv_song_list = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_song_list, "field 'tv_song_list'"), R.id.tv_song_list, "field 'tv_song_list'");
        target.tv_file_path = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_file_path, "field 'tv_file_path'"), R.id.tv_file_path, "field 'tv_file_path'");
        target.et_intro = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_intro, "field 'et_intro'"), R.id.et_intro, "field 'et_intro'");
        target.et_money = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_money, "field 'et_money'"), R.id.et_money, "field 'et_money'");
        target.iv_cover = (PhotoSelectedView)finder.castView((View)finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'"), R.id.iv_cover, "field 'iv_cover'");
        target.labels_view = (LabelsView)finder.castView((View)finder.findRequiredView(source, R.id.labels_view, "field 'labels_view'"), R.id.labels_view, "field 'labels_view'");
        target.bt_save_upload = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.bt_save_upload, "field 'bt_save_upload'"), R.id.bt_save_upload, "field 'bt_save_upload'");
        target.load_view = (LoadView)finder.castView((View)finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
    }

    /**
     * Drops every reference that bind made, so the views can be collected once the activity is
     * gone. The activity must not use these fields after this call.
     */
    @Override
    public void unbind(T target) {
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.et_music_name = null;
        target.tv_song_list = null;
        target.tv_file_path = null;
        target.et_intro = null;
        target.et_money = null;
        target.iv_cover = null;
        target.labels_view = null;
        target.bt_save_upload = null;
        target.load_view = null;
    }
}
