/*
 * Wires a HomeFragment's view fields and its click handler to views in an inflated layout, and
 * later releases the fields. bind looks up each resource id in source through the finder. Where a
 * field is declared narrower than View, bind also casts the found view to the field's type. It
 * then attaches one debouncing click listener to each of four clickable ids, and every listener
 * forwards to target.onViewClicked. unbind nulls the same view fields, so bind must run after the
 * layout exists and before any field is read.
 */
package com.norronia.yueyue.electric.fragment.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;
import com.youth.banner.Banner;
import com.norronia.yueyue.electric.widget.LabelsView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.scrollview.MyScrollView;

/**
 * The type bound lets one binder serve HomeFragment or any subclass. It writes straight into the
 * package-private fields HomeFragment declares, which only works because both classes share a
 * package.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holder reused for each clickable view below. Only the listener needs the view, so it is
    // overwritten for each id instead of being stored on the target.
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout. A
    // missing or renamed id therefore fails at bind time and never leaves a silent null field.
    target.iv_menu = (View) finder.findRequiredView(source, R.id.iv_menu, "field 'iv_menu'");
    target.rl_title_view2 = (View) finder.findRequiredView(source, R.id.rl_title_view2, "field 'rl_title_view2'");
    target.rl_search = (View) finder.findRequiredView(source, R.id.rl_search, "field 'rl_search'");
    // castView checks the found view against the field's declared type and reports the same
    // description on a mismatch. A layout that swaps the TextView for another widget fails here.
    target.txt_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'"), R.id.txt_title, "field 'txt_title'");
    target.iv_goto_play = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_goto_play, "field 'iv_goto_play'"), R.id.iv_goto_play, "field 'iv_goto_play'");
    target.msv_library = (MyScrollView) finder.castView((View) finder.findRequiredView(source, R.id.msv_library, "field 'msv_library'"), R.id.msv_library, "field 'msv_library'");
    target.bga_library = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.bga_library, "field 'bga_library'"), R.id.bga_library, "field 'bga_library'");
    target.view_flow_header = (Banner) finder.castView((View) finder.findRequiredView(source, R.id.view_flow_header, "field 'view_flow_header'"), R.id.view_flow_header, "field 'view_flow_header'");
    target.rv_music_ranking = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_music_ranking, "field 'rv_music_ranking'"), R.id.rv_music_ranking, "field 'rv_music_ranking'");
    target.rv_home_album_recommend = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_home_album_recommend, "field 'rv_home_album_recommend'"), R.id.rv_home_album_recommend, "field 'rv_home_album_recommend'");
    target.home_hot_song_list_more = (View) finder.findRequiredView(source, R.id.home_hot_song_list_more, "field 'home_hot_song_list_more'");
    target.rv_home_hot_song_list = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_home_hot_song_list, "field 'rv_home_hot_song_list'"), R.id.rv_home_hot_song_list, "field 'rv_home_hot_song_list'");
    target.home_recommend_dj = (View) finder.findRequiredView(source, R.id.home_recommend_dj, "field 'home_recommend_dj'");
    target.rv_library_news = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_library_news, "field 'rv_library_news'"), R.id.rv_library_news, "field 'rv_library_news'");
    target.load_view = (LoadView) finder.castView((View) finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
    target.labels_view = (LabelsView) finder.castView((View) finder.findRequiredView(source, R.id.labels_view, "field 'labels_view'"), R.id.labels_view, "field 'labels_view'");
    target.rl_home_banner = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_home_banner, "field 'rl_home_banner'"), R.id.rl_home_banner, "field 'rl_home_banner'");
    target.tv_today_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_today_date, "field 'tv_today_date'"), R.id.tv_today_date, "field 'tv_today_date'");
    target.iv_today_recommend = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_today_recommend, "field 'iv_today_recommend'"), R.id.iv_today_recommend, "field 'iv_today_recommend'");
    target.tv_today_recommend_describe = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_today_recommend_describe, "field 'tv_today_recommend_describe'"), R.id.tv_today_recommend_describe, "field 'tv_today_recommend_describe'");
    // These four ids have method bindings only, so no field receives them. Their description names
    // the handler instead of a field.
    view = (View) finder.findRequiredView(source, R.id.cl_today_recommend, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores taps that arrive while an earlier tap is still being
    // handled, so a fast double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // All four ids share one handler, which tells them apart by v.getId(). A new id added here
        // also needs a case in onViewClicked.
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ctv_month_download, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ctv_gold_recharge, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.home_album_recommend_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls exactly the twenty fields set in bind. The click listeners are not removed and stay
   * attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.iv_menu = null;
    target.rl_title_view2 = null;
    target.rl_search = null;
    target.txt_title = null;
    target.iv_goto_play = null;
    target.msv_library = null;
    target.bga_library = null;
    target.view_flow_header = null;
    target.rv_music_ranking = null;
    target.rv_home_album_recommend = null;
    target.home_hot_song_list_more = null;
    target.rv_home_hot_song_list = null;
    target.home_recommend_dj = null;
    target.rv_library_news = null;
    target.load_view = null;
    target.labels_view = null;
    target.rl_home_banner = null;
    target.tv_today_date = null;
    target.iv_today_recommend = null;
    target.tv_today_recommend_describe = null;
  }
}
