/*
 * Attaches the ranking-list fragment's seven view fields to views found by id in the given source,
 * and detaches them again. bind finds each required view, casts it to the field's type and stores
 * it on the target. unbind clears the same seven fields, so the two methods must list the same
 * fields to stay in step.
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

public class RankingListFragment$$ViewBinder<T extends RankingListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field in the error ButterKnife raises when the id is
        // absent from the source. A layout missing any of these ids therefore fails here, not
        // later through a null field.
        target.rl_title_view = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'"), R.id.rl_title_view, "field 'rl_title_view'");
        target.iv_back_local = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'"), R.id.iv_back_local, "field 'iv_back_local'");
        target.tv_title_view_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.mySlidingPaneLayout = (MySlidingPaneLayout) finder.castView((View) finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'"), R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
        target.bga_ranking_list = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.bga_ranking_list, "field 'bga_ranking_list'"), R.id.bga_ranking_list, "field 'bga_ranking_list'");
        target.rv_ranking_list = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_ranking_list, "field 'rv_ranking_list'"), R.id.rv_ranking_list, "field 'rv_ranking_list'");
        target.load_view = (LoadView) finder.castView((View) finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the views of a destroyed layout;
        // the fragment triggers this through ButterKnife.unbind in onDestroyView.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.mySlidingPaneLayout = null;
        target.bga_ranking_list = null;
        target.rv_ranking_list = null;
        target.load_view = null;
    }
}
