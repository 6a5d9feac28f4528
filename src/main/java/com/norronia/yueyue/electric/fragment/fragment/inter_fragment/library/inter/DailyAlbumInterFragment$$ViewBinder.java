/*
 * Binds three views of DailyAlbumInterFragment's layout by id into its fields. ButterKnife.bind
 * and ButterKnife.unbind in the fragment drive these two calls.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.inter;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class DailyAlbumInterFragment$$ViewBinder<T extends DailyAlbumInterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field text when source lacks the id, so a layout
        // missing any of these ids breaks binding at once.
        view = finder.findRequiredView(source, R.id.bga_daily_album_inter, "field 'bga_daily_album_inter'");
        target.bga_daily_album_inter = finder.castView(view, R.id.bga_daily_album_inter, "field 'bga_daily_album_inter'");
        view = finder.findRequiredView(source, R.id.rv_daily_album_inter, "field 'rv_daily_album_inter'");
        target.rv_daily_album_inter = finder.castView(view, R.id.rv_daily_album_inter, "field 'rv_daily_album_inter'");
        view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
        target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to views of a destroyed layout; the
        // fragment calls this from onDestroyView.
        target.bga_daily_album_inter = null;
        target.rv_daily_album_inter = null;
        target.load_view = null;
    }
}
