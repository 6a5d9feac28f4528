/*
 * Binds RetailActivity's seven fields to views in its layout. Clicks on four of them, the back
 * arrow, share button, "more" text and empty-list view, all go to the activity's single
 * onViewClicked, which switches on the view id. unbind nulls the same seven fields, so any field
 * added to bind needs a matching line there.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

public class RetailActivity$$ViewBinder<T extends com.norronia.yueyue.electric.activity.retail.RetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
    target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Field name and id differ here: invite_code maps to invite_code_tv. Its click handler is set
    // by the activity itself, not by this binder.
    view = (View) finder.findRequiredView(source, R.id.invite_code_tv, "field 'invite_code'");
    target.invite_code = finder.castView(view, R.id.invite_code_tv, "field 'invite_code'");
    view = (View) finder.findRequiredView(source, R.id.retail_share_btn, "field 'retail_share_btn' and method 'onViewClicked'");
    target.retail_share_btn = finder.castView(view, R.id.retail_share_btn, "field 'retail_share_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_more_invite is likewise looked up by the differently named id retail_tv_more.
    view = (View) finder.findRequiredView(source, R.id.retail_tv_more, "field 'tv_more_invite' and method 'onViewClicked'");
    target.tv_more_invite = finder.castView(view, R.id.retail_tv_more, "field 'tv_more_invite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
    view = (View) finder.findRequiredView(source, R.id.tv_not_invitation, "field 'tv_not_invitation' and method 'onViewClicked'");
    // The field is declared as a plain View, so the found view is stored without castView.
    target.tv_not_invitation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // castView fails with the quoted description if the view at this id is not a RecyclerView.
    view = (View) finder.findRequiredView(source, R.id.rcv_retail_list, "field 'rcvRetailList'");
    target.rcvRetailList = finder.castView(view, R.id.rcv_retail_list, "field 'rcvRetailList'");
  }

  @Override
  public void unbind(T target) {
    target.ivBackLocal = null;
    target.invite_code = null;
    target.retail_share_btn = null;
    target.tv_more_invite = null;
    target.tv_notice = null;
    target.tv_not_invitation = null;
    target.rcvRetailList = null;
  }
}
