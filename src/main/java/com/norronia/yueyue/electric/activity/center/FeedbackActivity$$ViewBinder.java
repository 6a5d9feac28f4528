/*
 * Looks up every view the feedback screen needs in the given source, casts it to the type of the
 * matching field and stores it on the target activity. The back arrow and the title's right-hand
 * text also get a debouncing click listener that forwards to onViewClicked, so the activity's one
 * switch handles both clicks. unbind sets each field that bind filled back to null. bind must run
 * before any of these fields is read, and after unbind every one of them is null.
 */
package com.norronia.yueyue.electric.activity.center;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

/**
 * Binder for FeedbackActivity, parameterised on the target type so the same bind and unbind code
 * works for subclasses of the activity.
 */
public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds a found view while it is both stored in a field and given a click listener. Views that
    // only need a field skip this variable.
    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method so that failure says what was being bound.
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
    target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Field-only views are found and cast in one expression. castView fails if the view is not of
    // the field's declared type.
    target.tvTitleViewName = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tvTitleViewName'"), R.id.tv_title_view_name, "field 'tvTitleViewName'");
    view = finder.findRequiredView(source, R.id.tv_title_view_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_title_view_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The four image slots, 0 to 3. The activity's selectedIndex and picPaths use the same
    // numbering.
    target.iv_cover = finder.castView(finder.findRequiredView(source, R.id.feedback_iv_cover, "field 'iv_cover'"), R.id.feedback_iv_cover, "field 'iv_cover'");
    target.iv_cover1 = finder.castView(finder.findRequiredView(source, R.id.feedback_iv_cover1, "field 'iv_cover1'"), R.id.feedback_iv_cover1, "field 'iv_cover1'");
    target.iv_cover2 = finder.castView(finder.findRequiredView(source, R.id.feedback_iv_cover2, "field 'iv_cover2'"), R.id.feedback_iv_cover2, "field 'iv_cover2'");
    target.iv_cover3 = finder.castView(finder.findRequiredView(source, R.id.feedback_iv_cover3, "field 'iv_cover3'"), R.id.feedback_iv_cover3, "field 'iv_cover3'");
    target.feedbackTvClassify = finder.castView(finder.findRequiredView(source, R.id.feedback_tv_classify, "field 'feedbackTvClassify'"), R.id.feedback_tv_classify, "field 'feedbackTvClassify'");
    target.feedbackRbFunction = finder.castView(finder.findRequiredView(source, R.id.feedback_rb_function, "field 'feedbackRbFunction'"), R.id.feedback_rb_function, "field 'feedbackRbFunction'");
    target.feedbackRbMusic = finder.castView(finder.findRequiredView(source, R.id.feedback_rb_music, "field 'feedbackRbMusic'"), R.id.feedback_rb_music, "field 'feedbackRbMusic'");
    target.feedbackRbAccount = finder.castView(finder.findRequiredView(source, R.id.feedback_rb_account, "field 'feedbackRbAccount'"), R.id.feedback_rb_account, "field 'feedbackRbAccount'");
    target.feedbackRbOthers = finder.castView(finder.findRequiredView(source, R.id.feedback_rb_others, "field 'feedbackRbOthers'"), R.id.feedback_rb_others, "field 'feedbackRbOthers'");
    target.feedbackRgTitle = finder.castView(finder.findRequiredView(source, R.id.feedback_rg_title, "field 'feedbackRgTitle'"), R.id.feedback_rg_title, "field 'feedbackRgTitle'");
    target.feedbackTvDescribe = finder.castView(finder.findRequiredView(source, R.id.feedback_tv_describe, "field 'feedbackTvDescribe'"), R.id.feedback_tv_describe, "field 'feedbackTvDescribe'");
    target.feedbackTvDescribeLength = finder.castView(finder.findRequiredView(source, R.id.feedback_tv_describe_length, "field 'feedbackTvDescribeLength'"), R.id.feedback_tv_describe_length, "field 'feedbackTvDescribeLength'");
    target.feedbackEtDescribe = finder.castView(finder.findRequiredView(source, R.id.feedback_et_describe, "field 'feedbackEtDescribe'"), R.id.feedback_et_describe, "field 'feedbackEtDescribe'");
    target.feedbackEtDescribePhone = finder.castView(finder.findRequiredView(source, R.id.feedback_et_describe_phone, "field 'feedbackEtDescribePhone'"), R.id.feedback_et_describe_phone, "field 'feedbackEtDescribePhone'");
    target.feedbackIvCoverHint = finder.castView(finder.findRequiredView(source, R.id.feedback_iv_cover_hint, "field 'feedbackIvCoverHint'"), R.id.feedback_iv_cover_hint, "field 'feedbackIvCoverHint'");
  }

  /**
   * Only clears fields. Listeners set in bind stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivBackLocal = null;
    target.tvTitleViewName = null;
    target.tvRight = null;
    target.iv_cover = null;
    target.iv_cover1 = null;
    target.iv_cover2 = null;
    target.iv_cover3 = null;
    target.feedbackTvClassify = null;
    target.feedbackRbFunction = null;
    target.feedbackRbMusic = null;
    target.feedbackRbAccount = null;
    target.feedbackRbOthers = null;
    target.feedbackRgTitle = null;
    target.feedbackTvDescribe = null;
    target.feedbackTvDescribeLength = null;
    target.feedbackEtDescribe = null;
    target.feedbackEtDescribePhone = null;
    target.feedbackIvCoverHint = null;
  }
}
