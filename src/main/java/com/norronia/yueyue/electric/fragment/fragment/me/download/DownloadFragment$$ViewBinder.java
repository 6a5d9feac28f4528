/*
 * Copies five views from an inflated layout into a DownloadFragment's fields, then clears them
 * again. bind looks up each id in source through the finder, which treats every view as required.
 * It casts each view to the field's declared type and assigns it. The quoted field name is used in
 * the finder's error text. unbind sets the same five fields back to null, so the fragment keeps no
 * views after they are dropped.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;

public class DownloadFragment$$ViewBinder<T extends DownloadFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Lookups run in order and each must succeed, so a layout missing any of these ids stops
        // binding at that field.
        target.rl_title_view = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'"), R.id.rl_title_view, "field 'rl_title_view'");
        target.iv_back_local = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'"), R.id.iv_back_local, "field 'iv_back_local'");
        target.tv_title_view_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.vp_download = (NoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_download, "field 'vp_download'"), R.id.vp_download, "field 'vp_download'");
        target.rg_download_type = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_download_type, "field 'rg_download_type'"), R.id.rg_download_type, "field 'rg_download_type'");
    }

    @Override
    public void unbind(T target) {
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.vp_download = null;
        target.rg_download_type = null;
    }
}
