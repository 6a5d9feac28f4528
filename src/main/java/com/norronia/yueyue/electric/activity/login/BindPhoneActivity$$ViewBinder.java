/*
 * Binds the twelve views that BindPhoneActivity declares with @Bind onto its fields, and clears
 * them again. bind runs from ButterKnife.bind(this) in the activity's onCreate and unbind from
 * ButterKnife.unbind(this) in its onDestroy, so the fields hold views only in between. Every
 * lookup is required, so the layout must contain each id with a matching view type.
 */
package com.norronia.yueyue.electric.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One temporary is reused for each lookup. findRequiredView fails if an id is missing and
        // castView fails if the view is not the field's type, each naming the field in its
        // message.
        View view;
        view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        target.rl_title_view = (RelativeLayout) finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = (ImageView) finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
        view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = (TextView) finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        // In the activity, et_user_name is the phone number field that is validated and sent, not
        // a name.
        view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
        target.et_user_name = (EditText) finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
        view = finder.findRequiredView(source, R.id.iv_clear1, "field 'iv_clear1'");
        target.iv_clear1 = (ImageView) finder.castView(view, R.id.iv_clear1, "field 'iv_clear1'");
        view = finder.findRequiredView(source, R.id.et_user_code, "field 'et_user_code'");
        target.et_user_code = (EditText) finder.castView(view, R.id.et_user_code, "field 'et_user_code'");
        view = finder.findRequiredView(source, R.id.iv_clear2, "field 'iv_clear2'");
        target.iv_clear2 = (ImageView) finder.castView(view, R.id.iv_clear2, "field 'iv_clear2'");
        // Two code labels are bound: the activity shows tv_get_code when a code can be requested
        // and tv_get_code2 while the resend countdown runs.
        view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code'");
        target.tv_get_code = (TextView) finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
        view = finder.findRequiredView(source, R.id.tv_get_code2, "field 'tv_get_code2'");
        target.tv_get_code2 = (TextView) finder.castView(view, R.id.tv_get_code2, "field 'tv_get_code2'");
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
        target.tv_hint = (TextView) finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
        view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next'");
        target.bt_next = (Button) finder.castView(view, R.id.bt_next, "field 'bt_next'");
        view = finder.findRequiredView(source, R.id.cb_user_agent, "field 'cb_user_agent'");
        target.cb_user_agent = (CheckBox) finder.castView(view, R.id.cb_user_agent, "field 'cb_user_agent'");
    }

    @Override
    public void unbind(T target) {
        // Clears each field assigned in bind, in the same order, so the destroyed activity keeps
        // no view references.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.et_user_name = null;
        target.iv_clear1 = null;
        target.et_user_code = null;
        target.iv_clear2 = null;
        target.tv_get_code = null;
        target.tv_get_code2 = null;
        target.tv_hint = null;
        target.bt_next = null;
        target.cb_user_agent = null;
    }
}
