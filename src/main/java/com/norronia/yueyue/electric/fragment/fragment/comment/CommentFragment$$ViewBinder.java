/*
 * Copies views from a CommentFragment layout into the fragment's fields and releases them again.
 * bind looks up each view in source by resource id, checks that it is present and of the field's
 * type, and assigns it straight to the target's package-visible field. unbind sets the same fields
 * back to null. bind has to run after the layout is inflated and before any of these fields is
 * read, and unbind ends the period in which they are valid.
 */
package com.norronia.yueyue.electric.fragment.fragment.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.emotion.AdjustSizeLinearLayout;
import com.norronia.yueyue.electric.widget.emotion.EmoteInputView;
import com.norronia.yueyue.electric.widget.emotion.EmoticonsEditText;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;

/**
 * Typed on T extends CommentFragment, so the same binder also fills subclasses of the fragment;
 * every field it touches is declared in CommentFragment.
 */
public class CommentFragment$$ViewBinder<T extends CommentFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView and then castView. A layout that lacks one of
     * these ids, or holds a view of another class under it, fails here with the quoted field name
     * in the message, instead of leaving a null field to fail later.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rl_title_view = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'"), R.id.rl_title_view, "field 'rl_title_view'");
        target.iv_back_local = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'"), R.id.iv_back_local, "field 'iv_back_local'");
        target.tv_title_view_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.iv_goto_play = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_goto_play, "field 'iv_goto_play'"), R.id.iv_goto_play, "field 'iv_goto_play'");
        // Field and id names differ in this one pair: tvFansFollow is filled from tv_fans_follow,
        // so a rename on either side must keep them matched.
        target.tvFansFollow = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fans_follow, "field 'tvFansFollow'"), R.id.tv_fans_follow, "field 'tvFansFollow'");
        // sll and the later custom widgets are cast to the app's own classes, so the layout must
        // declare exactly these types, or subclasses of them, for the casts to succeed.
        target.sll = (ScrollableLayout) finder.castView((View) finder.findRequiredView(source, R.id.sll, "field 'sll'"), R.id.sll, "field 'sll'");
        target.iv_path = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_path, "field 'iv_path'"), R.id.iv_path, "field 'iv_path'");
        target.tv_music_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_music_name, "field 'tv_music_name'"), R.id.tv_music_name, "field 'tv_music_name'");
        target.tv_singer_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_singer_name, "field 'tv_singer_name'"), R.id.tv_singer_name, "field 'tv_singer_name'");
        target.rg_singer = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_singer, "field 'rg_singer'"), R.id.rg_singer, "field 'rg_singer'");
        target.vp_comment = (NoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_comment, "field 'vp_comment'"), R.id.vp_comment, "field 'vp_comment'");
        target.ll_input_root = (AdjustSizeLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_input_root, "field 'll_input_root'"), R.id.ll_input_root, "field 'll_input_root'");
        target.ll_edit_container = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_edit_container, "field 'll_edit_container'"), R.id.ll_edit_container, "field 'll_edit_container'");
        target.et_input = (EmoticonsEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_input, "field 'et_input'"), R.id.et_input, "field 'et_input'");
        target.iv_clear = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear'"), R.id.iv_clear, "field 'iv_clear'");
        target.iv_expression = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_expression, "field 'iv_expression'"), R.id.iv_expression, "field 'iv_expression'");
        target.tv_send = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send, "field 'tv_send'"), R.id.tv_send, "field 'tv_send'");
        target.tv_play_amount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_play_amount, "field 'tv_play_amount'"), R.id.tv_play_amount, "field 'tv_play_amount'");
        target.emote_input_view = (EmoteInputView) finder.castView((View) finder.findRequiredView(source, R.id.emote_input_view, "field 'emote_input_view'"), R.id.emote_input_view, "field 'emote_input_view'");
    }

    /**
     * Nulls the nineteen fields set by bind, one for one, so the fragment no longer holds the view
     * tree; a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.iv_goto_play = null;
        target.tvFansFollow = null;
        target.sll = null;
        target.iv_path = null;
        target.tv_music_name = null;
        target.tv_singer_name = null;
        target.rg_singer = null;
        target.vp_comment = null;
        target.ll_input_root = null;
        target.ll_edit_container = null;
        target.et_input = null;
        target.iv_clear = null;
        target.iv_expression = null;
        target.tv_send = null;
        target.tv_play_amount = null;
        target.emote_input_view = null;
    }
}
