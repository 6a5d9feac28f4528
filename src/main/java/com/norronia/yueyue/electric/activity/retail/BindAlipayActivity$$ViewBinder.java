/*
 * Attaches the views of the account-binding layout to a BindAlipayActivity's fields. bind finds
 * and casts six views, and the back icon and the bind button also get a listener that forwards to
 * target.onViewClicked, which chooses the action by view id. unbind nulls the same six fields.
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
import com.norronia.yueyue.electric.widget.MultiShapeView;

public class BindAlipayActivity$$ViewBinder<T extends BindAlipayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If source has no view with this id, ButterKnife reports the field and method named in
        // the description.
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
        target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
        // The debouncing listener drops a repeat tap that comes before the previous one is
        // handled, so one quick double tap on bind submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitleViewName = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tvTitleViewName'"), R.id.tv_title_view_name, "field 'tvTitleViewName'");
        target.rlTitleView = finder.castView(finder.findRequiredView(source, R.id.rl_title_view, "field 'rlTitleView'"), R.id.rl_title_view, "field 'rlTitleView'");
        view = finder.findRequiredView(source, R.id.txt_bind, "field 'txtBind' and method 'onViewClicked'");
        target.txtBind = finder.castView(view, R.id.txt_bind, "field 'txtBind'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two input fields need no listener, because their text is read only when bind is
        // tapped.
        target.edtName = finder.castView(finder.findRequiredView(source, R.id.edt_name, "field 'edtName'"), R.id.edt_name, "field 'edtName'");
        target.edtNumber = finder.castView(finder.findRequiredView(source, R.id.edt_number, "field 'edtNumber'"), R.id.edt_number, "field 'edtNumber'");
    }

    @Override
    public void unbind(T target) {
        // Clears each field that bind set, releasing the activity's references to its views.
        target.ivBackLocal = null;
        target.tvTitleViewName = null;
        target.rlTitleView = null;
        target.txtBind = null;
        target.edtName = null;
        target.edtNumber = null;
    }
}
