/*
 * Attaches the views of the add-bank layout to an AddBankActivity's fields and routes three of
 * them to its click handler. bind finds each id in source, casts the view to the field's type and
 * stores it on target. The back icon, the add button and the bank-name field also get a listener
 * that forwards to target.onViewClicked, which picks the action by view id. unbind nulls the same
 * eleven fields, so the activity must not use them after it runs.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.MultiShapeView;

public class AddBankActivity$$ViewBinder<T extends AddBankActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Holds the raw view for the clickable entries, because the listener is set on the same
        // view that is cast into the field.
        View view;
        // The description string names the field and method that need this id, and ButterKnife
        // reports it if source has no view with that id.
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
        target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap on these views reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are looked up and cast in one step.
        target.tvTitleViewName = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tvTitleViewName'"), R.id.tv_title_view_name, "field 'tvTitleViewName'");
        target.rlTitleView = finder.castView(finder.findRequiredView(source, R.id.rl_title_view, "field 'rlTitleView'"), R.id.rl_title_view, "field 'rlTitleView'");
        view = finder.findRequiredView(source, R.id.txt_add, "field 'txtAdd' and method 'onViewClicked'");
        target.txtAdd = finder.castView(view, R.id.txt_add, "field 'txtAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtBankNumber = finder.castView(finder.findRequiredView(source, R.id.txt_bank_number, "field 'txtBankNumber'"), R.id.txt_bank_number, "field 'txtBankNumber'");
        target.txtUserName = finder.castView(finder.findRequiredView(source, R.id.txt_user_name, "field 'txtUserName'"), R.id.txt_user_name, "field 'txtUserName'");
        target.txtBankName = finder.castView(finder.findRequiredView(source, R.id.txt_bank_name, "field 'txtBankName'"), R.id.txt_bank_name, "field 'txtBankName'");
        target.llBankTop = finder.castView(finder.findRequiredView(source, R.id.ll_bank_top, "field 'llBankTop'"), R.id.ll_bank_top, "field 'llBankTop'");
        target.edtNumber = finder.castView(finder.findRequiredView(source, R.id.edt_number, "field 'edtNumber'"), R.id.edt_number, "field 'edtNumber'");
        target.edtName = finder.castView(finder.findRequiredView(source, R.id.edt_name, "field 'edtName'"), R.id.edt_name, "field 'edtName'");
        // The bank-name field is an EditText, but its click opens the bank picker rather than only
        // focusing it.
        view = finder.findRequiredView(source, R.id.edt_bank_name, "field 'edtBankName' and method 'onViewClicked'");
        target.edtBankName = finder.castView(view, R.id.edt_bank_name, "field 'edtBankName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every field assigned in bind so the activity no longer holds its views once
        // unbound.
        target.ivBackLocal = null;
        target.tvTitleViewName = null;
        target.rlTitleView = null;
        target.txtAdd = null;
        target.txtBankNumber = null;
        target.txtUserName = null;
        target.txtBankName = null;
        target.llBankTop = null;
        target.edtNumber = null;
        target.edtName = null;
        target.edtBankName = null;
    }
}
