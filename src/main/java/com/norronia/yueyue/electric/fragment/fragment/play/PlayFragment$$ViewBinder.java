/*
 * Connects each view field of PlayFragment to its view in the inflated layout, and clears those
 * fields again. bind looks up each id under the given source through the Finder, casts the view to
 * the field's declared type and stores it on the target. unbind sets the same fields back to null.
 * PlayFragment calls ButterKnife.bind right after inflating its layout and ButterKnife.unbind in
 * onDestroyView, so the fields are usable only between those two calls.
 */
package com.norronia.yueyue.electric.fragment.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.StrokeTextView;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;

/**
 * The type parameter lets the binder work on PlayFragment or any subclass of it, because the
 * fields are reached through the target reference.
 */
public class PlayFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.play.PlayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each field is bound in two steps: the view is found by
    // id, then cast.
    View view;
    // findRequiredView is used for every field, so there is no optional path. If the layout lacks
    // this id, binding fails with an exception naming the field instead of leaving it null.
    view = (View) finder.findRequiredView(source, R.id.rl_play_holder, "field 'rl_play_holder'");
    // castView checks the found view against the field type. If the layout declares a different
    // view class for this id, binding fails instead of producing a wrong-typed field.
    target.rl_play_holder = (RelativeLayout) finder.castView(view, R.id.rl_play_holder, "field 'rl_play_holder'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.tv_music_name, "field 'tv_music_name'");
    target.tv_music_name = (TextView) finder.castView(view, R.id.tv_music_name, "field 'tv_music_name'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_share, "field 'iv_play_share'");
    target.iv_play_share = (ImageView) finder.castView(view, R.id.iv_play_share, "field 'iv_play_share'");
    view = (View) finder.findRequiredView(source, R.id.vp_play, "field 'vp_play'");
    target.vp_play = (ViewPager) finder.castView(view, R.id.vp_play, "field 'vp_play'");
    view = (View) finder.findRequiredView(source, R.id.ll_vp_dot, "field 'll_vp_dot'");
    target.ll_vp_dot = (LinearLayout) finder.castView(view, R.id.ll_vp_dot, "field 'll_vp_dot'");
    view = (View) finder.findRequiredView(source, R.id.tv_play_time, "field 'tv_play_time'");
    // The time and duration labels are bound as StrokeTextView, so the layout must declare that
    // custom class for these ids, not a plain TextView.
    target.tv_play_time = (StrokeTextView) finder.castView(view, R.id.tv_play_time, "field 'tv_play_time'");
    view = (View) finder.findRequiredView(source, R.id.sb_play, "field 'sb_play'");
    target.sb_play = (SeekBar) finder.castView(view, R.id.sb_play, "field 'sb_play'");
    view = (View) finder.findRequiredView(source, R.id.tv_play_duration, "field 'tv_play_duration'");
    target.tv_play_duration = (StrokeTextView) finder.castView(view, R.id.tv_play_duration, "field 'tv_play_duration'");
    view = (View) finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = (LinearLayout) finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_model, "field 'iv_play_model'");
    target.iv_play_model = (ImageView) finder.castView(view, R.id.iv_play_model, "field 'iv_play_model'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_up, "field 'iv_play_up'");
    target.iv_play_up = (ImageView) finder.castView(view, R.id.iv_play_up, "field 'iv_play_up'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_status, "field 'iv_play_status'");
    target.iv_play_status = (ImageView) finder.castView(view, R.id.iv_play_status, "field 'iv_play_status'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_next, "field 'iv_play_next'");
    target.iv_play_next = (ImageView) finder.castView(view, R.id.iv_play_next, "field 'iv_play_next'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_list, "field 'iv_play_list'");
    target.iv_play_list = (ImageView) finder.castView(view, R.id.iv_play_list, "field 'iv_play_list'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_zan, "field 'iv_play_zan'");
    // The five action buttons from here on are CustomDrawableTextView even though their ids start
    // with iv_. PlayFragment relies on their text and drawable setters.
    target.iv_play_zan = (CustomDrawableTextView) finder.castView(view, R.id.iv_play_zan, "field 'iv_play_zan'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_download, "field 'iv_play_download'");
    target.iv_play_download = (CustomDrawableTextView) finder.castView(view, R.id.iv_play_download, "field 'iv_play_download'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_collection, "field 'iv_play_collection'");
    target.iv_play_collection = (CustomDrawableTextView) finder.castView(view, R.id.iv_play_collection, "field 'iv_play_collection'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_comment, "field 'iv_play_comment'");
    target.iv_play_comment = (CustomDrawableTextView) finder.castView(view, R.id.iv_play_comment, "field 'iv_play_comment'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_timing, "field 'iv_play_timing'");
    target.iv_play_timing = (CustomDrawableTextView) finder.castView(view, R.id.iv_play_timing, "field 'iv_play_timing'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_status_circle, "field 'iv_play_status_circle'");
    target.iv_play_status_circle = (ImageView) finder.castView(view, R.id.iv_play_status_circle, "field 'iv_play_status_circle'");
    view = (View) finder.findRequiredView(source, R.id.pb_pre_play, "field 'pb_pre_play'");
    // This is the last lookup. Bindings run in order, so a failure at an earlier id leaves every
    // later field unassigned.
    target.pb_pre_play = (ProgressBar) finder.castView(view, R.id.pb_pre_play, "field 'pb_pre_play'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same fields that bind set, in the same order, so the fragment keeps no reference
    // to views of a destroyed layout. After this, any code touching these fields sees null.
    target.rl_play_holder = null;
    target.iv_back = null;
    target.tv_music_name = null;
    target.iv_play_share = null;
    target.vp_play = null;
    target.ll_vp_dot = null;
    target.tv_play_time = null;
    target.sb_play = null;
    target.tv_play_duration = null;
    target.ll_bottom = null;
    target.iv_play_model = null;
    target.iv_play_up = null;
    target.iv_play_status = null;
    target.iv_play_next = null;
    target.iv_play_list = null;
    target.iv_play_zan = null;
    target.iv_play_download = null;
    target.iv_play_collection = null;
    target.iv_play_comment = null;
    target.iv_play_timing = null;
    target.iv_play_status_circle = null;
    target.pb_pre_play = null;
  }
}
