package com.norronia.yueyue.electric.adapter.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.n.a_2;
import com.bumptech.glide.n.p.p;
import com.bumptech.glide.n.r.c.t;
import com.bumptech.glide.r.f;
import com.bumptech.glide.r.g;
import com.bumptech.glide.r.k.h;
import com.dianyinge.com.R;
import com.youth.banner.loader.ImageLoader;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryBanner;
import com.norronia.yueyue.electric.util.ResUtils;

/**
 * Each banner entry arrives as the path argument. Entries must therefore be LibraryBanner
 * instances, or the cast throws ClassCastException.
 */
public class LibraryBannerLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        LibraryBanner libraryBanner = (LibraryBanner) path;
        // FIT_XY stretches the image to fill the banner and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        g requestOptions = new g();
        requestOptions.c()
                .W(R.drawable.library_banner_none)
                .k(R.drawable.library_banner_none);
        requestOptions
                .k0(new com.bumptech.glide.n.r.c.g(), new t(ResUtils.getDimenPx(com.px.R.id.search_src_text)));
        com.bumptech.glide.c_2.v(context)
                .b(requestOptions)
                .k()
                .m(new f<Bitmap>() {
                    @Override
                    public boolean b(Bitmap resource, Object model, h<Bitmap> target,
                                     a_2 dataSource, boolean isFirstResource) {
                        // The bitmap is put on the image view directly here.
                        imageView.setImageBitmap(resource);
                        return false;
                    }

                    @Override
                    public boolean e(@Nullable p e, Object model,
                                     h<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .p(libraryBanner.getPath())
                .t();
    }
}
