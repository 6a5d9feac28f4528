/*
 * Binds the activity's view fields to views looked up by resource id, and releases them again.
 * bind asks the finder for each id in source as a required view, then casts it to the field's
 * declared type, so a missing id or a wrong type fails inside the finder rather than leaving a
 * null field. unbind sets the same nine fields back to null so the activity no longer holds its
 * views. The activity calls bind in onCreate and unbind in onDestroy.
 */
package com.norronia.yueyue.electric.activity.music_box;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.LabelsView;
import com.norronia.yueyue.electric.widget.image.PhotoSelectedView;

public class MusicBoxCreateActivity$$ViewBinder<T extends MusicBoxCreateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; the quoted string names the field so that the
        // finder's failure message points at the right binding.
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        view = finder.findRequiredView(source, R.id.tv_title_view_right, "field 'tv_title_view_right'");
        target.tv_title_view_right = finder.castView(view, R.id.tv_title_view_right, "field 'tv_title_view_right'");
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
        target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
        view = finder.findRequiredView(source, R.id.labels_view, "field 'labels_view'");
        target.labels_view = finder.castView(view, R.id.labels_view, "field 'labels_view'");
        view = finder.findRequiredView(source, R.id.et_music_box_name, "field 'et_music_box_name'");
        target.et_music_box_name = finder.castView(view, R.id.et_music_box_name, "field 'et_music_box_name'");
        view = finder.findRequiredView(source, R.id.et_music_box_intro, "field 'et_music_box_intro'");
        target.et_music_box_intro = finder.castView(view, R.id.et_music_box_intro, "field 'et_music_box_intro'");
        view = finder.findRequiredView(source, R.id.iv_clear1, "field 'iv_clear1'");
        target.iv_clear1 = finder.castView(view, R.id.iv_clear1, "field 'iv_clear1'");
        view = finder.findRequiredView(source, R.id.tv_cover, "field 'tv_cover'");
        target.tv_cover = finder.castView(view, R.id.tv_cover, "field 'tv_cover'");
        // iv_back_local is declared as a plain View, so it is assigned without a cast.
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = view;
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind filled, so a view touched after onDestroy shows up
        // as a null reference rather than a detached view.
        target.tv_title_view_name = null;
        target.tv_title_view_right = null;
        target.iv_cover = null;
        target.labels_view = null;
        target.et_music_box_name = null;
        target.et_music_box_intro = null;
        target.iv_clear1 = null;
        target.tv_cover = null;
        target.iv_back_local = null;
    }
}
