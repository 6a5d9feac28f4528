/*
 * Connects the three views of the album search layout to the fragment's fields and releases them
 * again. bind looks up each view by id as a required view and casts it to the field's type. unbind
 * sets all three fields to null so the fragment holds no views after its view is gone.
 */
package com.norronia.yueyue.electric.fragment.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SearchAlbumFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.search.SearchAlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bga_search_hot, "field 'bga_search_hot'");
    target.bga_search_hot = finder.castView(view, R.id.bga_search_hot, "field 'bga_search_hot'");
    view = finder.findRequiredView(source, R.id.rv_search_hot, "field 'rv_search_hot'");
    target.rv_search_hot = finder.castView(view, R.id.rv_search_hot, "field 'rv_search_hot'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override public void unbind(T target) {
    target.bga_search_hot = null;
    target.rv_search_hot = null;
    target.load_view = null;
  }
}
