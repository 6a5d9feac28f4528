/*
 * Builds Glide request options for the app's recurring image styles: a round avatar, a round music
 * cover, and square images with 4dp or 8dp rounded corners. Each getter creates its options on the
 * first call, caches them in a static field, and returns that same shared instance on every later
 * call.
 */
package com.norronia.yueyue.electric.f.image;

import android.annotation.SuppressLint;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.util.ResUtils;

public class ImageOptions {

    /**
     * Each of the four fields starts null and is filled by its getter on the first call, then
     * reused.
     */
    private static RequestOptions avatarOptions;
    private static RequestOptions musicNoneOptions;
    private static RequestOptions cornerOptions4;
    private static RequestOptions cornerOptions8;

    /**
     * The chained calls change the instance they are called on, so their return values can be
     * dropped. The annotation silences lint's warning about ignoring them.
     */
    @SuppressLint("CheckResult")
    public static RequestOptions getAvatarOptions() {
        if (avatarOptions == null) {
            avatarOptions = new RequestOptions();
            // The same head icon is shown while loading and when the load fails, and the image is
            // cropped into a circle.
            avatarOptions.placeholder(R.drawable.icon_head)
                    .error(R.drawable.icon_head)
                    .centerCrop()
                    .transform(new CircleCrop());
        }
        return avatarOptions;
    }

    @SuppressLint("CheckResult")
    public static RequestOptions getMusicNoneOptions() {
        if (musicNoneOptions == null) {
            musicNoneOptions = new RequestOptions();
            musicNoneOptions.dontAnimate()
                    .centerCrop()
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.music_none)
                    .error(R.drawable.music_none);
        }
        return musicNoneOptions;
    }

    @SuppressLint("CheckResult")
    public static RequestOptions getCornerOptions4() {
        if (cornerOptions4 == null) {
            cornerOptions4 = new RequestOptions();
            cornerOptions4
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.placeholder_square);
            // The center crop runs before the rounding, so the corners are cut on the final
            // cropped bitmap. The radius is the dp_4 dimension converted to pixels.
            cornerOptions4.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ResUtils.getDimenPx(R.dimen.dp_4)));
        }
        return cornerOptions4;
    }

    @SuppressLint("CheckResult")
    public static RequestOptions getCornerOptions8() {
        if (cornerOptions8 == null) {
            cornerOptions8 = new RequestOptions();
            cornerOptions8
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.placeholder_square);
            // Same as the 4dp version, but the radius comes from dp_8.
            cornerOptions8.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ResUtils.getDimenPx(R.dimen.dp_8)));
        }
        return cornerOptions8;
    }
}
