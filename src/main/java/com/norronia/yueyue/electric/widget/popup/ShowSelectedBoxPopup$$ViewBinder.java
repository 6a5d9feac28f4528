/*
 * Binds the RecyclerView and LoadView fields of ShowSelectedBoxPopup from the inflated layout and
 * clears them on unbind. castView fails, quoting the field description, if the view under an id is
 * not of the field's type.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;

public class ShowSelectedBoxPopup$$ViewBinder<T extends ShowSelectedBoxPopup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = (LoadView) finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override
  public void unbind(T target) {
    // Cleared so the popup no longer holds its views.
    target.recyclerView = null;
    target.load_view = null;
  }
}
