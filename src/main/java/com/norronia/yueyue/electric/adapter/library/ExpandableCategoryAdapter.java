/*
 * Presents a two-level list in which each LibraryCategoryAll is a group header and the entries of
 * its getDance_list() are child rows. The expandable base adapter asks for counts and view types,
 * then calls the create and bind methods below. Group type 11 marks the first header and feeds a
 * different top margin into that header's layout params, while every child uses type 1 and the
 * shared music-row layout. One CategoryClickListener receives header clicks, row clicks and
 * more-button clicks, each reported with the positions captured when the row was bound.
 */
package com.norronia.yueyue.electric.adapter.library;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.RecommendAdapter;
import com.norronia.yueyue.electric.viewholder.ItemMoreViewHolder;
import com.norronia.yueyue.electric.viewholder.MusicViewHolder;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.widget.ItemMoreView;
import com.norronia.yueyue.electric.widget.expandable.ExpandableBaseAdapter;

import java.util.List;

public class ExpandableCategoryAdapter extends ExpandableBaseAdapter<ItemMoreViewHolder, MusicViewHolder> {
    /**
     * Kept by reference as given and read on every count and bind call, so changes made to it
     * reach the screen when rows are next bound.
     */
    private final List<LibraryCategoryAll> categories;
    private CategoryClickListener listener;
    /**
     * These colours are resolved once per adapter from BaseApplication.instance, so that instance
     * must already be set when the adapter is constructed.
     */
    int primaryTextColor = ContextCompat.getColor(BaseApplication.instance, R.color.white_80);
    int secondaryTextColor = ContextCompat.getColor(BaseApplication.instance, R.color.white_50);
    int normalTextColor = ContextCompat.getColor(BaseApplication.instance, com.dianyinge.com.R.color.green);
    int highlightTextColor = ContextCompat.getColor(BaseApplication.instance, com.dianyinge.com.R.color.green);

    public ExpandableCategoryAdapter(List<LibraryCategoryAll> categories) {
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Expects each category to have a dance list; an empty list gives a header with no
        // children.
        return categories.get(groupPosition).getDance_list().size();
    }

    // the first group header gets a smaller top margin
    @Override
    public int getGroupItemViewType(int groupPosition) {
        // The two values only need to differ; onCreateGroupViewHolder compares against 11 to
        // choose list_header_space, and any other value gets dp_22.
        return groupPosition == 0 ? 11
                : 12;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Every child is type 1, the only type onCreateChildViewHolder accepts; a new child type
        // needs a matching case there, or it throws.
        return 1;
    }

    @Override
    protected MusicViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_vertical, parent, false);
                return new MusicViewHolder(view);
            }
        }

        throw new IllegalArgumentException("unSupport viewType:" + viewType);
    }

    @Override
    protected ItemMoreViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Headers are built in code rather than inflated, so their minimum height and margins are
        // set here.
        ItemMoreView itemMoreView = new ItemMoreView(parent.getContext());
        Resources resources = parent.getContext().getResources();
        itemMoreView.setMinimumHeight(((int) resources.getDimension(com.dianyinge.com.R.dimen.dp_40)));
        ViewGroup.LayoutParams layoutParams = itemMoreView.getLayoutParams();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Params already on the view are
        // cast to RelativeLayout.LayoutParams below, so they must be of that type.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        }
        int margin_horizontal = (int) resources.getDimension(R.dimen.dp_16);
        // Example: group 0 is type 11 and uses list_header_space; group 3 is type 12 and uses
        // dp_22.
        int margin_top = viewType == 11 ? (int) resources.getDimension(com.dianyinge.com.R.dimen.list_header_space)
                : (int) resources.getDimension(R.dimen.dp_22);
        int margin_bottom = (int) resources.getDimension(com.dianyinge.com.R.dimen.dp_4);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
        layoutParams1.rightMargin = margin_horizontal;
        layoutParams1.leftMargin = margin_horizontal;
        layoutParams1.topMargin = margin_top;
        layoutParams1.bottomMargin = margin_bottom;
        itemMoreView.setLayoutParams(layoutParams1);
        return new ItemMoreViewHolder(itemMoreView);
    }

    @Override
    protected void onBindChildViewHolder(MusicViewHolder holder, final int groupPosition, final int childPosition) {
        List<? extends BaseMusic> musicList = categories.get(groupPosition).getDance_list();
        BaseMusic music = musicList.get(childPosition);
        RecommendAdapter.bindMusicItem(holder.itemView.getContext(),  holder, music);
        // Handlers are attached only when a listener exists at bind time. Rows bound earlier stay
        // without handlers, and the more button keeps its previous visibility, until they are
        // rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // groupPosition and childPosition are the final values from this bind, so they
                    // index categories as it stood at that moment.
                    listener.onItemClick(v, groupPosition, childPosition);
                }
            });
        }
        if (listener != null) {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onActionClick(v, groupPosition, childPosition);
                }
            });
        }

    }

    @Override
    protected void onBindGroupViewHolder(ItemMoreViewHolder holder, int groupPosition) {
        final LibraryCategoryAll category = categories
                .get(groupPosition);
        if (holder instanceof ItemMoreViewHolder) {
            ItemMoreView moreView = holder.moreView;
            moreView.setTextTitle(category.getName());
        }
        // Headers, like child rows, get a click handler only if the listener exists when they
        // bind.
        if (listener != null) {
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCategoryClick(v, groupPosition);
                }
            });
        }
    }

    /**
     * Call this before the list binds, or refresh the adapter afterwards, because handlers are
     * attached only during binding.
     */
    public void setOnCategoryClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public interface CategoryClickListener {
        void onActionClick(View view, int groupPosition, int childPosition);
        void onItemClick(View view, int groupPosition, int childPosition);
        void onCategoryClick(View view, int groupPosition);
    }
}
