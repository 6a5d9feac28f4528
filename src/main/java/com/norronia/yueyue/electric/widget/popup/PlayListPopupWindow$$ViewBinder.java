/*
 * Connects the play-list popup's seven view fields to views in an inflated layout, and clears them
 * again. bind looks up each id in source through the Finder, fails if a required view is absent,
 * and casts it to the field's declared type. unbind nulls the same fields. bind must run before
 * the popup touches any of these fields, and after unbind they are all null.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;

public class PlayListPopupWindow$$ViewBinder<T extends PlayListPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_tip, "field 'tv_title_tip'");
    target.tv_title_tip = finder.castView(view, R.id.tv_title_tip, "field 'tv_title_tip'");
    view = finder.findRequiredView(source, R.id.iv_play_model, "field 'iv_play_model'");
    target.iv_play_model = finder.castView(view, R.id.iv_play_model, "field 'iv_play_model'");
    view = finder.findRequiredView(source, R.id.tv_play_model, "field 'tv_play_model'");
    target.tv_play_model = finder.castView(view, R.id.tv_play_model, "field 'tv_play_model'");
    view = finder.findRequiredView(source, R.id.tv_play_size, "field 'tv_play_size'");
    target.tv_play_size = finder.castView(view, R.id.tv_play_size, "field 'tv_play_size'");
    view = finder.findRequiredView(source, R.id.iv_play_collection_all, "field 'iv_play_collection_all'");
    target.iv_play_collection_all = finder.castView(view, R.id.iv_play_collection_all, "field 'iv_play_collection_all'");
    // ll_delete is declared as a plain View, so it is assigned without a cast and any view type
    // with this id fits.
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'll_delete'");
    target.ll_delete = view;
    view = finder.findRequiredView(source, R.id.rv_play_list, "field 'rv_play_list'");
    target.rv_play_list = finder.castView(view, R.id.rv_play_list, "field 'rv_play_list'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields set in bind, so the target stops holding the views; the popup
    // reaches this through ButterKnife.unbind in its dismiss.
    target.tv_title_tip = null;
    target.iv_play_model = null;
    target.tv_play_model = null;
    target.tv_play_size = null;
    target.iv_play_collection_all = null;
    target.ll_delete = null;
    target.rv_play_list = null;
  }
}
