/*
 * Binds each view field of PopularPictureFragment to the view with the matching id found under
 * source, and clears those fields again on unbind. bind must run before the fragment touches any
 * of these fields.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class PopularPictureFragment$$ViewBinder<T extends PopularPictureFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, and castView
    // converts the found view to the field's declared type. A layout lacking any of these ids
    // therefore stops binding at that field.
    view = finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    target.mySlidingPaneLayout = finder.castView(view, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.sll, "field 'sll'");
    target.sll = finder.castView(view, R.id.sll, "field 'sll'");
    view = finder.findRequiredView(source, R.id.rv_pic_cate, "field 'rv_pic_cate'");
    target.rv_pic_cate = finder.castView(view, R.id.rv_pic_cate, "field 'rv_pic_cate'");
    view = finder.findRequiredView(source, R.id.rg_album, "field 'rg_album'");
    target.rg_album = finder.castView(view, R.id.rg_album, "field 'rg_album'");
    view = finder.findRequiredView(source, R.id.vp_album, "field 'vp_album'");
    target.vp_album = finder.castView(view, R.id.vp_album, "field 'vp_album'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to the inflated views. This pairs
    // with the ButterKnife.unbind call in onDestroyView.
    target.mySlidingPaneLayout = null;
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.sll = null;
    target.rv_pic_cate = null;
    target.rg_album = null;
    target.vp_album = null;
    target.load_view = null;
  }
}
