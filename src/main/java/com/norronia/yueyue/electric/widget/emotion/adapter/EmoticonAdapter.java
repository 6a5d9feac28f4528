/*
 * Feeds a grid of 36dp square ImageViews, one per emoticon code, reusing recycled views; each code
 * is looked up in EmoticonData.emoticonResIds to choose the drawable.
 */
package com.norronia.yueyue.electric.widget.emotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norronia.yueyue.electric.util.emoticon.EmoticonData;

import java.util.List;

/**
 * The emoticon board's grid: one picture per emoticon code, taken from EmoticonData.
 */
public class EmoticonAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> codes;

    public EmoticonAdapter(Context context, List<String> codes) {
        this.context = context;
        this.codes = codes;
    }

    @Override
    public int getCount() {
        return codes.size();
    }

    @Override
    public String getItem(int position) {
        return codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on recycled views being ImageViews, which holds because this adapter
        // only creates ImageViews for its rows.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Converts 36dp to pixels, truncating: at density 2.75 that is 99px.
            int size = (int) (36 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Integer resId = EmoticonData.emoticonResIds.get(codes.get(position));
        if (resId != null) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
