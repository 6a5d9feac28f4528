/*
 * ButterKnife binder for CommonDialog. bind looks up each of the four TextViews by id in the given
 * source, reports the quoted field name if one is missing, casts it and assigns it to the matching
 * field. unbind sets the same four fields back to null.
 */
package com.norronia.yueyue.electric.widget.loading;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class CommonDialog$$ViewBinder<T extends CommonDialog> implements ButterKnife.ViewBinder<T> {
    @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as scratch for each lookup before the typed cast.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
  }

  @Override
  public void unbind(T target) {
    target.tv_title = null;
    target.tv_intro = null;
    target.tv_cancel = null;
    target.tv_sure = null;
  }
}
