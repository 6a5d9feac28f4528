/*
 * Binds RetailMenuPopupWindow's two menu text views and sends their clicks to onViewClicked. Each
 * required view is cast to TextView and given a DebouncingOnClickListener, which ignores extra
 * clicks that arrive before the first one is handled. unbind nulls the two fields but leaves the
 * click listeners on the views.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

public class RetailMenuPopupWindow$$ViewBinder<T extends RetailMenuPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_add_card, "field 'txtAddCard' and method 'onViewClicked'");
    target.txtAddCard = finder.castView(view, R.id.txt_add_card, "field 'txtAddCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_introduce, "field 'txtIntroduce' and method 'onViewClicked'");
    target.txtIntroduce = finder.castView(view, R.id.txt_introduce, "field 'txtIntroduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.txtAddCard = null;
    target.txtIntroduce = null;
  }
}
