/*
 * Binds SingerHomeFragment's rv_singer_hot from the given source on bind and clears it on unbind;
 * ButterKnife.bind and unbind in the fragment drive both calls.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SingerHomeFragment$$ViewBinder<T extends SingerHomeFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        View view;
        // A required view, so the layout must contain rv_singer_hot.
        view = finder.findRequiredView(source, R.id.rv_singer_hot, "field 'rv_singer_hot'");
        target.rv_singer_hot = finder.castView(view, R.id.rv_singer_hot, "field 'rv_singer_hot'");
    }

    @Override
    public void unbind(T target)
    {
        target.rv_singer_hot = null;
    }
}
