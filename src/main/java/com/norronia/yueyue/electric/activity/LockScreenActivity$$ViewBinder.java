/*
 * Connects the lock screen's view fields to the views with matching ids in its layout, and lets
 * them go again. bind looks up each id in the source with findRequiredView, casts the view to the
 * field's type with castView and stores it on the target. unbind sets each of those fields back to
 * null. The fields are usable only between the two calls, and bind only works once the layout
 * holding these ids has been set.
 */
package com.norronia.yueyue.electric.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.SlidingFinishLayout;

public class LockScreenActivity$$ViewBinder<T extends LockScreenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with a cast so the stored view has the field's own type. The quoted
   * string names the field in the exception ButterKnife raises when a required view is missing or
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.tv_music_name, "field 'tv_music_name'");
    target.tv_music_name = finder.castView(view, R.id.tv_music_name, "field 'tv_music_name'");
    view = finder.findRequiredView(source, R.id.tv_singer_name, "field 'tv_singer_name'");
    target.tv_singer_name = finder.castView(view, R.id.tv_singer_name, "field 'tv_singer_name'");
    view = finder.findRequiredView(source, R.id.iv_play_up, "field 'iv_play_up'");
    target.iv_play_up = finder.castView(view, R.id.iv_play_up, "field 'iv_play_up'");
    view = finder.findRequiredView(source, R.id.iv_play_status, "field 'iv_play_status'");
    target.iv_play_status = finder.castView(view, R.id.iv_play_status, "field 'iv_play_status'");
    view = finder.findRequiredView(source, R.id.iv_play_status_circle, "field 'iv_play_status_circle'");
    target.iv_play_status_circle = finder.castView(view, R.id.iv_play_status_circle, "field 'iv_play_status_circle'");
    view = finder.findRequiredView(source, R.id.pb_pre_play, "field 'pb_pre_play'");
    target.pb_pre_play = finder.castView(view, R.id.pb_pre_play, "field 'pb_pre_play'");
    view = finder.findRequiredView(source, R.id.iv_play_next, "field 'iv_play_next'");
    target.iv_play_next = finder.castView(view, R.id.iv_play_next, "field 'iv_play_next'");
    view = finder.findRequiredView(source, R.id.fm_center_bg, "field 'fm_center_bg'");
    target.fm_center_bg = finder.castView(view, R.id.fm_center_bg, "field 'fm_center_bg'");
    view = finder.findRequiredView(source, R.id.iv_center_header, "field 'iv_center_header'");
    target.iv_center_header = finder.castView(view, R.id.iv_center_header, "field 'iv_center_header'");
    view = finder.findRequiredView(source, R.id.slidingFinishLayout, "field 'slidingFinishLayout'");
    target.slidingFinishLayout = finder.castView(view, R.id.slidingFinishLayout, "field 'slidingFinishLayout'");
  }

  /**
   * Clears the same eleven fields bind assigned, so the activity holds none of these views after
   * unbinding, and any later use of them fails on null.
   */
  @Override public void unbind(T target) {
    target.iv_bg = null;
    target.tv_music_name = null;
    target.tv_singer_name = null;
    target.iv_play_up = null;
    target.iv_play_status = null;
    target.iv_play_status_circle = null;
    target.pb_pre_play = null;
    target.iv_play_next = null;
    target.fm_center_bg = null;
    target.iv_center_header = null;
    target.slidingFinishLayout = null;
  }
}
