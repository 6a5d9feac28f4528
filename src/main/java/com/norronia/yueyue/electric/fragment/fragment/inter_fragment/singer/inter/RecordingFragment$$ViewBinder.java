/*
 * Copies the views a RecordingFragment needs out of its inflated layout into its fields, and
 * clears them again. bind looks up each of the six ids through the Finder, which raises an error
 * naming the quoted field if the view is missing, and casts every view, rl_title_view included, to
 * its field's type. unbind nulls the same six fields and is reached from
 * RecordingFragment.onDestroyView through ButterKnife.unbind.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class RecordingFragment$$ViewBinder<T extends RecordingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    // The cast here targets RelativeLayout, the declared type of the field.
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.rv_relative, "field 'rv_relative'");
    target.rv_relative = finder.castView(view, R.id.rv_relative, "field 'rv_relative'");
    view = finder.findRequiredView(source, R.id.bga_music_list, "field 'bga_music_list'");
    target.bga_music_list = finder.castView(view, R.id.bga_music_list, "field 'bga_music_list'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override
  public void unbind(T target) {
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.rv_relative = null;
    target.bga_music_list = null;
    target.load_view = null;
  }
}
