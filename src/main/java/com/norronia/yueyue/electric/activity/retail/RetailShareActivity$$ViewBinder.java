/*
 * Links RetailShareActivity's fields to its layout views, and its three tappable views to
 * onViewClicked. bind finds each id in source, casts the view to the field's type and assigns it
 * to target. For the back arrow, the copy text and the share-image text, the local view variable
 * is reused, so the same found view gets both the field and a click listener. unbind, called from
 * the activity's onDestroy, clears every field.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

public class RetailShareActivity$$ViewBinder<T extends RetailShareActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // An absent id raises an error naming the quoted field, so the layout and the fields must
        // stay in step or the screen fails right at bind.
        view = finder.findRequiredView(source, R.id.iv_back_local, "field 'ivBackLocal' and method 'onViewClicked'");
        target.ivBackLocal = finder.castView(view, R.id.iv_back_local, "field 'ivBackLocal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitleViewName = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tvTitleViewName'"), R.id.tv_title_view_name, "field 'tvTitleViewName'");
        target.rlTitleView = finder.castView(finder.findRequiredView(source, R.id.rl_title_view, "field 'rlTitleView'"), R.id.rl_title_view, "field 'rlTitleView'");
        target.ivHeader = finder.castView(finder.findRequiredView(source, R.id.iv_header, "field 'ivHeader'"), R.id.iv_header, "field 'ivHeader'");
        target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.tvRetailCode = finder.castView(finder.findRequiredView(source, R.id.tv_retail_code, "field 'tvRetailCode'"), R.id.tv_retail_code, "field 'tvRetailCode'");
        target.iv_image = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'"), R.id.iv_image, "field 'iv_image'");
        target.img_qrcode = finder.castView(finder.findRequiredView(source, R.id.img_qrcode, "field 'img_qrcode'"), R.id.img_qrcode, "field 'img_qrcode'");
        // flShareImg is the container the activity later draws into a bitmap for sharing.
        target.flShareImg = finder.castView(finder.findRequiredView(source, R.id.fl_share_img, "field 'flShareImg'"), R.id.fl_share_img, "field 'flShareImg'");
        view = finder.findRequiredView(source, R.id.txt_retail_share_copy, "field 'txt_retail_share_copy' and method 'onViewClicked'");
        target.txt_retail_share_copy = finder.castView(view, R.id.txt_retail_share_copy, "field 'txt_retail_share_copy'");
        // All three listeners forward to the same onViewClicked, which tells them apart by view
        // id; the debouncing base filters rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_retail_share_img, "field 'txt_retail_share_img' and method 'onViewClicked'");
        target.txt_retail_share_img = finder.castView(view, R.id.txt_retail_share_img, "field 'txt_retail_share_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling each reference releases the views after destroy; code running later must not
        // touch these fields.
        target.ivBackLocal = null;
        target.tvTitleViewName = null;
        target.rlTitleView = null;
        target.ivHeader = null;
        target.tvName = null;
        target.tvRetailCode = null;
        target.iv_image = null;
        target.img_qrcode = null;
        target.flShareImg = null;
        target.txt_retail_share_copy = null;
        target.txt_retail_share_img = null;
    }
}
