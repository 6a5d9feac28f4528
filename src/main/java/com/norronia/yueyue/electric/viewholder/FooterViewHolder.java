/*
 * Wraps a footer row view without looking up any child views; nothing is bound.
 */
package com.norronia.yueyue.electric.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
