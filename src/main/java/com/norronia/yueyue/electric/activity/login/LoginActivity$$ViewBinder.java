/*
 * Attaches the login screen's views to LoginActivity's fields through ButterKnife's
 * generated-binder interface. bind looks up each view by resource id and casts it to its field's
 * type. unbind clears every one of the same sixteen fields, so a bind must come before an unbind
 * on the same target.
 */
package com.norronia.yueyue.electric.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class LoginActivity$$ViewBinder<T extends com.norronia.yueyue.electric.activity.login.LoginActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each view id is required: ButterKnife's findRequiredView fails with the quoted field
	 * description if the id is absent from the source. castView then casts the view to the
	 * declared field type, so a layout whose widget type differs from the field also fails here,
	 * naming that field. Views are looked up in the order the fields are declared, and each lookup
	 * reuses the local view variable.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
		target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
		view = (View) finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
		target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
		view = (View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
		target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
		view = (View) finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
		target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
		view = (View) finder.findRequiredView(source, R.id.iv_clear1, "field 'iv_clear1'");
		target.iv_clear1 = finder.castView(view, R.id.iv_clear1, "field 'iv_clear1'");
		view = (View) finder.findRequiredView(source, R.id.et_user_password, "field 'et_user_password'");
		target.et_user_password = finder.castView(view, R.id.et_user_password, "field 'et_user_password'");
		view = (View) finder.findRequiredView(source, R.id.iv_clear2, "field 'iv_clear2'");
		target.iv_clear2 = finder.castView(view, R.id.iv_clear2, "field 'iv_clear2'");
		view = (View) finder.findRequiredView(source, R.id.iv_show_password, "field 'iv_show_password'");
		target.iv_show_password = finder.castView(view, R.id.iv_show_password, "field 'iv_show_password'");
		view = (View) finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code'");
		target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
		view = (View) finder.findRequiredView(source, R.id.tv_type_login, "field 'tv_type_login'");
		target.tv_type_login = finder.castView(view, R.id.tv_type_login, "field 'tv_type_login'");
		view = (View) finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
		target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
		view = (View) finder.findRequiredView(source, R.id.tv_forgot_password, "field 'tv_forgot_password'");
		target.tv_forgot_password = finder.castView(view, R.id.tv_forgot_password, "field 'tv_forgot_password'");
		view = (View) finder.findRequiredView(source, R.id.tv_switch_login, "field 'tv_switch_login'");
		target.tv_switch_login = finder.castView(view, R.id.tv_switch_login, "field 'tv_switch_login'");
		view = (View) finder.findRequiredView(source, R.id.cb_user_agent, "field 'cb_user_agent'");
		target.cb_user_agent = finder.castView(view, R.id.cb_user_agent, "field 'cb_user_agent'");
		view = (View) finder.findRequiredView(source, R.id.ll_login_chat, "field 'll_login_chat'");
		target.ll_login_chat = finder.castView(view, R.id.ll_login_chat, "field 'll_login_chat'");
		view = (View) finder.findRequiredView(source, R.id.ll_login_qq, "field 'll_login_qq'");
		target.ll_login_qq = finder.castView(view, R.id.ll_login_qq, "field 'll_login_qq'");
	}

	/**
	 * Reached through ButterKnife.unbind, which LoginActivity calls first in onDestroy. Setting
	 * each field to null drops the activity's references to its views. Any later touch of these
	 * fields, such as a late event handler, would then hit null.
	 */
	@Override
	public void unbind(T target) {
		target.rl_title_view = null;
		target.iv_back_local = null;
		target.tv_title_view_name = null;
		target.et_user_name = null;
		target.iv_clear1 = null;
		target.et_user_password = null;
		target.iv_clear2 = null;
		target.iv_show_password = null;
		target.tv_get_code = null;
		target.tv_type_login = null;
		target.bt_login = null;
		target.tv_forgot_password = null;
		target.tv_switch_login = null;
		target.cb_user_agent = null;
		target.ll_login_chat = null;
		target.ll_login_qq = null;
	}

}
