/*
 * Wires the fragment's ten view fields to their views in a layout and clears them again. bind
 * looks up each id in source through the finder and casts the view to the field's declared type,
 * and unbind sets every one of those same fields back to null, so the two methods must list the
 * same fields. Binding has to happen after the layout exists, and unbinding drops the fragment's
 * view references when its view goes away.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album;

import android.view.View;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class NewMusicAlbumFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album.NewMusicAlbumFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_category_cate, "field 'rv_category_cate'");
    target.rv_category_cate = finder.castView(view, R.id.rv_category_cate, "field 'rv_category_cate'");
    view = finder.findRequiredView(source, R.id.rv_category_cate2, "field 'rv_category_cate2'");
    target.rv_category_cate2 = finder.castView(view, R.id.rv_category_cate2, "field 'rv_category_cate2'");
    view = finder.findRequiredView(source, R.id.et_music_name, "field 'et_music_name'");
    target.et_music_name = finder.castView(view, R.id.et_music_name, "field 'et_music_name'");
    view = finder.findRequiredView(source, R.id.et_singer_name, "field 'et_singer_name'");
    target.et_singer_name = finder.castView(view, R.id.et_singer_name, "field 'et_singer_name'");
    view = finder.findRequiredView(source, R.id.et_company, "field 'et_company'");
    target.et_company = finder.castView(view, R.id.et_company, "field 'et_company'");
    view = finder.findRequiredView(source, R.id.et_intro, "field 'et_intro'");
    target.et_intro = finder.castView(view, R.id.et_intro, "field 'et_intro'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.tv_selector_cover, "field 'tv_selector_cover'");
    target.tv_selector_cover = finder.castView(view, R.id.tv_selector_cover, "field 'tv_selector_cover'");
    view = finder.findRequiredView(source, R.id.bt_save_upload, "field 'bt_save_upload'");
    target.bt_save_upload = finder.castView(view, R.id.bt_save_upload, "field 'bt_save_upload'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the views; code that reads them after unbind gets null.
    target.rv_category_cate = null;
    target.rv_category_cate2 = null;
    target.et_music_name = null;
    target.et_singer_name = null;
    target.et_company = null;
    target.et_intro = null;
    target.iv_cover = null;
    target.tv_selector_cover = null;
    target.bt_save_upload = null;
    target.load_view = null;
  }
}
