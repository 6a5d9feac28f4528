package com.norronia.yueyue.electric.f.image;

import android.content.Context;

import com.bumptech.glide.n.r.c.i;

/**
 * Adds no members of its own, so it acts exactly as i wherever it is used.
 */
public class CoverTransform extends i {

    // context 未使用
    public CoverTransform(Context context) {
    }
}
