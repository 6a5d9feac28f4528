/*
 * Looks up each view that AboutUSFragment keeps a reference to, by resource id in the given
 * source, casts it to the field's type and stores it on the target, and unbind clears all nine
 * fields again. bind must run after the fragment's layout is inflated because every lookup is
 * required: a missing id or a view of the wrong class makes ButterKnife throw, with the quoted
 * field description in the message. Nulling the fields in unbind stops the fragment from holding
 * views after its view is destroyed.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

public class AboutUSFragment$$ViewBinder<T extends AboutUSFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the description string only serves to name the field
    // in an error if a binding fails.
    View view;
    view = finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    target.mySlidingPaneLayout = finder.castView(view, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tv_version_name'");
    target.tv_version_name = finder.castView(view, R.id.tv_version_name, "field 'tv_version_name'");
    view = finder.findRequiredView(source, R.id.ll_function, "field 'll_function'");
    target.ll_function = finder.castView(view, R.id.ll_function, "field 'll_function'");
    view = finder.findRequiredView(source, R.id.ll_contact_us, "field 'll_contact_us'");
    target.ll_contact_us = finder.castView(view, R.id.ll_contact_us, "field 'll_contact_us'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service'");
    target.tv_service = finder.castView(view, R.id.tv_service, "field 'tv_service'");
    view = finder.findRequiredView(source, R.id.tv_user_agent, "field 'tv_user_agent'");
    target.tv_user_agent = finder.castView(view, R.id.tv_user_agent, "field 'tv_user_agent'");
  }

  /**
   * Runs when the fragment calls ButterKnife.unbind in onDestroyView; it only drops references and
   * leaves the views themselves untouched.
   */
  @Override
  public void unbind(T target) {
    target.mySlidingPaneLayout = null;
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.tv_version_name = null;
    target.ll_function = null;
    target.ll_contact_us = null;
    target.tv_service = null;
    target.tv_user_agent = null;
  }
}
