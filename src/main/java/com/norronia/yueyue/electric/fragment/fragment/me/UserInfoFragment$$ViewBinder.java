/*
 * Attaches each view field of a UserInfoFragment to its view in the inflated layout, and later
 * detaches them. bind looks up each id in source through the Finder, casts the view to the field's
 * type and assigns it to target. unbind sets the same nineteen fields back to null. The two
 * methods must stay in step: a field added to one and not the other is either never set or kept
 * after the views are gone.
 */
package com.norronia.yueyue.electric.fragment.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup. Each view is only needed between its find and its cast.
        View view;
        // findRequiredView fails at once when the id is absent from source, so every one of these
        // nineteen views must exist in the layout. The quoted field name is only used in that
        // failure message.
        view = finder.findRequiredView(source, R.id.tv_title_view_right, "field 'tvRight'");
        // castView returns the view as the type of the target field. If the layout declares a
        // different widget type under this id, the cast fails here rather than later in the
        // fragment.
        target.tvRight = finder.castView(view, R.id.tv_title_view_right, "field 'tvRight'");

        view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");

        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");

        view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");

        view = finder.findRequiredView(source, R.id.rl_change_header, "field 'rl_change_header'");
        target.rl_change_header = finder.castView(view, R.id.rl_change_header, "field 'rl_change_header'");

        view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
        target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");

        view = finder.findRequiredView(source, R.id.rl_change_nick_name, "field 'rl_change_nick_name'");
        target.rl_change_nick_name = finder.castView(view, R.id.rl_change_nick_name, "field 'rl_change_nick_name'");

        view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
        target.tv_nick_name = finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");

        view = finder.findRequiredView(source, R.id.rl_change_birthday, "field 'rl_change_birthday'");
        target.rl_change_birthday = finder.castView(view, R.id.rl_change_birthday, "field 'rl_change_birthday'");

        view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
        target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");

        view = finder.findRequiredView(source, R.id.rl_change_intro, "field 'rl_change_intro'");
        target.rl_change_intro = finder.castView(view, R.id.rl_change_intro, "field 'rl_change_intro'");

        view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
        target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");

        view = finder.findRequiredView(source, R.id.rl_bind_phone, "field 'rl_bind_phone'");
        target.rl_bind_phone = finder.castView(view, R.id.rl_bind_phone, "field 'rl_bind_phone'");

        view = finder.findRequiredView(source, R.id.tv_bind_phone, "field 'tv_bind_phone'");
        target.tv_bind_phone = finder.castView(view, R.id.tv_bind_phone, "field 'tv_bind_phone'");


        // The hint text next to the phone number. showUserInfo rewrites it when a phone is bound,
        // so it must be bound together with tv_bind_phone.
        view = finder.findRequiredView(source, R.id.tv_bind_phone_hint, "field 'tv_bind_phone_hint'");
        target.tv_bind_phone_hint = finder.castView(view, R.id.tv_bind_phone_hint, "field 'tv_bind_phone_hint'");

        view = finder.findRequiredView(source, R.id.user_infor_rg, "field 'user_infor_rg'");
        target.user_infor_rg = finder.castView(view, R.id.user_infor_rg, "field 'user_infor_rg'");

        view = finder.findRequiredView(source, R.id.user_infor_rb_man, "field 'user_infor_rb_man'");
        target.user_infor_rb_man = finder.castView(view, R.id.user_infor_rb_man, "field 'user_infor_rb_man'");

        view = finder.findRequiredView(source, R.id.user_infor_rb_woman, "field 'user_infor_rb_woman'");
        target.user_infor_rb_woman = finder.castView(view, R.id.user_infor_rb_woman, "field 'user_infor_rb_woman'");

        // The loading overlay is bound last. The order of lookups has no effect, because each one
        // is independent.
        view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
        target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
    }

    /**
     * Called when the fragment's view is torn down. It clears every field set in bind, so the
     * fragment holds no views after its layout is gone.
     */
    @Override
    public void unbind(T target) {
        target.tvRight = null;
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.rl_change_header = null;
        target.iv_header = null;
        target.rl_change_nick_name = null;
        target.tv_nick_name = null;
        target.rl_change_birthday = null;
        target.tv_birthday = null;
        target.rl_change_intro = null;
        target.tv_intro = null;
        target.rl_bind_phone = null;
        target.tv_bind_phone = null;

        // Nulled in the same order as in bind, to make it easy to check that both lists match.
        target.tv_bind_phone_hint = null;
        target.user_infor_rg = null;
        target.user_infor_rb_man = null;
        target.user_infor_rb_woman = null;
        target.load_view = null;
    }
}
