/*
 * Binds the three views of CollectMusicBoxFragment from its inflated layout and clears them again
 * on unbind. Each view is required, so a missing id makes binding fail with the quoted field
 * description, and the view is cast to the type of the field it fills.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.collection;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class CollectMusicBoxFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.me.collection.CollectMusicBoxFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
    view = finder.findRequiredView(source, R.id.bga_daily_album_inter, "field 'bga_daily_album_inter'");
    target.bga_daily_album_inter = finder.castView(view, R.id.bga_daily_album_inter, "field 'bga_daily_album_inter'");
    view = finder.findRequiredView(source, R.id.rv_daily_album_inter, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_daily_album_inter, "field 'recyclerView'");
  }

  /**
   * Nulls every bound field so the fragment keeps no views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.load_view = null;
    target.bga_daily_album_inter = null;
    target.recyclerView = null;
  }
}
