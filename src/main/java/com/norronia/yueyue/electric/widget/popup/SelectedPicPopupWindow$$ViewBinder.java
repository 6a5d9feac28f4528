/*
 * Assigns the popup's two Button fields from the inflated layout, failing if either id is missing,
 * and nulls them on unbind. Only the fields are bound here; the popup's constructor sets their
 * click listeners.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SelectedPicPopupWindow$$ViewBinder<T extends SelectedPicPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_take_photo, "field 'bt_take_photo'");
    target.bt_take_photo = finder.castView(view, R.id.bt_take_photo, "field 'bt_take_photo'");
    view = finder.findRequiredView(source, R.id.bt_photo_selected, "field 'bt_photo_selected'");
    target.bt_photo_selected = finder.castView(view, R.id.bt_photo_selected, "field 'bt_photo_selected'");
  }

  @Override
  public void unbind(T target) {
    target.bt_take_photo = null;
    target.bt_photo_selected = null;
  }
}
