/*
 * Copies the views a MoreFragment needs out of an inflated layout into its fields, and clears them
 * again. bind looks up each id through the Finder, which raises an error naming the quoted field
 * when the view is missing, and casts it to the field's type; rl_title_view alone is stored as a
 * plain View. unbind sets the same seven fields to null, and MoreFragment.onDestroyView reaches it
 * through ButterKnife.unbind.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class MoreFragment$$ViewBinder<T extends MoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = view;
    // The id iv_back_local fills the field iv_back, and the quoted text is what the error names.
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back_local, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.iv_goto_play, "field 'iv_goto_play'");
    target.iv_goto_play = finder.castView(view, R.id.iv_goto_play, "field 'iv_goto_play'");
    view = finder.findRequiredView(source, R.id.rg_singer, "field 'rg_singer'");
    target.rg_singer = finder.castView(view, R.id.rg_singer, "field 'rg_singer'");
    view = finder.findRequiredView(source, R.id.vp_singer, "field 'vp_singer'");
    target.vp_singer = finder.castView(view, R.id.vp_singer, "field 'vp_singer'");
    view = finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    target.mySlidingPaneLayout = finder.castView(view, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
  }

  @Override
  public void unbind(T target) {
    target.rl_title_view = null;
    target.iv_back = null;
    target.tv_title_view_name = null;
    target.iv_goto_play = null;
    target.rg_singer = null;
    target.vp_singer = null;
    target.mySlidingPaneLayout = null;
  }
}
