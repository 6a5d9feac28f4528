package com.norronia.yueyue.electric.f.image;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Adds no members of its own, so it acts exactly as CircleCrop wherever it is used.
 */
public class CoverTransform extends CircleCrop {

    // context 未使用
    public CoverTransform(Context context) {
    }
}
