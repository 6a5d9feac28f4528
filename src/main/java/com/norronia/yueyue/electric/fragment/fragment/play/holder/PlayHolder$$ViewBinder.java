/*
 * Copies nine views out of the inflated layout into a PlayHolder's package-private fields, and
 * clears them again when asked. bind looks each view up by id in source through the Finder and
 * casts it to the field's declared type. The quoted field name is only used to describe a failed
 * lookup or cast. unbind nulls the same nine fields, so the holder no longer references the views.
 */
package com.norronia.yueyue.electric.fragment.fragment.play.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.musiceffect.widget.EffectView;

public class PlayHolder$$ViewBinder<T extends PlayHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, and each find is followed at once by
        // its cast. Pairs can be reordered or added freely.
        View view;
        // A required lookup fails with an exception when the id is absent from source, so every id
        // here must exist in the holder's layout.
        view = finder.findRequiredView(source, R.id.tv_singer_name, "field 'tv_singer_name'");
        target.tv_singer_name = finder.castView(view, R.id.tv_singer_name, "field 'tv_singer_name'");
        view = finder.findRequiredView(source, R.id.iv_root, "field 'iv_root'");
        target.iv_root = finder.castView(view, R.id.iv_root, "field 'iv_root'");
        view = finder.findRequiredView(source, R.id.tv_quality, "field 'tv_quality'");
        target.tv_quality = finder.castView(view, R.id.tv_quality, "field 'tv_quality'");
        view = finder.findRequiredView(source, R.id.tv_effect, "field 'tv_effect'");
        target.tv_effect = finder.castView(view, R.id.tv_effect, "field 'tv_effect'");
        view = finder.findRequiredView(source, R.id.fm_center_bg, "field 'fm_center_bg'");
        target.fm_center_bg = finder.castView(view, R.id.fm_center_bg, "field 'fm_center_bg'");
        view = finder.findRequiredView(source, R.id.iv_center_header, "field 'iv_center_header'");
        target.iv_center_header = finder.castView(view, R.id.iv_center_header, "field 'iv_center_header'");
        view = finder.findRequiredView(source, R.id.effect, "field 'effect'");
        target.effect = finder.castView(view, R.id.effect, "field 'effect'");
        view = finder.findRequiredView(source, R.id.fm_clear, "field 'fm_clear'");
        target.fm_clear = finder.castView(view, R.id.fm_clear, "field 'fm_clear'");
        view = finder.findRequiredView(source, R.id.tv_audition, "field 'tv_audition'");
        target.tv_audition = finder.castView(view, R.id.tv_audition, "field 'tv_audition'");
    }

    /**
     * Must be given the same target that was bound. It only drops references and touches no
     * listeners or animators.
     */
    @Override
    public void unbind(T target) {
        // After this, any holder code that dereferences these fields will see null.
        target.tv_singer_name = null;
        target.iv_root = null;
        target.tv_quality = null;
        target.tv_effect = null;
        target.fm_center_bg = null;
        target.iv_center_header = null;
        target.effect = null;
        target.fm_clear = null;
        target.tv_audition = null;
    }
}
