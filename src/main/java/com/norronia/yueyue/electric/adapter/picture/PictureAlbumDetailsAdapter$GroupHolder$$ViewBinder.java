/*
 * Looks up the group title TextView by resource id for a PictureAlbumDetailsAdapter.GroupHolder,
 * failing with an error naming the field if it is absent, and unbind clears it.
 */
package com.norronia.yueyue.electric.adapter.picture;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class PictureAlbumDetailsAdapter$GroupHolder$$ViewBinder<T extends PictureAlbumDetailsAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'");
    target.tv_group_name = finder.castView(view, R.id.tv_group_name, "field 'tv_group_name'");
  }

  @Override
  public void unbind(T target) {
    target.tv_group_name = null;
  }
}
