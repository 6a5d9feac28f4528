/*
 * Shows a fixed strip of five ranking cards built from a single HomePage. fillPages stores that
 * same object five times, and getItemCount always reports 5. onBindViewHolder uses the row
 * position to choose which description and image fields to read, which title to show and which
 * icon to put beside it. Each card's cover is fetched through Glide at a fixed dp_256 size and set
 * as the whole item view's background rather than into an ImageView. Clicks are forwarded by
 * position to an optional OnItemClickListener, which is read at click time and so can be set at
 * any point.
 */
package com.norronia.yueyue.electric.adapter.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.event_bus.home.HomePage;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeRankingAdapter extends RecyclerView.Adapter<HomeRankingAdapter.RankingViewHolder> {

    Context context;
    LayoutInflater inflater;
    OnItemClickListener clickListener;
    /**
     * Holds the same HomePage reference once per card; onBindViewHolder reads it by index, so the
     * list must hold at least getItemCount() entries.
     */
    List<HomePage> items = new ArrayList<>(5);

    /**
     * fillPages only touches items, so calling it before context and inflater are assigned works;
     * both must be set before the first view is created or bound.
     */
    public HomeRankingAdapter(Context context, HomePage homePage) {
        //有五个排行榜
        fillPages(homePage);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_home_music_ranking, viewGroup, false);
        return new RankingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RankingViewHolder holder, int position) {
        HomePage page = items.get(position);
        String title;
        String detail;
        String image;
        // Default icon, kept by positions 1 and 3 because they do not override it; positions 0, 2
        // and 4 each swap in their own icon.
        @DrawableRes int drawableId = R.drawable.pic_popularity_list_iocn;
        // Position maps to a board: 0 reads the new_* fields, 1 hot_*, 2 collect_*, 3 zan_*, 4
        // down_*. Any other position returns before binding, so the holder keeps whatever it
        // showed before.
        switch (position) {
            case 0:
                title = "新歌榜";
                detail = page.getNew_desc();
                image = page.getNew_path();
                drawableId = R.drawable.pic_new_songs_list_iocn;
                break;
            case 1:
                title = "人气榜";
                detail = page.getHot_desc();
                image = page.getHot_path();
                break;
            case 2:
                title = "收藏榜";
                detail = page.getCollect_desc();
                image = page.getCollect_path();
                drawableId = R.drawable.pic_collection_list_iocn;
                break;
            case 3:
                title = "点赞榜";
                detail = page.getZan_desc();
                image = page.getZan_path();
                break;
            case 4:
                title = "下载榜";
                detail = page.getDown_desc();
                image = page.getDown_path();
                drawableId = R.drawable.pic_download_list_iocn;
                break;
            default:
                return;
        }
        holder.detailView.setText(detail);
        holder.titleView.setText(title);
        holder.titleView.setDrawableResource(drawableId, 0);
        // The cover is requested at an explicit override size, and the listener paints it as the
        // item background instead of placing it in an image view.
        com.bumptech.glide.Glide.with(context)
                .applyDefaultRequestOptions(ImageOptions.getCornerOptions8())
                .asDrawable()
                .load(image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.itemView.setBackground(resource);
                        // Returning false lets Glide go on to deliver the drawable to the custom
                        // target below as well.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(RequestOptions.overrideOf(ResUtils.getDimenPx(R.dimen.dp_256), ResUtils.getDimenPx(R.dimen.dp_256)))
                .into(new CustomViewTarget<View, Drawable>(holder.itemView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The listener above already sets the background.
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // When Glide clears this request, for instance when a new load starts on
                        // the same recycled view, the old background is replaced by the
                        // placeholder (possibly null), so the previous cover does not stay
                        // visible.
                        holder.itemView.setBackground(placeholder);
                    }
                });

        // position is captured at bind time and reported as is; the five boards never change
        // order, so it always matches the board shown.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));

    }

    private void dispatchItemClick(int position, View itemView) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    /**
     * Replaces the contents with five references to homePage, so every card reads from one object.
     * It does not notify the RecyclerView, so a caller refreshing an attached adapter must call a
     * notify method afterwards.
     */
    public void fillPages(HomePage homePage) {
        items.clear();
        for (int i = 0; i < 5; i++) {
            items.add(homePage);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Fixed at five to match the five switch cases and the five entries that fillPages adds.
        return 5;
    }

    /**
     * Looks up the title view (which also carries the board icon) and the detail view once for
     * each inflated item layout.
     */
    protected static class RankingViewHolder extends RecyclerView.ViewHolder {
        CustomDrawableTextView titleView;
        TextView detailView;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.cdtv_title);
            detailView = itemView.findViewById(R.id.tv_detail);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
