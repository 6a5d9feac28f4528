/*
 * Finds the play, edit and delete icons and the title text of a MusicBoxMorePopupWindow in the
 * source and writes them into its package-private fields, which this class can reach because it is
 * in the same package; unbind clears them.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class MusicBoxMorePopupWindow$$ViewBinder<T extends com.norronia.yueyue.electric.widget.popup.MusicBoxMorePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, so pop_music_box_more must contain all four ids.
    view = finder.findRequiredView(source, R.id.ivPlay, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.ivPlay, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'ivEdit'");
    target.ivEdit = finder.castView(view, R.id.ivEdit, "field 'ivEdit'");
    view = finder.findRequiredView(source, R.id.ivDelete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.ivDelete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.ivPlay = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.tvTitle = null;
  }
}
