/*
 * Shows a list of singers in a RecyclerView, either as compact vertical cells or as numbered
 * horizontal rows with an intro and a follow button; the constructor's flag picks one layout for
 * every data row. Items may be SingerHotDJ or RecommendDj. Both supply a name and an avatar path,
 * and only SingerHotDJ fills the intro and follow state. An optional extra view set through
 * setHeaderView adds one row after the data and is bound as an EmptyViewHolder. Listeners are
 * attached while binding, and row or follow-button taps reach them as the data position.
 */
package com.norronia.yueyue.electric.adapter.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.viewholder.EmptyViewHolder;
import com.norronia.yueyue.electric.entity.normal_entity.recommend.RecommendDj;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerHotDJ;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.f.image.ImageOptions;

import java.util.List;

public class SingerListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<T> items;
    /**
     * Despite its name, this view is shown as the last row, after every item, and a non-null value
     * adds one to the item count.
     */
    View headerView;
    /**
     * Read only in onCreateViewHolder to pick the vertical or horizontal layout; nothing in this
     * class changes it after construction.
     */
    boolean vertical;

    OnItemClickListener itemClickListener;
    OnChildClickListener childClickListener;

    public SingerListAdapter(Context context, List<T> items, boolean vertical){
        this.items = items;
        this.context = context;
        this.vertical = vertical;

        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Layout position can be used as the index into items because the only extra view sits after
     * the data, not before it.
     */
    public int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public T getItem(int position){
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: three items plus the extra view give a count of 4, and position 3 is the extra
        // row.
        if(headerView != null){
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // the extra view is placed after the last item
        if(headerView != null && position == items.size()){
            // 101 pairs with the case in onCreateViewHolder that wraps headerView; every other
            // position uses type 1.
            return 101;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The extra row has no data, and returning here keeps items.get from being called with an
        // index equal to items.size().
        if(holder instanceof EmptyViewHolder){
            return;
        }
        final int dataPosition = getHolderPosition(holder);
        if(holder instanceof SingerVerticalHolder){
            SingerVerticalHolder h = (SingerVerticalHolder) holder;
            String name = "";
            String singer_path = "";
            T item = items.get(dataPosition);
            if(item instanceof SingerHotDJ) {
                SingerHotDJ singer = (SingerHotDJ) item;
                name = singer.getSinger_name();
                singer_path = singer.getSinger_path();

            } else if(item instanceof RecommendDj) {
                RecommendDj singer = (RecommendDj) item;
                name = singer.getSinger_name();
                singer_path = singer.getSinger_path();
            }

            h.name.setText(name);
            Glide.with(context).applyDefaultRequestOptions(ImageOptions.getAvatarOptions())
                    .load(singer_path).into(h.avatar);

            // dataPosition is captured at bind time, and the listener is only attached if
            // itemClickListener was set before this row was bound.
            if(itemClickListener != null) {
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(dataPosition);
                    }
                });
            }

            // Right padding is forced to dp_8 on every bind, while the other three sides keep the
            // layout's values.
            h.itemView.setPadding(h.itemView.getPaddingLeft(), h.itemView.getPaddingTop(), ResUtils.getDimenPx(R.dimen.dp_8), h.itemView.getPaddingBottom());
        } else if(holder instanceof SingerHorizontalHolder){
            SingerHorizontalHolder h = (SingerHorizontalHolder) holder;
            String name = "";
            String singer_path = "";
            T item = items.get(dataPosition);
            if(item instanceof SingerHotDJ) {
                SingerHotDJ singer = (SingerHotDJ) item;
                name = singer.getSinger_name();
                singer_path = singer.getSinger_path();
                // Both branches set the intro, so a recycled row never keeps an earlier singer's
                // text or visibility.
                if (!TextUtils.isEmpty(singer.getIntro())) {
                    h.intro.setVisibility(View.VISIBLE);
                    h.intro.setText(singer.getIntro());
                } else {
                    h.intro.setText("");
                    h.intro.setVisibility(View.GONE);
                }
                // attent_status drives both the selected state and the label, which reads
                // "followed" when the flag is on and "follow" otherwise.
                boolean is_follow = ViewBinder.isVipFlagOn(singer.getAttent_status());
                h.followButton.setSelected(is_follow);
                h.followButton.setText(is_follow ? "已关注" : "关注");
            } else if(item instanceof RecommendDj) {
                RecommendDj singer = (RecommendDj) item;
                name = singer.getSinger_name();
                singer_path = singer.getSinger_path();
            }

            h.name.setText(name);
            // The rank is one-based: position 0 shows 1.
            h.number.setText(String.valueOf(position + 1));
            ViewBinder.loadImage(context, h.avatar, singer_path);

            if(itemClickListener != null) {
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(dataPosition);
                    }
                });
            }

            // The follow button itself is passed as the child view, along with the data position
            // captured at bind time.
            if(childClickListener != null){
                h.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childClickListener.onChildClick(v, dataPosition);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                // Every type 1 row gets the same holder kind, chosen by the constructor's flag.
                if(vertical) {
                    View view = inflater.inflate(R.layout.item_singer_list_vertical, parent, false);
                    return new SingerVerticalHolder(view);
                } else {
                    View view = inflater.inflate(R.layout.item_singer_list_horizontal, parent, false);
                    return new SingerHorizontalHolder(view);
                }
            case 101:
                // headerView is wrapped as it is rather than inflated.
                return new EmptyViewHolder(headerView);
        }
        return null;
    }

    /**
     * Looks up the same avatar and name ids as the horizontal holder, so both layouts must define
     * them.
     */
    static class SingerVerticalHolder extends RecyclerView.ViewHolder{

        ImageView avatar;
        TextView name;

        public SingerVerticalHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_male);
            name = itemView.findViewById(R.id.tv_male);
        }
    }

    static class SingerHorizontalHolder extends RecyclerView.ViewHolder{

        TextView number;
        ImageView avatar;
        TextView name;
        TextView intro;
        TextView followButton;

        public SingerHorizontalHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.tv_no);
            avatar = itemView.findViewById(R.id.iv_male);
            name = itemView.findViewById(R.id.tv_male);
            intro = itemView.findViewById(R.id.tv_intro);
            followButton = itemView.findViewById(R.id.tv_fans_follow);
        }
    }

    /**
     * Receives the index into items of the tapped row.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Receives the tapped follow button and the index into items of its row.
     */
    public interface OnChildClickListener{
        void onChildClick(View childView, int position);
    }

}
