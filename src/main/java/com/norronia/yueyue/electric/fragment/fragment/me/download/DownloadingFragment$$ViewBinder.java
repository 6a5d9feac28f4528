/*
 * Assigns the fragment's RecyclerView from the layout as a required view in bind, and sets it back
 * to null in unbind.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.download;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class DownloadingFragment$$ViewBinder<T extends DownloadingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.rv_downloading = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_downloading, "field 'rv_downloading'"), R.id.rv_downloading, "field 'rv_downloading'");
    }

    @Override
    public void unbind(T target) {
        target.rv_downloading = null;
    }
}
