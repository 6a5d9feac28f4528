/*
 * Copies the root layout, the picture and the check icon of an album child cell into a
 * PictureAlbumDetailsAdapter.ChildHolder by resource id, and unbind sets all three back to null.
 * findRequiredView stops with an error naming the field if any id is missing from the cell layout.
 */
package com.norronia.yueyue.electric.adapter.picture;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class PictureAlbumDetailsAdapter$ChildHolder$$ViewBinder<T extends PictureAlbumDetailsAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'");
    target.iv_check = finder.castView(view, R.id.iv_check, "field 'iv_check'");
  }

  @Override
  public void unbind(T target) {
    target.rl_root = null;
    target.iv_pic = null;
    target.iv_check = null;
  }
}
