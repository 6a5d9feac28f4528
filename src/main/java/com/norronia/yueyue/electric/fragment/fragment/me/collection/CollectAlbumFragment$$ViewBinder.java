/*
 * Copies the three views CollectAlbumFragment marks with @Bind out of its inflated layout into its
 * fields, and clears them again. ButterKnife.bind(this, rootView) in onCreateView runs bind, and
 * ButterKnife.unbind in onDestroyView runs unbind.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.collection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class CollectAlbumFragment$$ViewBinder<T extends CollectAlbumFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field name when the id is absent from the layout, and
    // castView checks the view's class before the assignment.
    target.load_view = (LoadView)finder.castView((View)finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
    target.bga_daily_album_inter = (BGARefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.bga_daily_album_inter, "field 'bga_daily_album_inter'"), R.id.bga_daily_album_inter, "field 'bga_daily_album_inter'");
    target.rv_daily_album_inter = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rv_daily_album_inter, "field 'rv_daily_album_inter'"), R.id.rv_daily_album_inter, "field 'rv_daily_album_inter'"));
  }

  @Override
  public void unbind(T target) {
    target.load_view = null;
    target.bga_daily_album_inter = null;
    target.rv_daily_album_inter = null;
  }
}
