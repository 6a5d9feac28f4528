/*
 * Connects the three view fields of a comment list fragment to views in its inflated layout, and
 * later releases them. bind finds each required view by id and casts it to the field's type;
 * ButterKnife reports the quoted field name if a view is missing.
 */
package com.norronia.yueyue.electric.fragment.fragment.comment.inter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class AllCommentFragment$$ViewBinder<T extends AllCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bga_hot_comment, "field 'bga_hot_comment'");
    target.bga_hot_comment = (BGARefreshLayout) finder.castView(view, R.id.bga_hot_comment, "field 'bga_hot_comment'");
    view = finder.findRequiredView(source, R.id.rv_hot_comment, "field 'rv_hot_comment'");
    target.rv_hot_comment = (RecyclerView) finder.castView(view, R.id.rv_hot_comment, "field 'rv_hot_comment'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = (LoadView) finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override
  public void unbind(T target) {
    // Nulling all three fields on unbind lets the fragment drop its references to the destroyed
    // views.
    target.bga_hot_comment = null;
    target.rv_hot_comment = null;
    target.load_view = null;
  }
}
