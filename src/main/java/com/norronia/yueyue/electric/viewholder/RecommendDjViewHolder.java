/*
 * Holds a recommended row's root layout, image and name, found once by id in the constructor.
 * Binding code can then set them and listen on the root.
 */
package com.norronia.yueyue.electric.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;

public class RecommendDjViewHolder extends RecyclerView.ViewHolder {

    public ImageView path;
    public TextView name;
    public LinearLayout root;

    public RecommendDjViewHolder(View itemView) {
        super(itemView);

        root = itemView.findViewById(R.id.ll_root);
        path = itemView.findViewById(R.id.iv_recommendDj_path);
        name = itemView.findViewById(R.id.tv_recommendDj_name);
    }
}
