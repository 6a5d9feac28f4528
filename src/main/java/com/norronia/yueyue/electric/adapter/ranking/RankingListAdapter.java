/*
 * Shows ranking categories as rows, each with a title, an icon and its first three entries, plus
 * an optional footer view in one extra slot at the end. getItemCount, getItemViewType and
 * onCreateViewHolder agree on the footer. When a footer is set, the slot at index cates.size()
 * gets type 101 and wraps that view in an EmptyViewHolder, which binding skips. Row taps are
 * reported by position to an optional listener.
 */
package com.norronia.yueyue.electric.adapter.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.viewholder.EmptyViewHolder;
import com.norronia.yueyue.electric.entity.normal_entity.ranking.RankingList;
import com.norronia.yueyue.electric.entity.normal_entity.ranking.RankingListCate;

import java.util.List;

public class RankingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<RankingListCate> cates;
    OnRankingClickListener rankingClickListener;
    LayoutInflater inflater;
    /**
     * When non-null, this adds one trailing slot. setFooterView does not notify the list, so a
     * change shows only after the next data refresh.
     */
    View footerView;

    public RankingListAdapter(Context context, List<RankingListCate> cates) {
        super();
        this.cates = cates;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the holder's place in the latest layout, which binding uses instead of the passed
     * index to pick the category.
     */
    public int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    public void setOnRankingClickListener(OnRankingClickListener rankingClickListener) {
        this.rankingClickListener = rankingClickListener;
    }

    public void setFooterView(View view) {
        footerView = view;
    }

    /**
     * Joins the song and singer names, so name "A" and singer "B" give "A - B", and a null entry
     * gives an empty string.
     */
    String formatRanking(RankingList ranking) {
        if(ranking==null){
            return "";
        }
        return ranking.getName() + " - " + ranking.getSinger_name();
    }

    @Override
    public int getItemCount() {
        // With a footer, 5 categories give 6 slots, and without one they give 5.
        if (footerView != null) {
            return cates.size() + 1;
        }
        return cates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // the last slot holds the footer view when one is set
        if (footerView != null && position == cates.size()) {
            // For example, with 5 categories and a footer, position 5 is type 101 and positions 0
            // to 4 are type 1.
            return 101;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The footer holder has nothing to bind, so this returns before the category lookup, which
        // would run past the list's end.
        if(holder instanceof EmptyViewHolder){
            return;
        }
        final int position=getHolderPosition(holder);
        if (holder instanceof RankingListHolder) {
            RankingListHolder rankingHolder = (RankingListHolder) holder;
            RankingListCate cate = cates.get(position);
            rankingHolder.tv_cate_title.setText(cate.getTitle());
            rankingHolder.iv_cate_left.setImageResource(cate.getResId());
            List<RankingList> rankings = cate.getList();
            // At most the first three entries are shown: 2 entries fill the first two lines and
            // hide the third, and 7 entries show only entries 0 to 2. Hidden lines use INVISIBLE,
            // which keeps their space in the layout.
            if (rankings == null || rankings.size() == 0) {
                rankingHolder.tv_cate_left1.setVisibility(View.INVISIBLE);
                rankingHolder.tv_cate_left2.setVisibility(View.INVISIBLE);
                rankingHolder.tv_cate_left3.setVisibility(View.INVISIBLE);
            } else if (rankings.size() == 1) {
                rankingHolder.tv_cate_left1.setText(formatRanking(rankings.get(0)));
                rankingHolder.tv_cate_left1.setVisibility(View.VISIBLE);
                rankingHolder.tv_cate_left2.setVisibility(View.INVISIBLE);
                rankingHolder.tv_cate_left3.setVisibility(View.INVISIBLE);
            } else if (rankings.size() == 2) {
                rankingHolder.tv_cate_left1.setText(formatRanking(rankings.get(0)));
                rankingHolder.tv_cate_left2.setText(formatRanking(rankings.get(1)));
                rankingHolder.tv_cate_left1.setVisibility(View.VISIBLE);
                rankingHolder.tv_cate_left2.setVisibility(View.VISIBLE);
                rankingHolder.tv_cate_left3.setVisibility(View.INVISIBLE);
            } else {
                rankingHolder.tv_cate_left1.setText(formatRanking(rankings.get(0)));
                rankingHolder.tv_cate_left2.setText(formatRanking(rankings.get(1)));
                rankingHolder.tv_cate_left3.setText(formatRanking(rankings.get(2)));
                rankingHolder.tv_cate_left1.setVisibility(View.VISIBLE);
                rankingHolder.tv_cate_left2.setVisibility(View.VISIBLE);
                rankingHolder.tv_cate_left3.setVisibility(View.VISIBLE);
            }
            // The handler is attached only when a listener was set before binding, and the tap
            // reports the position captured in this bind.
            if (rankingClickListener != null) {
                rankingHolder.ll_ranking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rankingClickListener.onRankingClick(position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // Type 1 inflates a category row and type 101 wraps the footer view. Any other type
        // returns null, though getItemViewType yields only these two.
        switch (i) {
            case 1:
                view = inflater.inflate(R.layout.item_ranking_list, viewGroup, false);
                return new RankingListHolder(view);
            case 101:
                return new EmptyViewHolder(footerView);
        }
        return null;
    }

    static class RankingListHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_ranking)
        View ll_ranking;
        @Bind(R.id.iv_cate_left)
        ImageView iv_cate_left;
        @Bind(R.id.tv_cate_title)
        TextView tv_cate_title;
        @Bind(R.id.tv_cate_left1)
        TextView tv_cate_left1;
        @Bind(R.id.tv_cate_left2)
        TextView tv_cate_left2;
        @Bind(R.id.tv_cate_left3)
        TextView tv_cate_left3;

        public RankingListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnRankingClickListener {
        void onRankingClick(int position);
    }

}
