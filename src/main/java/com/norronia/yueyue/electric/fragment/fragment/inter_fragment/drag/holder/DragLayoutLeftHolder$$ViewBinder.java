/*
 * Copies the 22 views that the holder's fields point at out of an inflated layout and later clears
 * them again. In bind, each field gets the view with its resource id from the source, which is
 * looked up with findRequiredView. Fields declared with a specific widget type also go through
 * castView, while plain View fields are stored as found. unbind nulls exactly the same 22 fields,
 * so the two lists have to be kept in step when a binding is added or removed.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

/**
 * Binder for DragLayoutLeftHolder; the type bound lets bind write directly to the holder's
 * package-private fields.
 */
public class DragLayoutLeftHolder$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.holder.DragLayoutLeftHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Resolves every binding against the source view; when DragLayoutLeftHolder binds itself, the
     * source is the DragLayout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so the
        // layout must contain every id listed here.
        view = finder.findRequiredView(source, R.id.ll_slideing_name, "field 'll_slideing_name'");
        // ll_slideing_name is declared as View, so no cast is needed; the same applies to the
        // other View-typed fields below.
        target.ll_slideing_name = view;
        view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
        // castView converts the found view to the type of iv_header, so a layout element of an
        // incompatible type fails here rather than at first use.
        target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");
        view = finder.findRequiredView(source, R.id.ll_user_name, "field 'll_user_name'");
        target.ll_user_name = finder.castView(view, R.id.ll_user_name, "field 'll_user_name'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
        target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
        view = finder.findRequiredView(source, R.id.cb_wifi, "field 'cb_wifi'");
        target.cb_wifi = finder.castView(view, R.id.cb_wifi, "field 'cb_wifi'");
        view = finder.findRequiredView(source, R.id.ll_clear_cache, "field 'll_clear_cache'");
        target.ll_clear_cache = view;
        view = finder.findRequiredView(source, R.id.tv_cache, "field 'tv_cache'");
        target.tv_cache = finder.castView(view, R.id.tv_cache, "field 'tv_cache'");
        view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'");
        target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
        view = finder.findRequiredView(source, R.id.txt_intro, "field 'txt_intro'");
        target.txt_intro = finder.castView(view, R.id.txt_intro, "field 'txt_intro'");
        view = finder.findRequiredView(source, R.id.ll_contact_customer, "field 'll_contact_customer'");
        target.ll_contact_customer = view;
        view = finder.findRequiredView(source, R.id.btn_edit_user, "field 'btn_edit_user'");
        target.btn_edit_user = view;
        view = finder.findRequiredView(source, R.id.ll_share, "field 'll_share'");
        target.ll_share = view;
        view = finder.findRequiredView(source, R.id.ll_about_us, "field 'll_about_us'");
        target.ll_about_us = view;
        view = finder.findRequiredView(source, R.id.ll_comment_us, "field 'll_comment_us'");
        target.ll_comment_us = view;
        view = finder.findRequiredView(source, R.id.ll_feedback, "field 'll_feedback'");
        target.ll_feedback = view;
        view = finder.findRequiredView(source, R.id.bt_cancel, "field 'bt_cancel'");
        target.bt_cancel = finder.castView(view, R.id.bt_cancel, "field 'bt_cancel'");
        view = finder.findRequiredView(source, R.id.giv_vip, "field 'giv_vip'");
        target.giv_vip = finder.castView(view, R.id.giv_vip, "field 'giv_vip'");
        view = finder.findRequiredView(source, R.id.tv_vip_data, "field 'tv_vip_data'");
        target.tv_vip_data = finder.castView(view, R.id.tv_vip_data, "field 'tv_vip_data'");
        view = finder.findRequiredView(source, R.id.tv_vip_open, "field 'tv_vip_open'");
        target.tv_vip_open = finder.castView(view, R.id.tv_vip_open, "field 'tv_vip_open'");
        view = finder.findRequiredView(source, R.id.tv_my_attention, "field 'tv_my_attention'");
        target.tv_my_attention = finder.castView(view, R.id.tv_my_attention, "field 'tv_my_attention'");
        view = finder.findRequiredView(source, R.id.tv_my_fans, "field 'tv_my_fans'");
        target.tv_my_fans = finder.castView(view, R.id.tv_my_fans, "field 'tv_my_fans'");
        view = finder.findRequiredView(source, R.id.tv_earn_gold, "field 'tv_earn_gold'");
        target.tv_earn_gold = finder.castView(view, R.id.tv_earn_gold, "field 'tv_earn_gold'");
    }

    /**
     * Drops all view references so the holder no longer keeps the views alive once unbound.
     */
    @Override
    public void unbind(T target) {
        target.ll_slideing_name = null;
        target.iv_header = null;
        target.ll_user_name = null;
        target.tv_user_name = null;
        target.cb_wifi = null;
        target.ll_clear_cache = null;
        target.tv_cache = null;
        target.tv_clear = null;
        target.txt_intro = null;
        target.ll_contact_customer = null;
        target.btn_edit_user = null;
        target.ll_share = null;
        target.ll_about_us = null;
        target.ll_comment_us = null;
        target.ll_feedback = null;
        target.bt_cancel = null;
        target.giv_vip = null;
        target.tv_vip_data = null;
        target.tv_vip_open = null;
        target.tv_my_attention = null;
        target.tv_my_fans = null;
        target.tv_earn_gold = null;
    }
}
