/*
 * Wires the twelve annotated view fields of UploadMusicFragment to views in an inflated layout and
 * clears them again. ButterKnife.bind(this, rootView) in the fragment's onCreateView leads to
 * bind, and ButterKnife.unbind in onDestroyView leads to unbind, so the fields are non-null only
 * between those two calls.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class UploadMusicFragment$$ViewBinder<T extends UploadMusicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each assignment looks its id up in source and casts the view to the field's declared type. If
   * a view is absent, the lookup fails with the quoted field name, so a single missing id in the
   * layout stops the whole bind.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.rl_title_view = finder.castView(finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'"), R.id.rl_title_view, "field 'rl_title_view'");
    target.iv_back_local = finder.castView(finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'"), R.id.iv_back_local, "field 'iv_back_local'");
    target.tv_title_view_name = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.et_music_name = finder.castView(finder.findRequiredView(source, R.id.et_music_name, "field 'et_music_name'"), R.id.et_music_name, "field 'et_music_name'");
    target.tv_song_list = finder.castView(finder.findRequiredView(source, R.id.tv_song_list, "field 'tv_song_list'"), R.id.tv_song_list, "field 'tv_song_list'");
    target.tv_file_path = finder.castView(finder.findRequiredView(source, R.id.tv_file_path, "field 'tv_file_path'"), R.id.tv_file_path, "field 'tv_file_path'");
    target.et_intro = finder.castView(finder.findRequiredView(source, R.id.et_intro, "field 'et_intro'"), R.id.et_intro, "field 'et_intro'");
    target.et_money = finder.castView(finder.findRequiredView(source, R.id.et_money, "field 'et_money'"), R.id.et_money, "field 'et_money'");
    target.iv_cover = finder.castView(finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'"), R.id.iv_cover, "field 'iv_cover'");
    target.labels_view = finder.castView(finder.findRequiredView(source, R.id.labels_view, "field 'labels_view'"), R.id.labels_view, "field 'labels_view'");
    target.bt_save_upload = finder.castView(finder.findRequiredView(source, R.id.bt_save_upload, "field 'bt_save_upload'"), R.id.bt_save_upload, "field 'bt_save_upload'");
    target.load_view = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
  }

  /**
   * Sets every bound field back to null so the fragment holds no views once its view hierarchy is
   * gone. Any use of these fields after this point needs a fresh bind.
   */
  @Override
  public void unbind(T target) {
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.et_music_name = null;
    target.tv_song_list = null;
    target.tv_file_path = null;
    target.et_intro = null;
    target.et_money = null;
    target.iv_cover = null;
    target.labels_view = null;
    target.bt_save_upload = null;
    target.load_view = null;
  }
}
