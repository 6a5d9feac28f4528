/*
 * Binds the seven views of MyCollectFragment from its layout and clears them on unbind.
 * rl_title_view is stored as a plain View without a cast, and iv_back is filled from the
 * iv_back_local id. All seven are required, so a missing id fails binding with the quoted field
 * description.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.collection;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class MyCollectFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.me.collection.MyCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = view;
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back_local, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.iv_goto_play, "field 'iv_goto_play'");
    target.iv_goto_play = finder.castView(view, R.id.iv_goto_play, "field 'iv_goto_play'");
    view = finder.findRequiredView(source, R.id.rg_my_collect_type, "field 'rg_my_collect_type'");
    target.rg_my_collect_type = finder.castView(view, R.id.rg_my_collect_type, "field 'rg_my_collect_type'");
    view = finder.findRequiredView(source, R.id.vp_singer, "field 'vp_singer'");
    target.vp_singer = finder.castView(view, R.id.vp_singer, "field 'vp_singer'");
    view = finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    target.mySlidingPaneLayout = finder.castView(view, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
  }

  /**
   * Nulls all seven fields so the fragment holds no views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.rl_title_view = null;
    target.iv_back = null;
    target.tv_title_view_name = null;
    target.iv_goto_play = null;
    target.rg_my_collect_type = null;
    target.vp_singer = null;
    target.mySlidingPaneLayout = null;
  }
}
