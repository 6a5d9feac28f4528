/*
 * Generated view binding for WelcomeActivity: bind looks up the ad container and the skip label by
 * id and assigns them to the activity's fields, and unbind clears both fields again.
 */
package com.norronia.yueyue.electric.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error ButterKnife raises when no view with this
    // id exists in the layout.
    view = finder.findRequiredView(source, R.id.ff_ad, "field 'flAd'");
    target.flAd = (FrameLayout) finder.castView(view, R.id.ff_ad, "field 'flAd'");
    view = finder.findRequiredView(source, R.id.skip_view, "field 'skipView'");
    target.skipView = (TextView) finder.castView(view, R.id.skip_view, "field 'skipView'");
  }

  @Override
  public void unbind(T target) {
    target.flAd = null;
    target.skipView = null;
  }
}
