/*
 * Connects MainActivity's sixteen view fields to the views of its inflated layout, then releases
 * them again. bind visits each id in turn: a required lookup followed by a cast to the field's
 * declared type. A missing id or a view of another type therefore stops binding with an error that
 * names the field. unbind clears the same sixteen fields to null. The binder must sit in
 * MainActivity's package because the fields it writes are package-private.
 */
package com.norronia.yueyue.electric.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.norronia.yueyue.electric.widget.AnimationFrameLayout;
import com.norronia.yueyue.electric.widget.slide.DragLayout;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

/**
 * Bounding T by MainActivity lets one binder write the fields for the activity or any subclass of
 * it.
 */
public class MainActivity$$ViewBinder<T extends com.norronia.yueyue.electric.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  public MainActivity$$ViewBinder() {
  }

  /**
   * Each lookup reuses the local view slot and writes exactly one field, so the order of the pairs
   * has no effect on the result. The quoted description is used only in the error text when a
   * lookup or cast fails.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view = (View)finder.findRequiredView(source, R.id.sup_layout, "field \'sup_layout\'");
    target.sup_layout = (SlidingUpPanelLayout)finder.castView(view, R.id.sup_layout, "field \'sup_layout\'");
    view = (View)finder.findRequiredView(source, R.id.fm_drag, "field \'fm_drag\'");
    target.fm_drag = (DragLayout)finder.castView(view, R.id.fm_drag, "field \'fm_drag\'");
    view = (View)finder.findRequiredView(source, R.id.ll_main_bottom, "field \'ll_main_bottom\'");
    target.ll_main_bottom = (LinearLayout)finder.castView(view, R.id.ll_main_bottom, "field \'ll_main_bottom\'");
    // bt_recommend is cast to TextView, while the other three tab views are cast to Button; each
    // cast matches the field's type in MainActivity.
    view = (View)finder.findRequiredView(source, R.id.bt_recommend, "field \'bt_recommend\'");
    target.bt_recommend = (TextView)finder.castView(view, R.id.bt_recommend, "field \'bt_recommend\'");
    view = (View)finder.findRequiredView(source, R.id.bt_library, "field \'bt_library\'");
    target.bt_library = (Button)finder.castView(view, R.id.bt_library, "field \'bt_library\'");
    view = (View)finder.findRequiredView(source, R.id.bt_shop, "field \'bt_shop\'");
    target.bt_shop = (Button)finder.castView(view, R.id.bt_shop, "field \'bt_shop\'");
    view = (View)finder.findRequiredView(source, R.id.bt_me, "field \'bt_me\'");
    target.bt_me = (Button)finder.castView(view, R.id.bt_me, "field \'bt_me\'");
    view = (View)finder.findRequiredView(source, R.id.iv_round_sub, "field \'iv_round_sub\'");
    target.iv_round_sub = (ImageView)finder.castView(view, R.id.iv_round_sub, "field \'iv_round_sub\'");
    view = (View)finder.findRequiredView(source, R.id.tv_main_bottom_music_name, "field \'tv_main_bottom_music_name\'");
    target.tv_main_bottom_music_name = (TextView)finder.castView(view, R.id.tv_main_bottom_music_name, "field \'tv_main_bottom_music_name\'");
    view = (View)finder.findRequiredView(source, R.id.tv_main_bottom_singer_name, "field \'tv_main_bottom_singer_name\'");
    target.tv_main_bottom_singer_name = (TextView)finder.castView(view, R.id.tv_main_bottom_singer_name, "field \'tv_main_bottom_singer_name\'");
    view = (View)finder.findRequiredView(source, R.id.tv_vip_play, "field \'tv_vip_play\'");
    target.tv_vip_play = (TextView)finder.castView(view, R.id.tv_vip_play, "field \'tv_vip_play\'");
    view = (View)finder.findRequiredView(source, R.id.iv_play_list, "field \'iv_play_list\'");
    target.iv_play_list = (ImageView)finder.castView(view, R.id.iv_play_list, "field \'iv_play_list\'");
    view = (View)finder.findRequiredView(source, R.id.fm_main_bottom1, "field \'fm_main_bottom1\'");
    target.fm_main_bottom1 = (AnimationFrameLayout)finder.castView(view, R.id.fm_main_bottom1, "field \'fm_main_bottom1\'");
    view = (View)finder.findRequiredView(source, R.id.fm_main_bottom2, "field \'fm_main_bottom2\'");
    target.fm_main_bottom2 = (AnimationFrameLayout)finder.castView(view, R.id.fm_main_bottom2, "field \'fm_main_bottom2\'");
    view = (View)finder.findRequiredView(source, R.id.iv_round, "field \'iv_round\'");
    target.iv_round = (ImageView)finder.castView(view, R.id.iv_round, "field \'iv_round\'");
    view = (View)finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field \'mySlidingPaneLayout\'");
    target.mySlidingPaneLayout = (MySlidingPaneLayout)finder.castView(view, R.id.mySlidingPaneLayout, "field \'mySlidingPaneLayout\'");
  }

  /**
   * MainActivity calls this through ButterKnife.unbind in onDestroy. After that call any use of
   * these fields throws NullPointerException, so teardown code that runs later must not touch
   * views.
   */
  @Override
  public void unbind(T target) {
    target.sup_layout = null;
    target.fm_drag = null;
    target.ll_main_bottom = null;
    target.bt_recommend = null;
    target.bt_library = null;
    target.bt_shop = null;
    target.bt_me = null;
    target.iv_round_sub = null;
    target.tv_main_bottom_music_name = null;
    target.tv_main_bottom_singer_name = null;
    target.tv_vip_play = null;
    target.iv_play_list = null;
    target.fm_main_bottom1 = null;
    target.fm_main_bottom2 = null;
    target.iv_round = null;
    target.mySlidingPaneLayout = null;
  }
}
