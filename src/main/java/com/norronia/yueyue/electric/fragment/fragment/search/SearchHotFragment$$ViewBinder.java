/*
 * Looks up the history RecyclerView and the clear-history TextView by id in the hot search layout,
 * failing if either is missing, and casts them into the fragment's fields. unbind nulls both
 * fields once the view is released.
 */
package com.norronia.yueyue.electric.fragment.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SearchHotFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.search.SearchHotFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_search_hot, "field 'rv_search_hot'");
    target.rv_search_hot = finder.castView(view, R.id.rv_search_hot, "field 'rv_search_hot'");
    view = finder.findRequiredView(source, R.id.tv_clear_history, "field 'tv_clear_history'");
    target.tv_clear_history = finder.castView(view, R.id.tv_clear_history, "field 'tv_clear_history'");
  }

  @Override public void unbind(T target) {
    target.rv_search_hot = null;
    target.tv_clear_history = null;
  }
}
