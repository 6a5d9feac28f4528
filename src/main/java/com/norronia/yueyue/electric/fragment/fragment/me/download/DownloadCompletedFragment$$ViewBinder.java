/*
 * Connects DownloadCompletedFragment's list and its three bottom-bar layouts to views inside the
 * inflated layout. bind finds each id in the source with a required lookup, casts the view to the
 * field's type and assigns it to the target.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.download;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class DownloadCompletedFragment$$ViewBinder<T extends DownloadCompletedFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_download_completed, "field 'rv_download_completed'");
    target.rv_download_completed = finder.<RecyclerView>castView(view, R.id.rv_download_completed, "field 'rv_download_completed'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.<LinearLayout>castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_wait, "field 'll_wait'");
    target.ll_wait = finder.<LinearLayout>castView(view, R.id.ll_wait, "field 'll_wait'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'll_delete'");
    target.ll_delete = finder.<LinearLayout>castView(view, R.id.ll_delete, "field 'll_delete'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; each of the four bound
   * fields is set back to null so it no longer holds a view.
   */
  @Override public void unbind(T target) {
    target.rv_download_completed = null;
    target.ll_bottom = null;
    target.ll_wait = null;
    target.ll_delete = null;
  }
}
