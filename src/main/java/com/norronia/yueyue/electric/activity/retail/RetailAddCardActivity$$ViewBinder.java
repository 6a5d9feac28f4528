/*
 * Binds RetailAddCardActivity's view fields to the views in its content layout. It sends clicks on
 * the back icon, the two option rows and the add button to the activity's single onViewClicked
 * handler. bind looks up each id and stores the view, cast to the field's type. For those four
 * views it also attaches a debouncing click listener. unbind clears the same eight fields, so the
 * activity stops holding views after teardown.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.MultiShapeView;

public class RetailAddCardActivity$$ViewBinder<T extends com.norronia.yueyue.electric.activity.retail.RetailAddCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The local is reused for each id that also needs a listener, so the one found view gets
        // both the cast and the listener.
        View view;
        // findRequiredView fails, quoting the description string, when the id is missing from the
        // layout, so every id here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
        target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
        // Forwards the clicked view itself, so onViewClicked tells the four sources apart only by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without click handling are found and cast in one expression; castView reports the
        // field name if the view's type does not match the field.
        target.tvTitleViewName = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tvTitleViewName'"), R.id.tv_title_view_name, "field 'tvTitleViewName'");
        target.rlTitleView = finder.castView(finder.findRequiredView(source, R.id.rl_title_view, "field 'rlTitleView'"), R.id.rl_title_view, "field 'rlTitleView'");
        target.cbBank = finder.castView(finder.findRequiredView(source, R.id.cb_bank, "field 'cbBank'"), R.id.cb_bank, "field 'cbBank'");
        view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank' and method 'onViewClicked'");
        target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.cbAlipay = finder.castView(finder.findRequiredView(source, R.id.cb_alipay, "field 'cbAlipay'"), R.id.cb_alipay, "field 'cbAlipay'");
        view = finder.findRequiredView(source, R.id.ll_aliPay, "field 'llAliPay' and method 'onViewClicked'");
        target.llAliPay = finder.castView(view, R.id.ll_aliPay, "field 'llAliPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_retail_add, "field 'txtRetailAdd' and method 'onViewClicked'");
        target.txtRetailAdd = finder.castView(view, R.id.txt_retail_add, "field 'txtRetailAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Nulls exactly the fields set in bind and is reached through ButterKnife.unbind in the
     * activity's onDestroy; the listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.ivBackLocal = null;
        target.tvTitleViewName = null;
        target.rlTitleView = null;
        target.cbBank = null;
        target.llBank = null;
        target.cbAlipay = null;
        target.llAliPay = null;
        target.txtRetailAdd = null;
    }
}
