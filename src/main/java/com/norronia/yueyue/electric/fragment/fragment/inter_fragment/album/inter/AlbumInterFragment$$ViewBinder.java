/*
 * Connects the three bound views of an AlbumInterFragment to the views in the given source and
 * later releases them. bind looks up each id as a required view and casts it to the field's type,
 * so a layout missing any of these ids fails while binding. unbind nulls the same three fields so
 * the fragment stops holding those views.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.inter;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class AlbumInterFragment$$ViewBinder<T extends AlbumInterFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.bga_singer_hot = finder.castView(finder.findRequiredView(source, R.id.bga_singer_hot, "field 'bga_singer_hot'"), R.id.bga_singer_hot, "field 'bga_singer_hot'");
        target.rv_singer_hot = finder.castView(finder.findRequiredView(source, R.id.rv_singer_hot, "field 'rv_singer_hot'"), R.id.rv_singer_hot, "field 'rv_singer_hot'");
        target.load_view = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
    }

    @Override
    public void unbind(T target) {
        target.bga_singer_hot = null;
        target.rv_singer_hot = null;
        target.load_view = null;
    }

}
