/*
 * Copies views from an inflated layout into the six view fields of a RelativeFragment, and clears
 * them again. bind looks up each id through the Finder and casts the view to the field's type.
 * unbind nulls the same six fields, so the fragment holds no views once its view is gone.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.relative;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class RelativeFragment$$ViewBinder<T extends RelativeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when an id is missing, so
        // all six ids must exist in the layout passed as source.
        View view;
        view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
        view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        view = finder.findRequiredView(source, R.id.rv_relative, "field 'rv_relative'");
        target.rv_relative = finder.castView(view, R.id.rv_relative, "field 'rv_relative'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
        view = finder.findRequiredView(source, R.id.ll_delete, "field 'll_delete'");
        target.ll_delete = finder.castView(view, R.id.ll_delete, "field 'll_delete'");
    }

    @Override
    public void unbind(T target) {
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.rv_relative = null;
        target.ll_bottom = null;
        target.ll_delete = null;
    }
}
