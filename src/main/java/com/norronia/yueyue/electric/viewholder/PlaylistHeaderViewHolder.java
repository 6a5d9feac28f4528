/*
 * Caches the playlist header's controls: the play-all area and its icon, the download and play
 * list icons, and the completed label. They are found by id once, so code binding the header can
 * attach listeners and state without repeated lookups.
 */
package com.norronia.yueyue.electric.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;

public class PlaylistHeaderViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout playAll;
    public ImageView playAllIcon;
    public ImageView downloadIcon;
    public ImageView playListIcon;
    public TextView completed;

    public PlaylistHeaderViewHolder(View itemView) {
        super(itemView);
        playAll = itemView.findViewById(R.id.ll_play_all);
        playAllIcon = itemView.findViewById(R.id.iv_play_all);
        downloadIcon = itemView.findViewById(R.id.iv_download);
        playListIcon = itemView.findViewById(R.id.iv_play_list);
        completed = itemView.findViewById(R.id.tv_completed);
    }
}
