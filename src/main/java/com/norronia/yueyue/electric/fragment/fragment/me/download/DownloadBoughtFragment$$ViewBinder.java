/*
 * Connects DownloadBoughtFragment's three annotated view fields to the views inside its inflated
 * layout. bind looks up each id in the source with a required lookup, casts the view to the
 * field's type and assigns it, and unbind later sets the same fields back to null.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.download;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class DownloadBoughtFragment$$ViewBinder<T extends DownloadBoughtFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_download_bought, "field 'rv_download_bought'");
    target.rv_download_bought = finder.<RecyclerView>castView(view, R.id.rv_download_bought, "field 'rv_download_bought'");
    view = finder.findRequiredView(source, R.id.bga_download_bought, "field 'bga_download_bought'");
    target.bga_download_bought = finder.<BGARefreshLayout>castView(view, R.id.bga_download_bought, "field 'bga_download_bought'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.<LoadView>castView(view, R.id.load_view, "field 'load_view'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so that the fields hold no
   * views once the view hierarchy is gone.
   */
  @Override public void unbind(T target) {
    target.rv_download_bought = null;
    target.bga_download_bought = null;
    target.load_view = null;
  }
}
