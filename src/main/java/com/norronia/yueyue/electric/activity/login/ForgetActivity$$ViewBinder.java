/*
 * Attaches ForgetActivity's view fields to the inflated layout and releases them again.
 * ButterKnife calls bind with a Finder and a source to search. bind looks up thirteen views by
 * resource id, casts each one to its field's type and stores it on the target. unbind sets the
 * same thirteen fields back to null.
 */
package com.norronia.yueyue.electric.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

/**
 * The type bound T is ForgetActivity or a subclass. The fields are assigned from this class, so
 * they must stay visible within the package and can't be private.
 */
public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each pair of lines does the same thing: find the view by id, then cast it and assign it.
        // The quoted text names the field, so an error message points to the right one.
        // findRequiredView is the required form of the lookup, so a layout that lacks one of these
        // ids fails here rather than leaving a null field.
        View view;
        view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
        view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
        target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
        view = finder.findRequiredView(source, R.id.iv_clear1, "field 'iv_clear1'");
        target.iv_clear1 = finder.castView(view, R.id.iv_clear1, "field 'iv_clear1'");
        view = finder.findRequiredView(source, R.id.et_user_code, "field 'et_user_code'");
        target.et_user_code = finder.castView(view, R.id.et_user_code, "field 'et_user_code'");
        view = finder.findRequiredView(source, R.id.iv_clear2, "field 'iv_clear2'");
        target.iv_clear2 = finder.castView(view, R.id.iv_clear2, "field 'iv_clear2'");
        view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code'");
        target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
        view = finder.findRequiredView(source, R.id.tv_get_code2, "field 'tv_get_code2'");
        target.tv_get_code2 = finder.castView(view, R.id.tv_get_code2, "field 'tv_get_code2'");
        view = finder.findRequiredView(source, R.id.et_user_password, "field 'et_user_password'");
        target.et_user_password = finder.castView(view, R.id.et_user_password, "field 'et_user_password'");
        view = finder.findRequiredView(source, R.id.iv_clear3, "field 'iv_clear3'");
        target.iv_clear3 = finder.castView(view, R.id.iv_clear3, "field 'iv_clear3'");
        view = finder.findRequiredView(source, R.id.iv_show_password, "field 'iv_show_password'");
        target.iv_show_password = finder.castView(view, R.id.iv_show_password, "field 'iv_show_password'");
        view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next'");
        target.bt_next = finder.castView(view, R.id.bt_next, "field 'bt_next'");
    }

    @Override
    public void unbind(T target) {
        // This clears every field bind set, so the activity holds no views after it is unbound. A
        // field added to bind needs a matching line here.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.et_user_name = null;
        target.iv_clear1 = null;
        target.et_user_code = null;
        target.iv_clear2 = null;
        target.tv_get_code = null;
        target.tv_get_code2 = null;
        target.et_user_password = null;
        target.iv_clear3 = null;
        target.iv_show_password = null;
        target.bt_next = null;
    }
}
