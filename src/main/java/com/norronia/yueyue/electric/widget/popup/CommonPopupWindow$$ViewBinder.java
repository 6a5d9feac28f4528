/*
 * Looks up each of the ten views of a CommonPopupWindow in the given source and stores it in the
 * matching public field, then clears those fields on unbind. The window's constructor calls
 * ButterKnife.bind(this, view), which runs bind. The window's dismiss calls
 * ButterKnife.unbind(this), which runs unbind. The fields therefore hold views only between those
 * two calls.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class CommonPopupWindow$$ViewBinder<T extends com.norronia.yueyue.electric.widget.popup.CommonPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, so the inflated layout must
    // contain every id used here; the quoted string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ll_et_container, "field 'll_et_container'");
    target.ll_et_container = finder.castView(view, R.id.ll_et_container, "field 'll_et_container'");
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
    target.ll_1 = finder.castView(view, R.id.ll_1, "field 'll_1'");
    view = finder.findRequiredView(source, R.id.et1, "field 'et1'");
    target.et1 = finder.castView(view, R.id.et1, "field 'et1'");
    view = finder.findRequiredView(source, R.id.iv_clear1, "field 'iv_clear1'");
    target.iv_clear1 = finder.castView(view, R.id.iv_clear1, "field 'iv_clear1'");
    view = finder.findRequiredView(source, R.id.view_lin_1, "field 'view_lin_1'");
    // view_lin_1 is declared as a plain View, so it is assigned directly without castView.
    target.view_lin_1 = view;
    view = finder.findRequiredView(source, R.id.et2, "field 'et2'");
    target.et2 = finder.castView(view, R.id.et2, "field 'et2'");
    view = finder.findRequiredView(source, R.id.iv_clear2, "field 'iv_clear2'");
    target.iv_clear2 = finder.castView(view, R.id.iv_clear2, "field 'iv_clear2'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
  }

  @Override
  public void unbind(T target) {
    // Setting every field back to null lets the dismissed window stop holding references to its
    // views.
    target.tv_title = null;
    target.ll_et_container = null;
    target.ll_1 = null;
    target.et1 = null;
    target.iv_clear1 = null;
    target.view_lin_1 = null;
    target.et2 = null;
    target.iv_clear2 = null;
    target.tv_cancel = null;
    target.tv_sure = null;
  }
}
