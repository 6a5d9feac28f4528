/*
 * Connects SkinColorFragment's five colour cells to its layout. Each bind looks up a required view
 * by id, names the target field for the lookup's error message and casts the view into that field,
 * and unbind sets all ten fields back to null.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.skin;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class SkinColorFragment$$ViewBinder<T extends SkinColorFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each number pairs a FrameLayout, which SkinColorFragment makes clickable, with an
        // ImageView that updateColorSelection shows or hides as the selection mark.
        target.fm_skin_color_1 = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fm_skin_color_1, "field 'fm_skin_color_1'"), R.id.fm_skin_color_1, "field 'fm_skin_color_1'");
        target.iv_skin_color_1 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_skin_color_1, "field 'iv_skin_color_1'"), R.id.iv_skin_color_1, "field 'iv_skin_color_1'");
        target.fm_skin_color_2 = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fm_skin_color_2, "field 'fm_skin_color_2'"), R.id.fm_skin_color_2, "field 'fm_skin_color_2'");
        target.iv_skin_color_2 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_skin_color_2, "field 'iv_skin_color_2'"), R.id.iv_skin_color_2, "field 'iv_skin_color_2'");
        target.fm_skin_color_3 = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fm_skin_color_3, "field 'fm_skin_color_3'"), R.id.fm_skin_color_3, "field 'fm_skin_color_3'");
        target.iv_skin_color_3 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_skin_color_3, "field 'iv_skin_color_3'"), R.id.iv_skin_color_3, "field 'iv_skin_color_3'");
        target.fm_skin_color_4 = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fm_skin_color_4, "field 'fm_skin_color_4'"), R.id.fm_skin_color_4, "field 'fm_skin_color_4'");
        target.iv_skin_color_4 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_skin_color_4, "field 'iv_skin_color_4'"), R.id.iv_skin_color_4, "field 'iv_skin_color_4'");
        target.fm_skin_color_5 = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fm_skin_color_5, "field 'fm_skin_color_5'"), R.id.fm_skin_color_5, "field 'fm_skin_color_5'");
        target.iv_skin_color_5 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_skin_color_5, "field 'iv_skin_color_5'"), R.id.iv_skin_color_5, "field 'iv_skin_color_5'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these fields matters because SkinColorFragment.setUserVisibleHint tests
        // iv_skin_color_1 for null to tell whether a view is currently bound.
        target.fm_skin_color_1 = null;
        target.iv_skin_color_1 = null;
        target.fm_skin_color_2 = null;
        target.iv_skin_color_2 = null;
        target.fm_skin_color_3 = null;
        target.iv_skin_color_3 = null;
        target.fm_skin_color_4 = null;
        target.iv_skin_color_4 = null;
        target.fm_skin_color_5 = null;
        target.iv_skin_color_5 = null;
    }
}
