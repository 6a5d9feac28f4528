/*
 * Looks up the required view rv_play_right in the source, casts it into SkinBgFragment's field on
 * bind, and sets the field back to null on unbind.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.skin;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SkinBgFragment$$ViewBinder<T extends SkinBgFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rv_play_right = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.rv_play_right, "field 'rv_play_right'"), R.id.rv_play_right, "field 'rv_play_right'");
    }

    @Override
    public void unbind(T target) {
        target.rv_play_right = null;
    }
}
