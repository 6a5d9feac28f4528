/*
 * Finds each view of the withdrawal screen by ID and stores it in the matching CashOutActivity
 * field. It sets click listeners on the back icon, the account field and the submit button, all
 * calling target.onViewClicked, which tells them apart by view ID. unbind nulls all seven fields.
 * ButterKnife.bind in onCreate and ButterKnife.unbind in onDestroy run the two methods.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

public class CashOutActivity$$ViewBinder<T extends CashOutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.rl_title_view = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'"), R.id.rl_title_view, "field 'rl_title_view'");
        // When a view has both a field and a click handler, the one found view is cast for the
        // field and given the listener. The quoted text names both in the error raised if the ID
        // is missing.
        view = (View) finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local' and method 'onViewClicked'");
        target.iv_back_local = (ImageView) finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_title_view_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_money = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'"), R.id.tv_money, "field 'tv_money'");
        target.et_money = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_money, "field 'et_money'"), R.id.et_money, "field 'et_money'");
        // The account field gets a click listener here, so a tap on it reaches onViewClicked and
        // opens the account picker.
        view = (View) finder.findRequiredView(source, R.id.edt_bank_name, "field 'edt_bank_name' and method 'onViewClicked'");
        target.edt_bank_name = (EditText) finder.castView(view, R.id.edt_bank_name, "field 'edt_bank_name'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap on submit reaches onViewClicked once.
        view = (View) finder.findRequiredView(source, R.id.bt_retail_get, "field 'bt_retail_get' and method 'onViewClicked'");
        target.bt_retail_get = (TextView) finder.castView(view, R.id.bt_retail_get, "field 'bt_retail_get'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind stay on the views.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.tv_money = null;
        target.et_money = null;
        target.edt_bank_name = null;
        target.bt_retail_get = null;
    }
}
