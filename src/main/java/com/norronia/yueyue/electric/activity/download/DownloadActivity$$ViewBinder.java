/*
 * Binds the six views of the download screen layout to the matching fields of a DownloadActivity,
 * and clears them again. ButterKnife calls bind when the activity binds itself after setting its
 * content view, and unbind when it unbinds on destroy, so the fields hold views only between those
 * two calls.
 */
package com.norronia.yueyue.electric.activity.download;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class DownloadActivity$$ViewBinder<T extends DownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.tv_title_view_right, "field 'tv_title_view_right'");
    target.tv_title_view_right = finder.castView(view, R.id.tv_title_view_right, "field 'tv_title_view_right'");
    view = finder.findRequiredView(source, R.id.rv_download, "field 'rv_download'");
    target.rv_download = finder.castView(view, R.id.rv_download, "field 'rv_download'");
    view = finder.findRequiredView(source, R.id.ll_download, "field 'll_download'");
    target.ll_download = finder.castView(view, R.id.ll_download, "field 'll_download'");
  }

  @Override
  public void unbind(T target) {
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.tv_title_view_right = null;
    target.rv_download = null;
    target.ll_download = null;
  }
}
