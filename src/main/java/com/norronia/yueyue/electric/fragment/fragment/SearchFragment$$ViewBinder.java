/*
 * Looks up each view that the search fragment needs by id in the given source and stores it in the
 * matching field. unbind clears those same fields again. bind must run before the fields are used.
 * ButterKnife's findRequiredView throws if an id is not found, so a layout missing any of these
 * ids fails at bind time rather than later.
 */
package com.norronia.yueyue.electric.fragment.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    target.mySlidingPaneLayout = finder.castView(view, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    view = finder.findRequiredView(source, R.id.rl_title_view2, "field 'rl_title_view2'");
    // rl_title_view2 is declared as a plain View, so it is stored without a cast.
    target.rl_title_view2 = view;
    view = finder.findRequiredView(source, R.id.iv_search_back, "field 'iv_search_back'");
    target.iv_search_back = finder.castView(view, R.id.iv_search_back, "field 'iv_search_back'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear'");
    target.iv_clear = finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
  }

  /**
   * Sets all six fields bound above back to null, so the fragment keeps no view references after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mySlidingPaneLayout = null;
    target.rl_title_view2 = null;
    target.iv_search_back = null;
    target.et_search = null;
    target.iv_clear = null;
    target.tv_cancel = null;
  }
}
