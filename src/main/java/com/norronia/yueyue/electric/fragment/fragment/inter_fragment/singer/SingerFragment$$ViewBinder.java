/*
 * Binds the views of SingerFragment's inflated layout to its fields and clears them again. bind
 * looks up each required view by resource id and casts it to the field's type, storing it on the
 * target. unbind nulls the same sixteen fields so the fragment holds no views after its layout is
 * torn down. ButterKnife.bind and ButterKnife.unbind in SingerFragment are what drive the two
 * methods.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

/**
 * The generic bound lets the same binder serve SingerFragment and any subclass of it.
 */
public class SingerFragment$$ViewBinder<T extends SingerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.sll = finder.castView(finder.findRequiredView(source, R.id.sll, "field 'sll'"), R.id.sll, "field 'sll'");
        // No cast is needed here because the field is declared as a plain View.
        target.rl_title_view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        // The field iv_back is bound to the id iv_back_local, so the id and the field name differ
        // on purpose.
        target.iv_back = finder.castView(finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back'"), R.id.iv_back_local, "field 'iv_back'");
        target.tv_title_view_name = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.iv_goto_play = finder.castView(finder.findRequiredView(source, R.id.iv_goto_play, "field 'iv_goto_play'"), R.id.iv_goto_play, "field 'iv_goto_play'");
        target.iv_singer_path = finder.castView(finder.findRequiredView(source, R.id.iv_singer_path, "field 'iv_singer_path'"), R.id.iv_singer_path, "field 'iv_singer_path'");
        target.tv_intro = finder.castView(finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'"), R.id.tv_intro, "field 'tv_intro'");
        target.iv_singer_vip = finder.castView(finder.findRequiredView(source, R.id.iv_singer_vip, "field 'iv_singer_vip'"), R.id.iv_singer_vip, "field 'iv_singer_vip'");
        target.tv_fans_num = finder.castView(finder.findRequiredView(source, R.id.tv_fans_num, "field 'tv_fans_num'"), R.id.tv_fans_num, "field 'tv_fans_num'");
        target.tv_attention_num = finder.castView(finder.findRequiredView(source, R.id.tv_attention_num, "field 'tv_attention_num'"), R.id.tv_attention_num, "field 'tv_attention_num'");
        target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tvFansFollow = finder.castView(finder.findRequiredView(source, R.id.tv_fans_follow, "field 'tvFansFollow'"), R.id.tv_fans_follow, "field 'tvFansFollow'");
        target.rg_singer = finder.castView(finder.findRequiredView(source, R.id.rg_singer, "field 'rg_singer'"), R.id.rg_singer, "field 'rg_singer'");
        target.vp_singer = finder.castView(finder.findRequiredView(source, R.id.vp_singer, "field 'vp_singer'"), R.id.vp_singer, "field 'vp_singer'");
        target.load_view = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
        target.mySlidingPaneLayout = finder.castView(finder.findRequiredView(source, R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'"), R.id.mySlidingPaneLayout, "field 'mySlidingPaneLayout'");
    }

    @Override
    public void unbind(T target) {
        target.sll = null;
        target.rl_title_view = null;
        target.iv_back = null;
        target.tv_title_view_name = null;
        target.iv_goto_play = null;
        target.iv_singer_path = null;
        target.tv_intro = null;
        target.iv_singer_vip = null;
        target.tv_fans_num = null;
        target.tv_attention_num = null;
        target.tv_name = null;
        target.tvFansFollow = null;
        target.rg_singer = null;
        target.vp_singer = null;
        target.load_view = null;
        target.mySlidingPaneLayout = null;
    }
}
