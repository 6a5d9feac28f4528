/*
 * Binds MoreDanceFragment's list, refresh layout and loading view from an inflated layout, and
 * clears them again. Each id is looked up as a required view and cast to the field's type, with
 * the field name quoted for failure messages. unbind nulls the same three fields.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class MoreDanceFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter.MoreDanceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_relative, "field 'rv_relative'");
        target.rv_relative = finder.castView(view, R.id.rv_relative, "field 'rv_relative'");
        view = finder.findRequiredView(source, R.id.bga_music_list, "field 'bga_music_list'");
        target.bga_music_list = finder.castView(view, R.id.bga_music_list, "field 'bga_music_list'");
        view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
        target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to the destroyed views.
        target.rv_relative = null;
        target.bga_music_list = null;
        target.load_view = null;
    }
}
