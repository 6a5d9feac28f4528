/*
 * One BaseQuickAdapter serves several lists by checking each item's runtime type in convert and
 * binding only the views that type's layout provides. Album-like types fill a name, a count, a
 * subtitle and a Glide cover. Song types fill a title and an artist, and category types fill a
 * single label. The caller picks the item layout through the constructor, so item type and layout
 * must match; a String, or an item of an unlisted type, leaves the row untouched. Category labels
 * compare their adapter position with highlightPosition to choose between the skin colour and the
 * normal text colour.
 */
package com.norronia.yueyue.electric.adapter.library;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.entity.normal_entity.LocalMusic;
import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryNews;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyMusicAlbumAll;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyReviewMusic;
import com.norronia.yueyue.electric.entity.normal_entity.picture.PicAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.picture.PicCate;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.song_list.SearchSongList;
import com.norronia.yueyue.electric.util.DisplayUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.util.skin.SkinManager;

import java.util.List;

public class MixedMusicAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Starts at 0, so in category lists the first row is highlighted until another position is
     * set.
     */
    int highlightPosition;

    public MixedMusicAdapter(int layoutId) {
        super(layoutId);
    }

    /**
     * Only stores the value; rows already on screen keep their colour until rebound, so callers
     * should notify the adapter after changing it.
     */
    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if(item instanceof LibraryNews){
            LibraryNews news = (LibraryNews) item;
            helper.setText(R.id.tv_library_dance_count, news.getHits());
            helper.setText(R.id.tv_library_news_name, news.getName());
            helper.setText(R.id.tv_library_news_create_time, news.getSinger_name());
            RelativeLayout rlRoot = helper.getView(R.id.rl_root);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlRoot.getLayoutParams();
            // Makes the tile square at a third of the screen width minus 4dp. For example, on a
            // 1080px-wide screen where 4dp converts to 12px, both sides become 360 - 12 = 348px.
            // The cast requires rl_root to sit inside a LinearLayout.
            layoutParams.width = MainActivity.screenWidth / 3 - DisplayUtils.dpToPxInt(4.0F);
            layoutParams.height = MainActivity.screenWidth / 3 - DisplayUtils.dpToPxInt(4.0F);
            rlRoot.setLayoutParams(layoutParams);
            com.bumptech.glide.Glide.with(mContext)
                    .applyDefaultRequestOptions(ImageOptions.getMusicNoneOptions())
                    .load(news.getPath())
                    .into((ImageView) helper.getView(R.id.iv_library_news_path));
        }else if(item instanceof SingerAlbum){
            // This assignment compiles only because SingerAlbum is a DailyAlbum, which is why this
            // branch comes before the plain DailyAlbum one. If the order were swapped, singer
            // albums would show hits and singer name instead of create time and track count.
            DailyAlbum dailyAlbum = (SingerAlbum) item;
            helper.setText(R.id.tv_library_news_create_time, dailyAlbum.getCreatetime());
            helper.setText(R.id.tv_library_dance_count, dailyAlbum.getDance_num() + "首");
            helper.setText(R.id.tv_library_news_name, dailyAlbum.getName());
            com.bumptech.glide.Glide.with(mContext)
                    .applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                    .load(dailyAlbum.getPath())
                    .into((ImageView) helper.getView(R.id.iv_library_news_path));
        }else if(item instanceof SearchSongList){
            SearchSongList dailyAlbum = (SearchSongList) item;
            // Set to GONE here, and no branch sets it visible again, so it stays hidden for as
            // long as this row view exists.
            helper.getView(R.id.tv_library_news_create_time).setVisibility(View.GONE);
            // The count line combines track count, singer name and hits through
            // format_search_song_list_amount, in that argument order.
            helper.setText(R.id.tv_library_dance_count, mContext.getString(R.string.format_search_song_list_amount,
                    dailyAlbum.getDance_num(), dailyAlbum.getSinger_name(), dailyAlbum.getHits()));
            helper.setText(R.id.tv_library_news_name, dailyAlbum.getName());
            com.bumptech.glide.Glide.with(mContext)
                    .applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                    .load(dailyAlbum.getPath())
                    .into((ImageView) helper.getView(R.id.iv_library_news_path));
        }else if(item instanceof DailyAlbum){
            // Plain daily albums use the same view ids but put hits in the count slot and the
            // singer name in the time slot.
            DailyAlbum dailyAlbum = (DailyAlbum) item;
            helper.setText(R.id.tv_library_dance_count, dailyAlbum.getHits());
            helper.setText(R.id.tv_library_news_name, dailyAlbum.getName());
            helper.setText(R.id.tv_library_news_create_time, dailyAlbum.getSinger_name());
            com.bumptech.glide.Glide.with(mContext)
                    .applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                    .load(dailyAlbum.getPath())
                    .into((ImageView) helper.getView(R.id.iv_library_news_path));
        }else if(item instanceof PicCate){
            PicCate pic = (PicCate) item;
            CompoundButton textView = helper.getView(R.id.tv_cate);
            textView.setText(pic.getName());
            // Checked state mirrors the item's selected flag, so changing the selection means
            // updating the item and rebinding the row.
            textView.setChecked(pic.isSelected());
        }else if(item instanceof PicAlbum){
            RelativeLayout rlRoot = helper.getView(R.id.rl_root);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlRoot.getLayoutParams();

            rlRoot.setLayoutParams(layoutParams);
            PicAlbum picAlbum = (PicAlbum) item;
            helper.setText(R.id.tv_count, picAlbum.getNum() + "张");
            helper.setText(R.id.tv_album_name, picAlbum.getName());
            helper.setText(R.id.tv_uer_name, picAlbum.getSinger_name());
            com.bumptech.glide.Glide.with(mContext)
                    .applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                    .load(picAlbum.getPath())
                    .into((ImageView) helper.getView(R.id.iv_library_news_path));
            // The singer avatar goes through ViewBinder.loadImage rather than the Glide chain used
            // for the cover.
            ViewBinder.loadImage(mContext, (ImageView) helper.getView(R.id.iv_user), picAlbum.getSinger_path());
        }else if(item instanceof String){
            //do nothing
        }else if(item instanceof MyReviewMusic){
            MyReviewMusic myReviewMusic = (MyReviewMusic) item;
            TextView musicNamePT = helper.getView(R.id.tv_music_name);
            TextView singerNamePT = helper.getView(R.id.tv_singer_name);
            musicNamePT.setText(myReviewMusic.getName());
            singerNamePT.setText(myReviewMusic.getSinger_name());
        }else if(item instanceof LibraryCategoryAll){
            LibraryCategoryAll categoryAll = (LibraryCategoryAll) item;
            TextView textView = helper.getView(R.id.tv_cate);
            textView.setText(categoryAll.getName());
            // getAdapterPosition is compared directly, so the stored position must be in
            // adapter-position terms, counting any header rows.
            if (helper.getAdapterPosition() == highlightPosition) {
                SkinManager.getInstance().applyTextColor(textView);
            } else {
                // Non-highlighted rows reset their colour explicitly, so a recycled row that was
                // highlighted does not keep the skin colour.
                textView.setTextColor(mContext.getResources().getColor(com.dianyinge.com.R.color.text_normal));
            }
        } else if(item instanceof MyMusicAlbumAll){
            MyMusicAlbumAll categoryAll = (MyMusicAlbumAll) item;
            TextView textView = helper.getView(R.id.tv_cate);
            textView.setText(categoryAll.getName());
            if (helper.getAdapterPosition() == highlightPosition) {
                SkinManager.getInstance().applyTextColor(textView);
            } else {
                textView.setTextColor(mContext.getResources().getColor(com.dianyinge.com.R.color.text_normal));
            }
        }else if(item instanceof LocalMusic){
            LocalMusic myReviewMusic = (LocalMusic) item;
            TextView musicNamePT = helper.getView(R.id.tv_music_name);
            TextView singerNamePT = helper.getView(R.id.tv_singer_name);
            // LocalMusic exposes title and artist instead of name and singer_name, but fills the
            // same two views as MyReviewMusic.
            musicNamePT.setText(myReviewMusic.getTitle());
            singerNamePT.setText(myReviewMusic.getArtist());
        }
    }

    @Override
    public void setNewData(@Nullable List<T> data) {
        // Only delegates to the base class; highlightPosition is left unchanged, so a new list
        // keeps highlighting the same index.
        super.setNewData(data);

    }
}
