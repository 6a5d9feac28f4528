/*
 * Binds the album page's views to AlbumFragment. bind looks up 21 views by id in the given source
 * and stores each one in a field of the target. unbind sets the same 21 fields back to null so the
 * fragment stops holding its old view tree. Each lookup goes through the Finder, and the quoted
 * field description appears in the error that is raised when a view is missing or has the wrong
 * type. bind must run before the fragment touches any of these fields, and unbind only after it
 * has finished with them.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

/**
 * Typed on AlbumFragment or a subclass, so it can assign the fragment's package-private view
 * fields directly. It needs no instance state, so one binder can serve any number of fragments.
 */
public class AlbumFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the inflated
   * layout, so after bind returns every field is non-null. castView checks the runtime type
   * against the field type, and fails with the field description on a mismatch. tv_cover and
   * rl_title_view skip castView because their fields are declared as plain View. iv_back is looked
   * up by the id iv_back_local, so the description names the field, not the id.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cover, "field 'tv_cover'");
    target.tv_cover = (View) view;
    view = finder.findRequiredView(source, R.id.sll, "field 'sll'");
    target.sll = (ScrollableLayout) finder.castView(view, R.id.sll, "field 'sll'");
    view = finder.findRequiredView(source, R.id.iv_top_bg, "field 'iv_top_bg'");
    target.iv_top_bg = (ImageView) finder.castView(view, R.id.iv_top_bg, "field 'iv_top_bg'");
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = (View) view;
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back_local, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = (TextView) finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.iv_goto_play, "field 'iv_goto_play'");
    target.iv_goto_play = (ImageView) finder.castView(view, R.id.iv_goto_play, "field 'iv_goto_play'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = (ImageView) finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.iv_album_path, "field 'iv_album_path'");
    target.iv_album_path = (ImageView) finder.castView(view, R.id.iv_album_path, "field 'iv_album_path'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tv_album_name'");
    target.tv_album_name = (TextView) finder.castView(view, R.id.tv_album_name, "field 'tv_album_name'");
    view = finder.findRequiredView(source, R.id.iv_singer_path, "field 'iv_singer_path'");
    target.iv_singer_path = (ImageView) finder.castView(view, R.id.iv_singer_path, "field 'iv_singer_path'");
    view = finder.findRequiredView(source, R.id.tv_singer_name, "field 'tv_singer_name'");
    target.tv_singer_name = (TextView) finder.castView(view, R.id.tv_singer_name, "field 'tv_singer_name'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = (TextView) finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.iv_play_collection, "field 'iv_play_collection'");
    target.iv_play_collection = (CustomDrawableTextView) finder.castView(view, R.id.iv_play_collection, "field 'iv_play_collection'");
    view = finder.findRequiredView(source, R.id.vp_singer, "field 'vp_singer'");
    target.vp_singer = (NoScrollViewPager) finder.castView(view, R.id.vp_singer, "field 'vp_singer'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = (LoadView) finder.castView(view, R.id.load_view, "field 'load_view'");
    view = finder.findRequiredView(source, R.id.ll_play_all, "field 'll_play_all'");
    target.ll_play_all = (LinearLayout) finder.castView(view, R.id.ll_play_all, "field 'll_play_all'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'");
    target.iv_download = (ImageView) finder.castView(view, R.id.iv_download, "field 'iv_download'");
    view = finder.findRequiredView(source, R.id.iv_play_list, "field 'iv_play_list'");
    target.iv_play_list = (ImageView) finder.castView(view, R.id.iv_play_list, "field 'iv_play_list'");
    view = finder.findRequiredView(source, R.id.iv_play_all, "field 'iv_play_all'");
    target.iv_play_all = (ImageView) finder.castView(view, R.id.iv_play_all, "field 'iv_play_all'");
    view = finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    target.mySlidingPaneLayout = (MySlidingPaneLayout) finder.castView(view, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. Any later access to these views
   * from the fragment will therefore throw a NullPointerException instead of reaching a detached
   * view.
   */
  @Override
  public void unbind(T target) {
    target.tv_cover = null;
    target.sll = null;
    target.iv_top_bg = null;
    target.rl_title_view = null;
    target.iv_back = null;
    target.tv_title_view_name = null;
    target.iv_goto_play = null;
    target.iv_more = null;
    target.iv_album_path = null;
    target.tv_album_name = null;
    target.iv_singer_path = null;
    target.tv_singer_name = null;
    target.tv_intro = null;
    target.iv_play_collection = null;
    target.vp_singer = null;
    target.load_view = null;
    target.ll_play_all = null;
    target.iv_download = null;
    target.iv_play_list = null;
    target.iv_play_all = null;
    target.mySlidingPaneLayout = null;
  }
}
