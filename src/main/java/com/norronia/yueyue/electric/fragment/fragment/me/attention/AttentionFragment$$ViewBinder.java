/*
 * Copies view references from the inflated attention layout into AttentionFragment's annotated
 * fields, and clears them again. bind looks up each id with findRequiredView, which requires the
 * view to be present, then casts it to the field's declared type. unbind nulls the same five
 * fields so the fragment holds no views once its view is gone. AttentionFragment calls these
 * through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.attention;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

public class AttentionFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.me.attention.AttentionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.vp_album, "field 'vp_album'");
    target.vp_album = finder.castView(view, R.id.vp_album, "field 'vp_album'");
    view = finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    target.mySlidingPaneLayout = finder.castView(view, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind assigned, so any field added to bind needs a matching
    // line here.
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.vp_album = null;
    target.mySlidingPaneLayout = null;
  }
}
