/*
 * Connects DailyAlbumFragment's six view fields to the views of its inflated layout. bind looks up
 * each required view by id in the source and stores it in the matching field, and unbind clears
 * those same fields. The quoted string names the field in the error raised when a view is missing.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class DailyAlbumFragment$$ViewBinder<T extends DailyAlbumFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each view is found with findRequiredView and then passed through castView, so every
        // field receives the concrete view type it declares.
        view = (View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
        view = (View) finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
        view = (View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        view = (View) finder.findRequiredView(source, R.id.rg_album, "field 'rg_album'");
        target.rg_album = finder.castView(view, R.id.rg_album, "field 'rg_album'");
        view = (View) finder.findRequiredView(source, R.id.vp_album, "field 'vp_album'");
        target.vp_album = finder.castView(view, R.id.vp_album, "field 'vp_album'");
        view = (View) finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
        target.mySlidingPaneLayout = finder.castView(view, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be released. This runs from ButterKnife.unbind in
        // the fragment's onDestroyView.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.rg_album = null;
        target.vp_album = null;
        target.mySlidingPaneLayout = null;
    }
}
