/*
 * Finds the title, the intro text and both buttons of a CommonTipPopupWindow in the source and
 * stores them in its public fields; unbind sets them back to null. The window's constructor calls
 * bind and its dismiss calls unbind.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class CommonTipPopupWindow$$ViewBinder<T extends com.norronia.yueyue.electric.widget.popup.CommonTipPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails when its id is missing from the view passed as the source, so that layout
    // must contain all four ids.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
  }

  @Override
  public void unbind(T target) {
    target.tv_title = null;
    target.tv_intro = null;
    target.tv_cancel = null;
    target.tv_sure = null;
  }
}
