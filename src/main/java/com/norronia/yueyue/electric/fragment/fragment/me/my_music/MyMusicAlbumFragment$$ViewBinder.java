/*
 * Connects the seven view fields of MyMusicAlbumFragment to views in an inflated layout, and later
 * clears them. bind looks up each view by resource id through the Finder, casts it to the field's
 * declared type and assigns it. unbind sets the same seven fields back to null, so the fragment
 * stops holding those views.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.MyNavigationLayoutContainer;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;

public class MyMusicAlbumFragment$$ViewBinder<T extends MyMusicAlbumFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call needs its id to be present in source. The quoted field name is the
   * description the Finder uses if it reports a missing view or a view of the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.rg_review, "field 'rg_review'");
    target.rg_review = finder.castView(view, R.id.rg_review, "field 'rg_review'");
    view = finder.findRequiredView(source, R.id.myNavigationLayoutContainer, "field 'myNavigationLayoutContainer'");
    target.myNavigationLayoutContainer = finder.castView(view, R.id.myNavigationLayoutContainer, "field 'myNavigationLayoutContainer'");
    view = finder.findRequiredView(source, R.id.myNavigationView, "field 'myNavigationView'");
    // There is no castView here because the target field is declared as a plain View.
    target.myNavigationView = view;
    view = finder.findRequiredView(source, R.id.vp_review, "field 'vp_review'");
    target.vp_review = finder.castView(view, R.id.vp_review, "field 'vp_review'");
  }

  /**
   * This nulls exactly the fields that bind assigns. A field added to one method must also be
   * added to the other.
   */
  @Override
  public void unbind(T target) {
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.rg_review = null;
    target.myNavigationLayoutContainer = null;
    target.myNavigationView = null;
    target.vp_review = null;
  }
}
