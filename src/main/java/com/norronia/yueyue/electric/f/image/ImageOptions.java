package com.norronia.yueyue.electric.f.image;

import android.annotation.SuppressLint;

import com.bumptech.glide.n.r.c.i;
import com.bumptech.glide.n.r.c.t;
import com.bumptech.glide.r.g;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.util.ResUtils;

/**
 * Each getter builds its options on the first call and caches them, so every later caller shares
 * the same object.
 */
public class ImageOptions {

    private static g avatarOptions;
    private static g musicNoneOptions;
    private static g cornerOptions4;
    private static g cornerOptions8;

    /**
     * The chained calls' return values are discarded, which is why lint's CheckResult warning is
     * suppressed here and in the getters below.
     */
    @SuppressLint("CheckResult")
    public static g getAvatarOptions() {
        if (avatarOptions == null) {
            avatarOptions = new g();
            avatarOptions.W(R.drawable.icon_head)
                    .k(R.drawable.icon_head)
                    .c()
                    .g0(new i());
        }
        return avatarOptions;
    }

    @SuppressLint("CheckResult")
    public static g getMusicNoneOptions() {
        if (musicNoneOptions == null) {
            musicNoneOptions = new g();
            musicNoneOptions.i()
                    .c()
                    .g0(new i())
                    .W(R.drawable.music_none)
                    .k(R.drawable.music_none);
        }
        return musicNoneOptions;
    }

    @SuppressLint("CheckResult")
    public static g getCornerOptions4() {
        if (cornerOptions4 == null) {
            cornerOptions4 = new g();
            cornerOptions4
                    .c()
                    .W(R.drawable.placeholder_square)
                    .k(R.drawable.placeholder_square);
            // The 4dp radius comes from com.chad.library's resources, while the 8dp one below
            // comes from the app's own.
            cornerOptions4.k0(new com.bumptech.glide.n.r.c.g(), new t(ResUtils.getDimenPx(com.chad.library.R.dimen.dp_4)));
        }
        return cornerOptions4;
    }

    @SuppressLint("CheckResult")
    public static g getCornerOptions8() {
        if (cornerOptions8 == null) {
            cornerOptions8 = new g();
            cornerOptions8
                    .c()
                    .W(R.drawable.placeholder_square)
                    .k(R.drawable.placeholder_square);
            cornerOptions8.k0(new com.bumptech.glide.n.r.c.g(), new t(ResUtils.getDimenPx(R.dimen.dp_8)));
        }
        return cornerOptions8;
    }
}
