/*
 * Wraps the given row view and looks up no child views, so there is nothing to bind.
 */
package com.norronia.yueyue.electric.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
