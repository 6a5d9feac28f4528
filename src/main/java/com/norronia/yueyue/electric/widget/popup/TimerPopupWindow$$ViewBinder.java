/*
 * Binds the timer RecyclerView of TimerPopupWindow by id, checking its type, and clears it on
 * unbind so the popup drops its reference to the view.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class TimerPopupWindow$$ViewBinder<T extends TimerPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_timer, "field 'rv_timer'");
    target.rv_timer = (RecyclerView) finder.castView(view, R.id.rv_timer, "field 'rv_timer'");
  }

  @Override
  public void unbind(T target) {
    target.rv_timer = null;
  }
}
