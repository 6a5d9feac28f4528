/*
 * Binds eleven views from the fragment's inflated layout to the fragment's package-visible fields,
 * and clears them again. bind looks up each view by id through the ButterKnife Finder and casts it
 * to the field's declared type. unbind nulls the same eleven fields so the fragment holds no view
 * references once its view is gone.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.inter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;

/**
 * ButterKnife uses this binder for PopularPictureHotDetailsFragment and its subclasses, since T
 * only has to extend that fragment.
 */
public class PopularPictureHotDetailsFragment$$ViewBinder<T extends PopularPictureHotDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView result is cast straight into its
    // field before the next lookup overwrites the local.
    View view;
    // The quoted description goes into the exception ButterKnife throws when a required id is
    // absent from source. A layout without any of these ids therefore fails binding instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.tv_title_view_right, "field 'tv_title_view_right'");
    target.tv_title_view_right = finder.castView(view, R.id.tv_title_view_right, "field 'tv_title_view_right'");
    view = finder.findRequiredView(source, R.id.rl_title_view2, "field 'rl_title_view2'");
    target.rl_title_view2 = finder.castView(view, R.id.rl_title_view2, "field 'rl_title_view2'");
    view = finder.findRequiredView(source, R.id.tv_title_view_left2, "field 'tv_title_view_left2'");
    target.tv_title_view_left2 = finder.castView(view, R.id.tv_title_view_left2, "field 'tv_title_view_left2'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name2, "field 'tv_title_view_name2'");
    target.tv_title_view_name2 = finder.castView(view, R.id.tv_title_view_name2, "field 'tv_title_view_name2'");
    view = finder.findRequiredView(source, R.id.tv_title_view_right2, "field 'tv_title_view_right2'");
    target.tv_title_view_right2 = finder.castView(view, R.id.tv_title_view_right2, "field 'tv_title_view_right2'");
    // The resource id and the field name differ here (recycler_view_picture feeds rv_picture).
    // Renaming either one means updating both this line and the @Bind annotation.
    view = finder.findRequiredView(source, R.id.recycler_view_picture, "field 'rv_picture'");
    target.rv_picture = finder.castView(view, R.id.recycler_view_picture, "field 'rv_picture'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
    view = finder.findRequiredView(source, R.id.ll_download, "field 'll_download'");
    target.ll_download = finder.castView(view, R.id.ll_download, "field 'll_download'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order. A field added to bind also needs
   * clearing here.
   */
  @Override
  public void unbind(T target) {
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.tv_title_view_right = null;
    target.rl_title_view2 = null;
    target.tv_title_view_left2 = null;
    target.tv_title_view_name2 = null;
    target.tv_title_view_right2 = null;
    target.rv_picture = null;
    target.load_view = null;
    target.ll_download = null;
  }
}
