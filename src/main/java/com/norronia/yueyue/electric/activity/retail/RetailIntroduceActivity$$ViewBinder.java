/*
 * Binds RetailIntroduceActivity's eleven view fields to the views in its content layout. It sends
 * clicks on the back icon and the list title to the activity's onViewClicked. bind finds each id
 * and casts the view to the field's type, and unbind clears the same fields.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

public class RetailIntroduceActivity$$ViewBinder<T extends com.norronia.yueyue.electric.activity.retail.RetailIntroduceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The local is reused only for the two ids that also get a click listener.
        View view;
        // findRequiredView fails, quoting the description, when the id is missing from the layout,
        // so each of these ids must exist in the activity layout.
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
        target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
        // Forwards the clicked view so onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTitleViewName = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tvTitleViewName'"), R.id.tv_title_view_name, "field 'tvTitleViewName'");
        target.rlTitleView = finder.castView(finder.findRequiredView(source, R.id.rl_title_view, "field 'rlTitleView'"), R.id.rl_title_view, "field 'rlTitleView'");
        target.llTop = finder.castView(finder.findRequiredView(source, R.id.ll_top, "field 'llTop'"), R.id.ll_top, "field 'llTop'");
        target.txtVipGrade = finder.castView(finder.findRequiredView(source, R.id.txt_vip_grade, "field 'txtVipGrade'"), R.id.txt_vip_grade, "field 'txtVipGrade'");
        target.ivVipGrade = finder.castView(finder.findRequiredView(source, R.id.iv_vip_grade, "field 'ivVipGrade'"), R.id.iv_vip_grade, "field 'ivVipGrade'");
        target.txtVipExplain = finder.castView(finder.findRequiredView(source, R.id.txt_vip_explain, "field 'txtVipExplain'"), R.id.txt_vip_explain, "field 'txtVipExplain'");
        target.txtNotice = finder.castView(finder.findRequiredView(source, R.id.txt_notice, "field 'txtNotice'"), R.id.txt_notice, "field 'txtNotice'");
        view = finder.findRequiredView(source, R.id.txt_lv_title, "field 'txtLvTitle' and method 'onViewClicked'");
        target.txtLvTitle = finder.castView(view, R.id.txt_lv_title, "field 'txtLvTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The lookup runs on the activity layout before any list adapter is set, so it finds the
        // activity's own view and not a list row's view with the same id.
        target.txt_complete = finder.castView(finder.findRequiredView(source, R.id.txt_complete, "field 'txt_complete'"), R.id.txt_complete, "field 'txt_complete'");
        target.lvRetailVip = finder.castView(finder.findRequiredView(source, R.id.lv_retail_vip, "field 'lvRetailVip'"), R.id.lv_retail_vip, "field 'lvRetailVip'");
    }

    /**
     * Nulls exactly the fields set in bind; it is reached through ButterKnife.unbind in the
     * activity's onDestroy.
     */
    @Override
    public void unbind(T target) {
        target.ivBackLocal = null;
        target.tvTitleViewName = null;
        target.rlTitleView = null;
        target.llTop = null;
        target.txtVipGrade = null;
        target.ivVipGrade = null;
        target.txtVipExplain = null;
        target.txtNotice = null;
        target.txtLvTitle = null;
        target.txt_complete = null;
        target.lvRetailVip = null;
    }
}
