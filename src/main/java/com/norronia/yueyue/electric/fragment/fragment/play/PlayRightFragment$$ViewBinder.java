/*
 * Assigns PlayRightFragment's single skin grid field from its layout, failing at bind time if the
 * id is missing, and clears the field on unbind.
 */
package com.norronia.yueyue.electric.fragment.fragment.play;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class PlayRightFragment$$ViewBinder<T extends PlayRightFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_play_right, "field 'rv_play_right'");
    target.rv_play_right = finder.castView(view, R.id.rv_play_right, "field 'rv_play_right'");
  }

  @Override
  public void unbind(T target) {
    target.rv_play_right = null;
  }
}
