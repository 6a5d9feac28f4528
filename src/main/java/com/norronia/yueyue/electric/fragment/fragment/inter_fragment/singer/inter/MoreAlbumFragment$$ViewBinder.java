/*
 * Binds MoreAlbumFragment's three view fields from an inflated layout and clears them again. bind
 * looks up each id as a required view and casts it to the field's type. The quoted field name is
 * passed along for failure messages. unbind sets the same three fields back to null.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class MoreAlbumFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter.MoreAlbumFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
        target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
        view = finder.findRequiredView(source, R.id.bga_daily_album_inter, "field 'bga_daily_album_inter'");
        target.bga_daily_album_inter = finder.castView(view, R.id.bga_daily_album_inter, "field 'bga_daily_album_inter'");
        view = finder.findRequiredView(source, R.id.rv_daily_album_inter, "field 'rv_daily_album_inter'");
        target.rv_daily_album_inter = finder.castView(view, R.id.rv_daily_album_inter, "field 'rv_daily_album_inter'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the view hierarchy being torn
        // down.
        target.load_view = null;
        target.bga_daily_album_inter = null;
        target.rv_daily_album_inter = null;
    }
}
