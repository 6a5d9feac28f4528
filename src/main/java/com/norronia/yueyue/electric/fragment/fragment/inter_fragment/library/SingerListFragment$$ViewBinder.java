/*
 * Connects the views of an inflated singer list layout to the fields of a SingerListFragment and
 * releases them again. bind looks up each required id in the source through the ButterKnife
 * finder, casts the view to the field's type and stores it on the target. unbind sets the same
 * fields to null. ButterKnife.bind and ButterKnife.unbind drive the two methods, so bind must run
 * before any of the fields is used.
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
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

public class SingerListFragment$$ViewBinder<T extends SingerListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent from source, and
        // the "field '...'" text names the field in that failure; castView fails the same way for
        // a view of the wrong type.
        view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        target.rl_title_view = (RelativeLayout) finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = (ImageView) finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
        view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = (TextView) finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        view = finder.findRequiredView(source, R.id.tv_cover, "field 'tv_cover'");
        // tv_cover is declared as a plain View, so the found view is stored without a cast.
        target.tv_cover = view;
        view = finder.findRequiredView(source, R.id.sll, "field 'sll'");
        target.sll = (ScrollableLayout) finder.castView(view, R.id.sll, "field 'sll'");
        view = finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
        target.mySlidingPaneLayout = (MySlidingPaneLayout) finder.castView(view, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");

        view = finder.findRequiredView(source, R.id.bga_singer_list, "field 'bga_singer_list'");
        target.bga_singer_list = (BGARefreshLayout) finder.castView(view, R.id.bga_singer_list, "field 'bga_singer_list'");

        view = finder.findRequiredView(source, R.id.rv_singer_list, "field 'rv_singer_list'");
        target.rv_singer_list = (RecyclerView) finder.castView(view, R.id.rv_singer_list, "field 'rv_singer_list'");
        view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
        target.load_view = (LoadView) finder.castView(view, R.id.load_view, "field 'load_view'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the bound fields drops the fragment's references to the destroyed view
        // hierarchy; each field set in bind is cleared here.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.tv_cover = null;
        target.sll = null;
        target.mySlidingPaneLayout = null;

        target.bga_singer_list = null;
        target.rv_singer_list = null;
        target.load_view = null;
    }
}
