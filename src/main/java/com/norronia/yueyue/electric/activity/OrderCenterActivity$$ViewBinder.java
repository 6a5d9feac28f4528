/*
 * Connects the order screen's six view fields to the views with the same ids in its layout, and
 * clears them again. bind finds each required view in the source, casts it to the field's type and
 * stores it on the target. unbind sets those same six fields to null. The activity calls bind
 * right after setContentView and unbind in onDestroy, so the fields are usable only between those
 * calls.
 */
package com.norronia.yueyue.electric.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class OrderCenterActivity$$ViewBinder<T extends OrderCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description names the field in the exception raised when its view is missing or has
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.bga_order, "field 'bga_order'");
    target.bga_order = finder.castView(view, R.id.bga_order, "field 'bga_order'");
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rv_order'");
    target.rv_order = finder.castView(view, R.id.rv_order, "field 'rv_order'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override public void unbind(T target) {
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.bga_order = null;
    target.rv_order = null;
    target.load_view = null;
  }
}
