/*
 * Wires the notice list fragment to its layout: bind finds each of eight required views by id in
 * the source, casts it to the field's declared type and assigns it to the target. Together these
 * cover the title bar, the refresh layout, the list, the loading view and the details overlay, and
 * unbind nulls the same eight fields. bind must run before the fragment uses any of them, and an
 * id absent from the layout makes findRequiredView throw.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class NoticeMessageFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.NoticeMessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each cast passes the same id and description
        // as its lookup so that an error names the field.
        View view;
        view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
        view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        view = finder.findRequiredView(source, R.id.bga_notice, "field 'bga_notice'");
        target.bga_notice = finder.castView(view, R.id.bga_notice, "field 'bga_notice'");
        view = finder.findRequiredView(source, R.id.rv_notice, "field 'rv_notice'");
        target.rv_notice = finder.castView(view, R.id.rv_notice, "field 'rv_notice'");
        view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
        target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
        view = finder.findRequiredView(source, R.id.sv_notice_details, "field 'sv_notice_details'");
        target.sv_notice_details = finder.castView(view, R.id.sv_notice_details, "field 'sv_notice_details'");
        view = finder.findRequiredView(source, R.id.tv_notice_details, "field 'tv_notice_details'");
        target.tv_notice_details = finder.castView(view, R.id.tv_notice_details, "field 'tv_notice_details'");
    }

    @Override
    public void unbind(T target) {
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.bga_notice = null;
        target.rv_notice = null;
        target.load_view = null;
        target.sv_notice_details = null;
        target.tv_notice_details = null;
    }
}
