/*
 * Attaches the tab RadioGroup and the NoScrollViewPager from the common search layout to the
 * fragment. Each is found by id as a required view and cast to its field type, and unbind nulls
 * both fields once the view is released.
 */
package com.norronia.yueyue.electric.fragment.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SearchCommonFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.search.SearchCommonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_singer, "field 'rg_singer'");
    target.rg_singer = finder.castView(view, R.id.rg_singer, "field 'rg_singer'");
    view = finder.findRequiredView(source, R.id.vp_singer, "field 'vp_singer'");
    target.vp_singer = finder.castView(view, R.id.vp_singer, "field 'vp_singer'");
  }

  @Override public void unbind(T target) {
    target.rg_singer = null;
    target.vp_singer = null;
  }
}
