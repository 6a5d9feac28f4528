/*
 * Fills QualityPopupWindow's four view fields from the inflated layout and clears them on unbind.
 * Each id is required, so a missing view fails the lookup. Each cast targets the field's declared
 * type, so tv_cancel and iv_pk become ImageView.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class QualityPopupWindow$$ViewBinder<T extends QualityPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_enough, "field 'tv_enough'");
    target.tv_enough = finder.castView(view, R.id.tv_enough, "field 'tv_enough'");
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'");
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    view = finder.findRequiredView(source, R.id.iv_pk, "field 'iv_pk'");
    target.iv_pk = finder.castView(view, R.id.iv_pk, "field 'iv_pk'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the four fields that bind set.
    target.tv_cancel = null;
    target.tv_enough = null;
    target.tv_update = null;
    target.iv_pk = null;
  }
}
