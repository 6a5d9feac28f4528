/*
 * Supplies images to the banner library. Each banner item must be a LibraryBanner, whose path
 * Glide loads as a bitmap, center-crops and rounds by the banner_corner dimension.
 * library_banner_none is shown while loading and on failure.
 */
package com.norronia.yueyue.electric.adapter.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dianyinge.com.R;
import com.youth.banner.loader.ImageLoader;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryBanner;
import com.norronia.yueyue.electric.util.ResUtils;

public class LibraryBannerLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // An item of any other type passed to the banner throws ClassCastException here.
        LibraryBanner libraryBanner = (LibraryBanner) path;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop()
                .placeholder(R.drawable.library_banner_none)
                .error(R.drawable.library_banner_none);
        // transform replaces the single crop set by centerCrop() with CenterCrop followed by
        // RoundedCorners, so the corners are cut from the already cropped bitmap.
        requestOptions
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ResUtils.getDimenPx(com.dianyinge.com.R.dimen.banner_corner)));
        com.bumptech.glide.Glide.with(context)
                .applyDefaultRequestOptions(requestOptions)
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        // The listener sets the bitmap itself and then returns false, so Glide's
                        // ImageView target also receives it.
                        imageView.setImageBitmap(resource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                     Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .load(libraryBanner.getPath())
                .into(imageView);
    }
}
