package com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

/**
 * Sets UnReviewFragment's three view fields from the root passed to ButterKnife.bind.
 */
public class UnReviewFragment$$ViewBinder<T extends UnReviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.bga_review, "field 'bga_review'");
    target.bga_review = finder.castView(view, R.id.bga_review, "field 'bga_review'");
    view = finder.findRequiredView(source, R.id.rv_review, "field 'rv_review'");
    target.rv_review = finder.castView(view, R.id.rv_review, "field 'rv_review'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override
  public void unbind(T target) {
    // Runs from ButterKnife.unbind in onDestroyView; the fields stay null until onCreateView binds
    // again.
    target.bga_review = null;
    target.rv_review = null;
    target.load_view = null;
  }
}
