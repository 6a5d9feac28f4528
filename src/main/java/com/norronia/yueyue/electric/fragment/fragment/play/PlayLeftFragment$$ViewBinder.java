/*
 * Binds PlayLeftFragment's view fields to the views found in its inflated layout, and clears those
 * fields again on unbind. Each field is looked up by resource id with findRequiredView, so a
 * layout missing any of these ids fails at bind time instead of leaving a null field. The quoted
 * strings only label the field in that failure message.
 */
package com.norronia.yueyue.electric.fragment.fragment.play;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class PlayLeftFragment$$ViewBinder<T extends PlayLeftFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
    view = finder.findRequiredView(source, R.id.iv_path, "field 'iv_path'");
    target.iv_path = finder.castView(view, R.id.iv_path, "field 'iv_path'");
    // The layout ids and field names differ here and below (tv_fans_name fills tv_name,
    // tv_fans_popularity fills tv_zuopin_hits), so renaming either side means changing the
    // annotation as well.
    view = finder.findRequiredView(source, R.id.tv_fans_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_fans_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_fans_popularity, "field 'tv_zuopin_hits'");
    target.tv_zuopin_hits = finder.castView(view, R.id.tv_fans_popularity, "field 'tv_zuopin_hits'");
    view = finder.findRequiredView(source, R.id.tv_fans_follow, "field 'tv_fans_follow'");
    target.tv_fans_follow = finder.castView(view, R.id.tv_fans_follow, "field 'tv_fans_follow'");
    view = finder.findRequiredView(source, R.id.rv_news, "field 'rv_news'");
    target.rv_news = finder.castView(view, R.id.rv_news, "field 'rv_news'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field stops the fragment from holding views after its view is destroyed;
    // a field added to bind needs a matching line here.
    target.load_view = null;
    target.iv_path = null;
    target.tv_name = null;
    target.tv_zuopin_hits = null;
    target.tv_fans_follow = null;
    target.rv_news = null;
  }
}
