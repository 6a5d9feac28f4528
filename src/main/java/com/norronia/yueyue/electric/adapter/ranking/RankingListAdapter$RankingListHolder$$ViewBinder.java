/*
 * Fills the six view fields of a RankingListHolder from its item view by resource id, with
 * ButterKnife failing on any missing required view, and clears them on unbind.
 */
package com.norronia.yueyue.electric.adapter.ranking;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class RankingListAdapter$RankingListHolder$$ViewBinder<T extends RankingListAdapter.RankingListHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // The row root is kept as a plain View, so it is assigned without the cast that the image and
    // text fields go through.
    target.ll_ranking = finder.findRequiredView(source, R.id.ll_ranking, "field 'll_ranking'");
    target.iv_cate_left = finder.castView(finder.findRequiredView(source, R.id.iv_cate_left, "field 'iv_cate_left'"), R.id.iv_cate_left, "field 'iv_cate_left'");
    target.tv_cate_title = finder.castView(finder.findRequiredView(source, R.id.tv_cate_title, "field 'tv_cate_title'"), R.id.tv_cate_title, "field 'tv_cate_title'");
    target.tv_cate_left1 = finder.castView(finder.findRequiredView(source, R.id.tv_cate_left1, "field 'tv_cate_left1'"), R.id.tv_cate_left1, "field 'tv_cate_left1'");
    target.tv_cate_left2 = finder.castView(finder.findRequiredView(source, R.id.tv_cate_left2, "field 'tv_cate_left2'"), R.id.tv_cate_left2, "field 'tv_cate_left2'");
    target.tv_cate_left3 = finder.castView(finder.findRequiredView(source, R.id.tv_cate_left3, "field 'tv_cate_left3'"), R.id.tv_cate_left3, "field 'tv_cate_left3'");
  }

  /**
   * Setting every field to null drops the holder's references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.ll_ranking = null;
    target.iv_cate_left = null;
    target.tv_cate_title = null;
    target.tv_cate_left1 = null;
    target.tv_cate_left2 = null;
    target.tv_cate_left3 = null;
  }
}
