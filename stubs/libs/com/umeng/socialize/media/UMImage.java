// Stand-in for Umeng share (com.umeng.socialize.media.UMImage), an outside share service that no
// package registry serves: an image to share, by URL or by drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    /** The image's URL, or null for a resource image (which the share sheet cannot carry as text). */
    public String getUrl() {
        return url;
    }
}
