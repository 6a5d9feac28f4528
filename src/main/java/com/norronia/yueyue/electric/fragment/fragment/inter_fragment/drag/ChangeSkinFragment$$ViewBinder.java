/*
 * Looks up the seven views ChangeSkinFragment uses by resource id and stores them on the target,
 * and unbind clears them again. Every lookup is required, so a missing id makes ButterKnife throw
 * with the quoted field description. Typed fields also pass through castView, which throws if the
 * found view has a different class.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.MyNavigationLayoutContainer;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;

public class ChangeSkinFragment$$ViewBinder<T extends ChangeSkinFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.rg_change_skin, "field 'rg_change_skin'");
    target.rg_change_skin = finder.castView(view, R.id.rg_change_skin, "field 'rg_change_skin'");
    view = finder.findRequiredView(source, R.id.myNavigationLayoutContainer, "field 'myNavigationLayoutContainer'");
    target.myNavigationLayoutContainer = finder.castView(view, R.id.myNavigationLayoutContainer, "field 'myNavigationLayoutContainer'");
    // myNavigationView is declared as a plain View, so the found view is assigned without going
    // through castView.
    target.myNavigationView = finder.findRequiredView(source, R.id.myNavigationView, "field 'myNavigationView'");
    view = finder.findRequiredView(source, R.id.vp_change_skin, "field 'vp_change_skin'");
    target.vp_change_skin = finder.castView(view, R.id.vp_change_skin, "field 'vp_change_skin'");
  }

  /**
   * Only drops the references once the fragment's view is destroyed; the views themselves are left
   * as they are.
   */
  @Override
  public void unbind(T target) {
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.rg_change_skin = null;
    target.myNavigationLayoutContainer = null;
    target.myNavigationView = null;
    target.vp_change_skin = null;
  }
}
