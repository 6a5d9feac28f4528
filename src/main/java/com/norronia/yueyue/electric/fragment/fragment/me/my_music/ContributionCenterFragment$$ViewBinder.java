/*
 * Connects the twelve view fields of ContributionCenterFragment to views found by id in a given
 * source, and clears them again. bind looks up each id with findRequiredView and casts it to the
 * field's type through castView. unbind sets the same twelve fields back to null so the target
 * holds no view references after teardown. Both methods must name the same fields: a field added
 * to only one of them would either stay unset or outlive its view.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class ContributionCenterFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.me.my_music.ContributionCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup, and each view is assigned to its field before the
    // next lookup overwrites it. findRequiredView fails instead of returning null when an id is
    // absent from source, so a layout missing any of these ids stops binding at that point.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.tv_contribution_rule, "field 'tv_contribution_rule'");
    target.tv_contribution_rule = finder.castView(view, R.id.tv_contribution_rule, "field 'tv_contribution_rule'");
    view = finder.findRequiredView(source, R.id.et_music_name, "field 'et_music_name'");
    target.et_music_name = finder.castView(view, R.id.et_music_name, "field 'et_music_name'");
    view = finder.findRequiredView(source, R.id.tv_song_list, "field 'tv_song_list'");
    target.tv_song_list = finder.castView(view, R.id.tv_song_list, "field 'tv_song_list'");
    view = finder.findRequiredView(source, R.id.tv_file_path, "field 'tv_file_path'");
    target.tv_file_path = finder.castView(view, R.id.tv_file_path, "field 'tv_file_path'");
    view = finder.findRequiredView(source, R.id.et_intro, "field 'et_intro'");
    target.et_intro = finder.castView(view, R.id.et_intro, "field 'et_intro'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'et_money'");
    target.et_money = finder.castView(view, R.id.et_money, "field 'et_money'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.labels_view, "field 'labels_view'");
    target.labels_view = finder.castView(view, R.id.labels_view, "field 'labels_view'");
    view = finder.findRequiredView(source, R.id.bt_save_upload, "field 'bt_save_upload'");
    target.bt_save_upload = finder.castView(view, R.id.bt_save_upload, "field 'bt_save_upload'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the fragment's onDestroyView; from then until the next
    // bind, every one of these fields reads as null.
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.tv_contribution_rule = null;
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
