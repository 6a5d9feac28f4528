/*
 * Looks up each view of the bank-list screen by ID in bind, stores it in the matching field of the
 * target CashBankActivity, and attaches click listeners to the back icon and the add button, both
 * calling target.onViewClicked. unbind sets the same five fields back to null. ButterKnife.bind in
 * onCreate and ButterKnife.unbind in onDestroy run these two methods.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.MultiShapeView;

public class CashBankActivity$$ViewBinder<T extends CashBankActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error naming the quoted field and method when the ID is
        // absent from the layout, and castView does the same when the view has another type. The
        // one found view is used for both the field and its listener.
        view = (View) finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
        target.ivBackLocal = (ImageView) finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap on back or add reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitleViewName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tvTitleViewName'"), R.id.tv_title_view_name, "field 'tvTitleViewName'");
        target.rlTitleView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rlTitleView'"), R.id.rl_title_view, "field 'rlTitleView'");
        target.lvCashBank = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_cash_bank, "field 'lvCashBank'"), R.id.lv_cash_bank, "field 'lvCashBank'");
        view = (View) finder.findRequiredView(source, R.id.txt_add, "field 'txtAdd' and method 'onViewClicked'");
        target.txtAdd = (MultiShapeView) finder.castView(view, R.id.txt_add, "field 'txtAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // the views.
        target.ivBackLocal = null;
        target.tvTitleViewName = null;
        target.rlTitleView = null;
        target.lvCashBank = null;
        target.txtAdd = null;
    }
}
