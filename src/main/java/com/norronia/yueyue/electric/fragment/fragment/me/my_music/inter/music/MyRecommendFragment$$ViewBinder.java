/*
 * Wires MyRecommendFragment's three @Bind fields to views in its inflated layout and clears them
 * again. ButterKnife.bind calls bind from onCreateView, and ButterKnife.unbind calls unbind from
 * onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class MyRecommendFragment$$ViewBinder<T extends MyRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is absent from the layout, and the quoted field name goes into
    // the message, so all three ids must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.bga_review, "field 'bga_review'");
    target.bga_review = finder.castView(view, R.id.bga_review, "field 'bga_review'");
    view = finder.findRequiredView(source, R.id.rv_review, "field 'rv_review'");
    target.rv_review = finder.castView(view, R.id.rv_review, "field 'rv_review'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override
  public void unbind(T target) {
    target.bga_review = null;
    target.rv_review = null;
    target.load_view = null;
  }
}
