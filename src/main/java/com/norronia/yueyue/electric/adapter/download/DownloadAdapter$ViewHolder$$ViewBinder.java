/*
 * Copies the four views of a download row into a DownloadAdapter.ViewHolder by resource id, and
 * clears them again. ButterKnife.bind in the holder's constructor reaches bind, so the fields are
 * set before the adapter reads them.
 */
package com.norronia.yueyue.electric.adapter.download;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class DownloadAdapter$ViewHolder$$ViewBinder<T extends DownloadAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so the row layout must hold all four ids.
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'");
    target.iv_check = finder.castView(view, R.id.iv_check, "field 'iv_check'");
    view = finder.findRequiredView(source, R.id.tv_music_name, "field 'tv_music_name'");
    target.tv_music_name = finder.castView(view, R.id.tv_music_name, "field 'tv_music_name'");
    view = finder.findRequiredView(source, R.id.tv_singer_name, "field 'tv_singer_name'");
    target.tv_singer_name = finder.castView(view, R.id.tv_singer_name, "field 'tv_singer_name'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the views.
    target.ll_root = null;
    target.iv_check = null;
    target.tv_music_name = null;
    target.tv_singer_name = null;
  }
}
