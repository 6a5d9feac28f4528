/*
 * Connects RevenueDetailsActivity's annotated fields to views in its layout, and sends clicks on
 * the back arrow and the recharge button to its onViewClicked method. bind looks up each id in the
 * source, casts the view into the matching field and attaches click listeners. unbind clears the
 * same fields, so the activity stops holding views once it is torn down.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;

public class RevenueDetailsActivity$$ViewBinder<T extends RevenueDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so a removed or renamed view shows up at bind time rather than as a null field
        // later.
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
        target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
        // The debouncing listener drops taps that arrive before it re-enables, so a quick repeat
        // tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_title_view_name = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_balance = finder.castView(finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'"), R.id.tv_balance, "field 'tv_balance'");
        target.tv_today_earnings = finder.castView(finder.findRequiredView(source, R.id.tv_today_earnings, "field 'tv_today_earnings'"), R.id.tv_today_earnings, "field 'tv_today_earnings'");
        target.tv_all_earnings = finder.castView(finder.findRequiredView(source, R.id.tv_all_earnings, "field 'tv_all_earnings'"), R.id.tv_all_earnings, "field 'tv_all_earnings'");
        target.rv_income = finder.castView(finder.findRequiredView(source, R.id.rv_income, "field 'rv_income'"), R.id.rv_income, "field 'rv_income'");
        target.load_view = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
        // The recharge button only gets a listener and no field holds it, which is why unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the seven fields that bind assigned; a field added to bind needs a
        // matching line here.
        target.ivBackLocal = null;
        target.tv_title_view_name = null;
        target.tv_balance = null;
        target.tv_today_earnings = null;
        target.tv_all_earnings = null;
        target.rv_income = null;
        target.load_view = null;
    }
}
