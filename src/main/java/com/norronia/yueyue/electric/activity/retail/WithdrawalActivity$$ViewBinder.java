/*
 * Connects WithdrawalActivity to its layout. bind finds each required view in source, casts it
 * into the matching activity field, and routes clicks on the back icon and the next button to
 * onViewClicked through debouncing listeners. unbind clears the same fields afterwards, so bind
 * must run before the activity touches any of them.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

public class WithdrawalActivity$$ViewBinder<T extends WithdrawalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error. The back icon needs both a field and a click listener,
    // so the found view is kept in a local for both steps.
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
    target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each field line does a lookup and a cast, and a cast fails when the layout view's type does
    // not match the field's declared type.
    target.tv_title_view_name = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_withdrawal = finder.castView(finder.findRequiredView(source, R.id.tv_withdrawal, "field 'tv_withdrawal'"), R.id.tv_withdrawal, "field 'tv_withdrawal'");
    target.ed_name = finder.castView(finder.findRequiredView(source, R.id.ed_name, "field 'ed_name'"), R.id.ed_name, "field 'ed_name'");
    target.ed_account = finder.castView(finder.findRequiredView(source, R.id.ed_account, "field 'ed_account'"), R.id.ed_account, "field 'ed_account'");
    target.tv_candrawal = finder.castView(finder.findRequiredView(source, R.id.tv_candrawal, "field 'tv_candrawal'"), R.id.tv_candrawal, "field 'tv_candrawal'");
    target.wx_check = finder.castView(finder.findRequiredView(source, R.id.wx_check, "field 'wx_check'"), R.id.wx_check, "field 'wx_check'");
    target.ali_check = finder.castView(finder.findRequiredView(source, R.id.ali_check, "field 'ali_check'"), R.id.ali_check, "field 'ali_check'");
    target.load_view = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
    // bt_next is bound only for its click listener and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls only the fields and leaves the click listeners attached to their views.
    target.ivBackLocal = null;
    target.tv_title_view_name = null;
    target.tv_withdrawal = null;
    target.ed_name = null;
    target.ed_account = null;
    target.tv_candrawal = null;
    target.wx_check = null;
    target.ali_check = null;
    target.load_view = null;
  }
}
