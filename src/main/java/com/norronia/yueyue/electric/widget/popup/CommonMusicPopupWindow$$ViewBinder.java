/*
 * Connects a CommonMusicPopupWindow to its inflated layout. For each field, bind finds the
 * required view by id in the source, casts it to the field's type and stores it in the target. For
 * the six action views, it also attaches a click listener that forwards to target.onClick. unbind
 * clears the same nine fields, so any view access after it sees null.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

// Generated code from Butter Knife. Do not modify!
public class CommonMusicPopupWindow$$ViewBinder<T extends CommonMusicPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and castView throws if the view
    // does not fit the field's type. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_path, "field 'ivPath'");
    target.ivPath = finder.castView(view, R.id.iv_path, "field 'ivPath'");
    view = finder.findRequiredView(source, R.id.tv_fans_name, "field 'tvFansName'");
    target.tvFansName = finder.castView(view, R.id.tv_fans_name, "field 'tvFansName'");
    view = finder.findRequiredView(source, R.id.tv_fans_popularity, "field 'tvFansPopularity'");
    target.tvFansPopularity = finder.castView(view, R.id.tv_fans_popularity, "field 'tvFansPopularity'");
    view = finder.findRequiredView(source, R.id.tv_fans_follow, "field 'tvFansFollow' and method 'onClick'");
    target.tvFansFollow = finder.castView(view, R.id.tv_fans_follow, "field 'tvFansFollow'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All six listeners share target.onClick, which tells the actions apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_next_play, "field 'btNextPlay' and method 'onClick'");
    target.btNextPlay = finder.castView(view, R.id.bt_next_play, "field 'btNextPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_collection, "field 'btCollection' and method 'onClick'");
    target.btCollection = finder.castView(view, R.id.bt_collection, "field 'btCollection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_download, "field 'btDownload' and method 'onClick'");
    target.btDownload = finder.castView(view, R.id.bt_download, "field 'btDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_comment, "field 'btComment' and method 'onClick'");
    target.btComment = finder.castView(view, R.id.bt_comment, "field 'btComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_share, "field 'btShare' and method 'onClick'");
    target.btShare = finder.castView(view, R.id.bt_share, "field 'btShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; click listeners already set on the views stay
    // attached.
    target.ivPath = null;
    target.tvFansName = null;
    target.tvFansPopularity = null;
    target.tvFansFollow = null;
    target.btNextPlay = null;
    target.btCollection = null;
    target.btDownload = null;
    target.btComment = null;
    target.btShare = null;
  }
}
