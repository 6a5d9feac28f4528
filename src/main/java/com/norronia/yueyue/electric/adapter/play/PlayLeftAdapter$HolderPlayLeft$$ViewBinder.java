/*
 * Fills the three view fields of a HolderPlayLeft by resource id from its item view, with
 * ButterKnife failing on any required view that is missing, and on unbind sets all three back to
 * null.
 */
package com.norronia.yueyue.electric.adapter.play;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class PlayLeftAdapter$HolderPlayLeft$$ViewBinder<T extends PlayLeftAdapter.HolderPlayLeft> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.ll_root = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.tv_num = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'"), R.id.tv_num, "field 'tv_num'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.ll_root = null;
    target.tv_num = null;
    target.tv_name = null;
  }
}
