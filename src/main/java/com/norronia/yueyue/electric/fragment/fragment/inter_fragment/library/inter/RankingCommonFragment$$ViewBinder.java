/*
 * Binds three views of RankingCommonFragment's layout into its fields for ButterKnife.bind and
 * clears them in unbind.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.inter;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class RankingCommonFragment$$ViewBinder<T extends RankingCommonFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field text when source lacks the id, so each of
        // the three ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.bga_singer_hot, "field 'bga_singer_hot'");
        target.bga_singer_hot = finder.castView(view, R.id.bga_singer_hot, "field 'bga_singer_hot'");
        view = finder.findRequiredView(source, R.id.rv_singer_hot, "field 'rv_singer_hot'");
        target.rv_singer_hot = finder.castView(view, R.id.rv_singer_hot, "field 'rv_singer_hot'");
        view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
        target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
    }

    @Override
    public void unbind(T target) {
        // Called through ButterKnife.unbind in onDestroyView, so the fragment keeps no views of a
        // destroyed layout.
        target.bga_singer_hot = null;
        target.rv_singer_hot = null;
        target.load_view = null;
    }
}
