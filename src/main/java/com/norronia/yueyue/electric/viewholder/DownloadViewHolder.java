/*
 * Holds a download row's views: name, percentage text and progress bar, network speed, and delete
 * and play buttons. Each is looked up once in the constructor, so binding code can set them
 * directly on every bind.
 */
package com.norronia.yueyue.electric.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;

public class DownloadViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView progress; // 百分比
    public TextView delete; // 删除
    public TextView play; // 播放按钮
    public TextView internetSpeed;
    public ProgressBar progressBar;

    public DownloadViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.tv_name);
        progress = itemView.findViewById(R.id.tv_progress);
        progressBar = itemView.findViewById(R.id.progressBar);
        internetSpeed = itemView.findViewById(R.id.tv_internet_speed);
        delete = itemView.findViewById(R.id.tv_delete);
        play = itemView.findViewById(R.id.tv_play);
    }
}
