/*
 * Wires CashThirdPartyActivity's views to its fields through ButterKnife's ViewBinder contract.
 * bind looks up each required view in the source, casts it to the field's type and stores it, and
 * unbind clears the same six fields. The back arrow and the bind button both send clicks to the
 * one onViewClicked handler, which tells them apart by view id.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

public class CashThirdPartyActivity$$ViewBinder<T extends com.norronia.yueyue.electric.activity.retail.CashThirdPartyActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so a renamed id breaks binding at startup instead of leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
    target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tvTitleViewName'");
    target.tvTitleViewName = finder.castView(view, R.id.tv_title_view_name, "field 'tvTitleViewName'");
    view = (View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rlTitleView'");
    target.rlTitleView = finder.castView(view, R.id.rl_title_view, "field 'rlTitleView'");
    view = (View) finder.findRequiredView(source, R.id.txt_bind, "field 'txtBind' and method 'onViewClicked'");
    target.txtBind = finder.castView(view, R.id.txt_bind, "field 'txtBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txt_cash_number, "field 'txtCashNumber'");
    target.txtCashNumber = finder.castView(view, R.id.txt_cash_number, "field 'txtCashNumber'");
    view = (View) finder.findRequiredView(source, R.id.cb_icon, "field 'cbIcon'");
    target.cbIcon = finder.castView(view, R.id.cb_icon, "field 'cbIcon'");
  }

  @Override
  public void unbind(T target) {
    target.ivBackLocal = null;
    target.tvTitleViewName = null;
    target.rlTitleView = null;
    target.txtBind = null;
    target.txtCashNumber = null;
    target.cbIcon = null;
  }
}
