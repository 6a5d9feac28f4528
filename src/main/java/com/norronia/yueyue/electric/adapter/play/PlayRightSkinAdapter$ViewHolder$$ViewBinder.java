/*
 * Fills the skin image and check mark fields of a PlayRightSkinAdapter.ViewHolder by resource id
 * from its item view, failing on a missing required view, and sets both to null on unbind.
 */
package com.norronia.yueyue.electric.adapter.play;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class PlayRightSkinAdapter$ViewHolder$$ViewBinder<T extends PlayRightSkinAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.iv_skin = finder.castView(finder.findRequiredView(source, R.id.iv_skin, "field 'iv_skin'"), R.id.iv_skin, "field 'iv_skin'");
    target.iv_check = finder.castView(finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'"), R.id.iv_check, "field 'iv_check'");
  }

  @Override public void unbind(T target) {
    target.iv_skin = null;
    target.iv_check = null;
  }
}
