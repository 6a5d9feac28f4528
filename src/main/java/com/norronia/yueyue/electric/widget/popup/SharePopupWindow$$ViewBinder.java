/*
 * Binds the four share-target row views of SharePopupWindow from its inflated layout by id and
 * clears them again on unbind. findRequiredView fails, quoting the field description, when the
 * layout lacks one of the ids.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SharePopupWindow$$ViewBinder<T extends SharePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_wechat, "field 'll_wechat'");
    target.ll_wechat = view;
    view = (View) finder.findRequiredView(source, R.id.ll_circle, "field 'll_circle'");
    target.ll_circle = view;
    view = (View) finder.findRequiredView(source, R.id.ll_qq, "field 'll_qq'");
    target.ll_qq = view;
    view = (View) finder.findRequiredView(source, R.id.ll_sina, "field 'll_sina'");
    target.ll_sina = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the popup's references to the layout views.
    target.ll_wechat = null;
    target.ll_circle = null;
    target.ll_qq = null;
    target.ll_sina = null;
  }
}
