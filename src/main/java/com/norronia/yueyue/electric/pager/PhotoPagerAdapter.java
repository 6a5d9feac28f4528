/*
 * Pages zoomable images for a ViewPager, loading each page with Glide from either byte arrays or
 * URLs. When the byte list is non-empty it sets both the page count and the image source, and the
 * URL list is ignored; otherwise the URL list is used. setData must be called before the pager
 * asks for the count, because getCount reads the byte list first.
 */
package com.norronia.yueyue.electric.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bm.library.PhotoView;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dianyinge.com.R;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    Context context;
    List<byte[]> byteImages;
    private List<String> urls;

    public void setData(Context context,List<String> urls,List<byte[]> byteImages) {
        this.urls = urls;
        this.context = context;
        this.byteImages = byteImages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // For example, 3 byte arrays and 5 URLs give 3 pages, while 0 byte arrays and 5 URLs give
        // 5.
        if(byteImages.size() != 0){
            return byteImages.size();
        }
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container by hand. The returned layout is
        // also the page key that isViewFromObject compares by identity and destroyItem removes.
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.item_image, null);
        PhotoView photoView = (PhotoView) itemLayout.findViewById(R.id.photoView);
        photoView.enable();
        if (byteImages.size() == 0) {
            String url = urls.get(position);
            RequestOptions requestOptions = new RequestOptions();
            // Both branches show the load_failed drawable on error and fade the image in over 500
            // ms.
            requestOptions.error(R.drawable.load_failed);
            com.bumptech.glide.Glide.with(context).applyDefaultRequestOptions(requestOptions).load(url)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(photoView);
        }else {
            byte[] bytes = byteImages.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.drawable.load_failed);
            com.bumptech.glide.Glide.with(context).applyDefaultRequestOptions(requestOptions)
                    .load(bytes)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(photoView);
        }
        container.addView(itemLayout);
        return itemLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
