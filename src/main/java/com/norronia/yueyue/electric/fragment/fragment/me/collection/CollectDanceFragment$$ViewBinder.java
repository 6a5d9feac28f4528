/*
 * Fills CollectDanceFragment's list, refresh layout and load view from its inflated layout by id
 * when the fragment binds, and sets all three fields back to null on unbind so the fragment no
 * longer holds the destroyed views.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.collection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class CollectDanceFragment$$ViewBinder<T extends CollectDanceFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.rv_relative = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rv_relative, "field 'rv_relative'"), R.id.rv_relative, "field 'rv_relative'"));
    target.bga_music_list = ((BGARefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.bga_music_list, "field 'bga_music_list'"), R.id.bga_music_list, "field 'bga_music_list'"));
    target.load_view = ((LoadView)finder.castView((View)finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'"));
  }

  @Override
  public void unbind(T target) {
    // Runs from ButterKnife.unbind in onDestroyView, before the fragment drops its adapter.
    target.rv_relative = null;
    target.bga_music_list = null;
    target.load_view = null;
  }
}
