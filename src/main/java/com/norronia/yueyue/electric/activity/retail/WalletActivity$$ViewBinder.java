/*
 * Connects WalletActivity's annotated fields to views in its layout, and sends clicks on the back
 * arrow, the recharge button and the income button to onViewClicked. bind casts each required view
 * into its field and attaches the listeners, and unbind clears the five stored fields.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with the quoted description, which names the
        // field and the method that expected the view.
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
        target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_title_view_name = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_balance = finder.castView(finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'"), R.id.tv_balance, "field 'tv_balance'");
        // The recharge view is both stored in btn_recharge and wired for clicks, so one lookup
        // serves both.
        view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btn_recharge' and method 'onViewClicked'");
        target.btn_recharge = finder.castView(view, R.id.btn_recharge, "field 'btn_recharge'");
        // Taps that arrive before the debouncing listener re-enables are dropped, so a fast repeat
        // does not open the payment page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.load_view = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
        // The income button has no field; its only binding is this listener, which reaches
        // onViewClicked and opens the revenue details screen.
        view = finder.findRequiredView(source, R.id.btn_income, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivBackLocal = null;
        target.tv_title_view_name = null;
        target.tv_balance = null;
        target.btn_recharge = null;
        target.load_view = null;
    }
}
