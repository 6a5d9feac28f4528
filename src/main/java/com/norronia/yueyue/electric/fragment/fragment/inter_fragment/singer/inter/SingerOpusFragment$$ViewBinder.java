/*
 * Binds SingerOpusFragment's rv_singer_hot from the given source on bind and nulls it on unbind;
 * the fragment's ButterKnife.bind and unbind calls drive both.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SingerOpusFragment$$ViewBinder<T extends SingerOpusFragment> implements ButterKnife.ViewBinder<T>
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
