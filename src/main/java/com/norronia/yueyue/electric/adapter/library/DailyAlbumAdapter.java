/*
 * Binds album rows into a caller-chosen layout: album name, track count with a count suffix, and a
 * cover loaded by Glide with ImageOptions.getCornerOptions4(). The singer name is filled only when
 * the layout has that view.
 */
package com.norronia.yueyue.electric.adapter.library;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.f.image.ImageOptions;

public class DailyAlbumAdapter<T extends DailyAlbum> extends BaseQuickAdapter<T, BaseViewHolder> {

    public DailyAlbumAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        TextView singerNameTV = helper.getView(R.id.tv_album_singer);
        // Only the singer view is optional across layouts; the name, count and image views must
        // exist, or binding fails.
        if (singerNameTV != null) {
            singerNameTV.setText(item.getSinger_name());
        }
        TextView nameTV = helper.getView(R.id.tv_album_name);
        ImageView picIV = helper.getView(R.id.iv_album_pic);
        TextView danceNumTV = helper.getView(R.id.tv_dance_num);
        danceNumTV.setText(item.getDance_num() + "首");
        nameTV.setText(item.getName());
        com.bumptech.glide.Glide.with(mContext)
                .applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                .load(item.getPath())
                .into(picIV);
    }
}
