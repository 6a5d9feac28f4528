/*
 * Wraps an ItemMoreView and keeps it typed as moreView, so callers reach its own methods without
 * casting itemView.
 */
package com.norronia.yueyue.electric.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.norronia.yueyue.electric.widget.ItemMoreView;

public class ItemMoreViewHolder extends RecyclerView.ViewHolder {
    public ItemMoreView moreView;
    public ItemMoreViewHolder(ItemMoreView itemView) {
        super(itemView);

        moreView = itemView;
    }
}
