/*
 * Binds MusicBox entries into a BaseQuickAdapter list of playlists. An entry with no id is drawn
 * as a "new playlist" row with a plus icon, and the other entries show a title, song count and
 * cover. Clicks on the contribute view are registered for every row, so they reach the adapter's
 * child-click callback.
 */
package com.norronia.yueyue.electric.adapter.musicbox;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.f.image.ImageOptions;

public class MusicBoxAdapter extends BaseQuickAdapter<MusicBox, BaseViewHolder>{

    boolean canContribute = true;

    public MusicBoxAdapter(int layoutResId, boolean canContribute) {
        super(layoutResId);
        this.canContribute = canContribute;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicBox item) {
        helper.addOnClickListener(R.id.tv_contribute);
        // An empty or null id marks the placeholder entry: its label reads "新建歌单" (new playlist),
        // the count is hidden, the text is green and the icon is the add drawable.
        if (TextUtils.isEmpty(item.getId())) {
            //新建歌单
            helper.setText(R.id.tvMusicBoxName, "新建歌单");
            helper.getView(R.id.tvBOXSize).setVisibility(View.GONE);
            helper.setTextColor(R.id.tvMusicBoxName, ContextCompat.getColor(helper.itemView.getContext(), com.dianyinge.com.R.color.green));
            Glide.with(mContext).load(R.drawable.icon_add).into((ImageView) helper.getView(R.id.ivBOXPhoto));
        } else {
            // Visibility and colour are set again here because a recycled view may last have been
            // the green placeholder row.
            helper.getView(R.id.tvBOXSize).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tvMusicBoxName, ContextCompat.getColor(helper.itemView.getContext(), R.color.white));
            helper.setText(R.id.tvMusicBoxName, item.getTitle());
            // The count is followed by the suffix for songs, so 12 becomes "12首歌曲".
            helper.setText(R.id.tvBOXSize, item.getDance_num() + "首歌曲");
            Glide.with(mContext).load(item.getPath())
                    .apply(ImageOptions.getCornerOptions4())
                    .into((ImageView) helper.getView(R.id.ivBOXPhoto));

            if (canContribute && !"1".equals(item.getId())) {
                helper.getView(R.id.tv_contribute).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_contribute).setVisibility(View.GONE);
            }
        }
    }

}
