// Stand-in for youth Banner 1.4.x (com.youth.banner.loader.ImageLoaderInterface), which no package
// registry serves: makes the view of one banner page and fills it from one entry of setImages.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
