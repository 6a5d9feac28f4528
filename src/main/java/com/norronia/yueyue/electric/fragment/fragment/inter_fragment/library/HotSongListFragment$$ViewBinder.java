/*
 * Connects views of the inflated layout to HotSongListFragment's fields. bind looks each one up by
 * id in source through the finder, casts it to the field's type and assigns it. unbind sets the
 * same eight fields back to null. The fragment calls ButterKnife.bind right after inflating and
 * ButterKnife.unbind in onDestroyView, so these fields hold views only between those two calls.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

public class HotSongListFragment$$ViewBinder<T extends HotSongListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is absent from source, and castView throws if the view
        // is not of the field's type; the quoted field name goes into those error messages. A
        // layout missing any of these ids therefore fails at bind time rather than leaving a null
        // field.
        target.rl_title_view = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'"), R.id.rl_title_view, "field 'rl_title_view'");
        target.iv_back_local = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'"), R.id.iv_back_local, "field 'iv_back_local'");
        target.tv_title_view_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.mySlidingPaneLayout = (MySlidingPaneLayout) finder.castView((View) finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'"), R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
        target.bga_hot_song_list = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.bga_hot_song_list, "field 'bga_hot_song_list'"), R.id.bga_hot_song_list, "field 'bga_hot_song_list'");
        target.rv_hot_song_list = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_hot_song_list, "field 'rv_hot_song_list'"), R.id.rv_hot_song_list, "field 'rv_hot_song_list'");
        target.rv_category_cate = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_category_cate, "field 'rv_category_cate'"), R.id.rv_category_cate, "field 'rv_category_cate'");
        target.load_view = (LoadView) finder.castView((View) finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
    }

    @Override
    public void unbind(T target) {
        // Drops each reference so the fragment no longer holds the destroyed view tree; code that
        // reads these fields after unbind gets null.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.mySlidingPaneLayout = null;
        target.bga_hot_song_list = null;
        target.rv_hot_song_list = null;
        target.rv_category_cate = null;
        target.load_view = null;
    }
}
