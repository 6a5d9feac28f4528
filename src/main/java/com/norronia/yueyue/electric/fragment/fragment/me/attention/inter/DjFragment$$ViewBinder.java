/*
 * Wires DjFragment's list, loading view and refresh layout from the fragment_dj layout. bind finds
 * each required view by id and casts it to the field's type, and unbind nulls the three fields
 * again. DjFragment drives both through ButterKnife in onCreateView and onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.attention.inter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class DjFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.me.attention.inter.DjFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout must contain all three ids for bind to return.
    view = finder.findRequiredView(source, R.id.rv_recommend, "field 'rv_recommend'");
    target.rv_recommend = finder.castView(view, R.id.rv_recommend, "field 'rv_recommend'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
    view = finder.findRequiredView(source, R.id.bga_dj_list, "field 'bga_dj_list'");
    target.bga_dj_list = finder.castView(view, R.id.bga_dj_list, "field 'bga_dj_list'");
  }

  @Override
  public void unbind(T target) {
    target.rv_recommend = null;
    target.load_view = null;
    target.bga_dj_list = null;
  }
}
