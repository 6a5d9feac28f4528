/*
 * Binds two kinds of review items into one BaseQuickAdapter, choosing views by the item's runtime
 * type. MyReviewMusic rows get five text fields plus recommend and delete buttons, and
 * MyReviewMusicAlbum rows get a cover, number, name and time plus a more button. The layout given
 * to the constructor must hold the ids for whichever type the list contains, and items of any
 * other type are left unbound.
 */
package com.norronia.yueyue.electric.adapter.mymusic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyReviewMusic;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.music_album.MyReviewMusicAlbum;

public class MyMusicAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MyMusicAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item instanceof MyReviewMusic) {
            MyReviewMusic music = (MyReviewMusic) item;
            TextView tv_1 = helper.getView(R.id.tv_1);
            TextView tv_2 = helper.getView(R.id.tv_2);
            TextView tv_3 = helper.getView(R.id.tv_3);
            TextView tv_4 = helper.getView(R.id.tv_4);
            TextView tv_5 = helper.getView(R.id.tv_5);
            ImageView iv_recommend = helper.getView(R.id.iv_recommend);
            ImageView iv_delete = helper.getView(R.id.iv_delete);

            // getAdapterPosition is shown as it is here, while the album branch below adds one.
            tv_1.setText(helper.getAdapterPosition() + "");
            tv_2.setText(music.getName());
            tv_3.setText(music.getSinger_name());
            tv_4.setText(music.getHits() + "次");
            tv_5.setText(music.getBest_createtime());
            // Registering these ids sends taps on them to the adapter's child-click listener.
            helper.addOnClickListener(R.id.iv_recommend);
            helper.addOnClickListener(R.id.iv_delete);
        } else if (item instanceof MyReviewMusicAlbum) {

            MyReviewMusicAlbum myReviewMusicAlbum = (MyReviewMusicAlbum) item;
            TextView tv_1 = helper.getView(R.id.tv_num);
            ImageView iv_path = helper.getView(R.id.iv_path);
            TextView tv_2 = helper.getView(R.id.tv_music_name);
            TextView tv_3 = helper.getView(R.id.tv_singer_name);

            // A new options object is built on every bind: it crops to fill and uses the same
            // load_failed drawable as both placeholder and error image.
            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.drawable.load_failed).error(R.drawable.load_failed);
            Glide.with(mContext).applyDefaultRequestOptions(options).load(myReviewMusicAlbum.getPath()).into(iv_path);

            tv_1.setVisibility(View.VISIBLE);
            // Numbering is one-based: adapter position 0 shows 1.
            tv_1.setText((helper.getAdapterPosition() + 1) + "");

            tv_2.setText(myReviewMusicAlbum.getName());
            tv_3.setText(myReviewMusicAlbum.getCreatetime());
            helper.addOnClickListener(R.id.iv_more);
        }
    }
}
