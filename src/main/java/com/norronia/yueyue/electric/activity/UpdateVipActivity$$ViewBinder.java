/*
 * Attaches the fourteen view fields of UpdateVipActivity, covering the title bar, price labels,
 * payment buttons, user labels and loading view, to views found in source, and clears them again.
 * bind looks each id up with findRequiredView, which fails for an absent view, then castView
 * converts it to the field type, with the quoted string naming the field in any error. unbind sets
 * every one of those fields to null so the activity stops referencing views once it is torn down.
 */
package com.norronia.yueyue.electric.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;

public class UpdateVipActivity$$ViewBinder<T extends UpdateVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    // The four price labels bound here are later filled from the first two price entries, month
    // from index 0 and year from index 1, and the coin buttons read their text back.
    view = finder.findRequiredView(source, R.id.tv_renminbi_month, "field 'tv_renminbi_month'");
    target.tv_renminbi_month = finder.castView(view, R.id.tv_renminbi_month, "field 'tv_renminbi_month'");
    view = finder.findRequiredView(source, R.id.tv_renminbi_year, "field 'tv_renminbi_year'");
    target.tv_renminbi_year = finder.castView(view, R.id.tv_renminbi_year, "field 'tv_renminbi_year'");
    view = finder.findRequiredView(source, R.id.tv_jinbi_month, "field 'tv_jinbi_month'");
    target.tv_jinbi_month = finder.castView(view, R.id.tv_jinbi_month, "field 'tv_jinbi_month'");
    view = finder.findRequiredView(source, R.id.tv_jinbi_year, "field 'tv_jinbi_year'");
    target.tv_jinbi_year = finder.castView(view, R.id.tv_jinbi_year, "field 'tv_jinbi_year'");
    // The activity attaches click listeners to these four buttons only after bind has run, since
    // the fields are null before it.
    view = finder.findRequiredView(source, R.id.bt_renminbi_month, "field 'bt_renminbi_month'");
    target.bt_renminbi_month = finder.castView(view, R.id.bt_renminbi_month, "field 'bt_renminbi_month'");
    view = finder.findRequiredView(source, R.id.bt_renminbi_year, "field 'bt_renminbi_year'");
    target.bt_renminbi_year = finder.castView(view, R.id.bt_renminbi_year, "field 'bt_renminbi_year'");
    view = finder.findRequiredView(source, R.id.bt_jinbi_month, "field 'bt_jinbi_month'");
    target.bt_jinbi_month = finder.castView(view, R.id.bt_jinbi_month, "field 'bt_jinbi_month'");
    view = finder.findRequiredView(source, R.id.bt_jinbi_year, "field 'bt_jinbi_year'");
    target.bt_jinbi_year = finder.castView(view, R.id.bt_jinbi_year, "field 'bt_jinbi_year'");
    view = finder.findRequiredView(source, R.id.tv_user_infor, "field 'tv_user_infor'");
    target.tv_user_infor = finder.castView(view, R.id.tv_user_infor, "field 'tv_user_infor'");
    view = finder.findRequiredView(source, R.id.tv_vip_level, "field 'tv_vip_level'");
    target.tv_vip_level = finder.castView(view, R.id.tv_vip_level, "field 'tv_vip_level'");
    // load_view is bound last; if any id above is missing from the layout, binding stops with an
    // error naming that field and the remaining fields stay unset.
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
  }

  @Override
  public void unbind(T target) {
    // The order here has no effect on the result, but every field assigned in bind must also be
    // cleared here.
    target.iv_back_local = null;
    target.rl_title_view = null;
    target.tv_title_view_name = null;
    target.tv_renminbi_month = null;
    target.tv_renminbi_year = null;
    target.tv_jinbi_month = null;
    target.tv_jinbi_year = null;
    target.bt_renminbi_month = null;
    target.bt_renminbi_year = null;
    target.bt_jinbi_month = null;
    target.bt_jinbi_year = null;
    target.tv_user_infor = null;
    target.tv_vip_level = null;
    target.load_view = null;
  }
}
