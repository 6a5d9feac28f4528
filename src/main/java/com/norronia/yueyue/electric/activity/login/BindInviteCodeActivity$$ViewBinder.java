/*
 * Binds the seven views that BindInviteCodeActivity declares with @Bind onto its fields, and
 * clears them again. ButterKnife.bind(this) in the activity's onCreate drives bind, and
 * ButterKnife.unbind(this) in its onDestroy drives unbind, so the fields hold views only between
 * those two calls.
 */
package com.norronia.yueyue.electric.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class BindInviteCodeActivity$$ViewBinder<T extends BindInviteCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each id is looked up and then cast in turn. findRequiredView fails when the id is absent
        // from the layout, and castView fails when the view has another type; both name the field
        // in the message.
        View view;
        view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        target.rl_title_view = (RelativeLayout) finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = (ImageView) finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
        view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = (TextView) finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        view = finder.findRequiredView(source, R.id.et_invite_code, "field 'et_invite_code'");
        target.et_invite_code = (EditText) finder.castView(view, R.id.et_invite_code, "field 'et_invite_code'");
        view = finder.findRequiredView(source, R.id.iv_clear1, "field 'iv_clear1'");
        target.iv_clear1 = (ImageView) finder.castView(view, R.id.iv_clear1, "field 'iv_clear1'");
        view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
        target.bt_login = (Button) finder.castView(view, R.id.bt_login, "field 'bt_login'");
        view = finder.findRequiredView(source, R.id.tv_title_view_right, "field 'tv_title_view_right'");
        target.tv_title_view_right = (TextView) finder.castView(view, R.id.tv_title_view_right, "field 'tv_title_view_right'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field set in bind, so the activity keeps no view references once it is
        // destroyed.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.et_invite_code = null;
        target.iv_clear1 = null;
        target.bt_login = null;
        target.tv_title_view_right = null;
    }
}
