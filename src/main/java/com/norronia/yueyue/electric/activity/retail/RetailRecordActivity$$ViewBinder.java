/*
 * Links RetailRecordActivity's view fields to the views in its layout, and clears them again. bind
 * looks up each id in source, casts the view to the field's type and stores it on target. The back
 * arrow also gets a click listener that routes to onViewClicked. unbind is the reverse step,
 * reached from the activity's onDestroy through ButterKnife.unbind.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class RetailRecordActivity$$ViewBinder<T extends RetailRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is only used to name the field and method in the error raised
        // when the id is absent. A layout missing this view therefore fails at bind time instead
        // of leaving a null field.
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
        target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
        // The debouncing listener filters rapid repeat taps, so a quick double tap on the back
        // arrow does not dispatch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitleViewName = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tvTitleViewName'"), R.id.tv_title_view_name, "field 'tvTitleViewName'");
        target.tvRight = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_right, "field 'tvRight'"), R.id.tv_title_view_right, "field 'tvRight'");
        target.tv_obtained_coin = finder.castView(finder.findRequiredView(source, R.id.tv_obtained_coin, "field 'tv_obtained_coin'"), R.id.tv_obtained_coin, "field 'tv_obtained_coin'");
        target.tv_invitation_count = finder.castView(finder.findRequiredView(source, R.id.tv_invitation_count, "field 'tv_invitation_count'"), R.id.tv_invitation_count, "field 'tv_invitation_count'");
        target.rcvRetailList = finder.castView(finder.findRequiredView(source, R.id.rcv_retail_list, "field 'rcvRetailList'"), R.id.rcv_retail_list, "field 'rcvRetailList'");
        target.bga_retail_list = finder.castView(finder.findRequiredView(source, R.id.bga_retail_list, "field 'bga_retail_list'"), R.id.bga_retail_list, "field 'bga_retail_list'");
    }

    @Override
    public void unbind(T target) {
        // Dropping every reference releases the view tree of the destroyed activity; anything
        // touching these fields afterwards sees null.
        target.ivBackLocal = null;
        target.tvTitleViewName = null;
        target.tvRight = null;
        target.tv_obtained_coin = null;
        target.tv_invitation_count = null;
        target.rcvRetailList = null;
        target.bga_retail_list = null;
    }
}
