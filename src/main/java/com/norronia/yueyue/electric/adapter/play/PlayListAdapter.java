/*
 * Lists playlist items as numbered rows and colors each name green when the play service reports
 * that item's id as current, or a dimmer white otherwise. Row taps and delete taps are passed on
 * by position to two optional listeners. Although the type is generic, binding casts each item to
 * BaseMusic, so the list must hold BaseMusic objects. The colors are resolved once in the
 * constructor and reused on every bind.
 */
package com.norronia.yueyue.electric.adapter.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.service.MusicPlayService;

import java.util.List;

public class PlayListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items;
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnDeleteClickListener deleteClickListener;
    /**
     * The text colors are resolved once here, so binding does not look them up for each row.
     */
    int playingColor;
    int unplayedColor;
    int secondaryColor;

    public PlayListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        playingColor = ResUtils.getColor(R.color.green);
        unplayedColor = ResUtils.getColor(com.dianyinge.com.R.color.white_80);
        secondaryColor = ResUtils.getColor(com.dianyinge.com.R.color.normal_adadae);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Every holder is a PlayListHolder, because onCreateViewHolder only ever creates that
        // type.
        final PlayListHolder playListHolder = (PlayListHolder) holder;
        final int position = i;
        // An element that is not a BaseMusic fails here with a ClassCastException.
        BaseMusic playList = (BaseMusic) items.get(position);

        playListHolder.nameView.setText(playList.getName());
        // Numbers count from one, so position 0 shows "1" and position 9 shows "10".
        playListHolder.numberView.setText(String.valueOf(position+1));
        String current_play_song_id=playList.getId();
        // The item's play flag is rewritten on each bind to match the service, and the name color
        // follows it.
        if(MusicPlayService.instance.isCurrent(current_play_song_id)){
            playList.setPlay(true);
            playListHolder.nameView.setTextColor(playingColor);
        }else{
            playList.setPlay(false);
            playListHolder.nameView.setTextColor(unplayedColor);
        }
        // Each handler is attached only when its listener was set before binding, and it captures
        // this bind's position.
        if (itemClickListener != null) {
            playListHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        if (deleteClickListener != null) {
            playListHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClickListener.onDeleteClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(com.dianyinge.com.R.layout.item_play_list, viewGroup, false);
        return new PlayListHolder(view);
    }

    /**
     * Views are looked up directly by id, and ll_root must be a LinearLayout and iv_delete an
     * ImageView or the casts fail.
     */
    static class PlayListHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        TextView nameView;
        ImageView deleteView;
        LinearLayout rootLayout;

        public PlayListHolder(View itemView) {
            super(itemView);
            {
                rootLayout = (LinearLayout) itemView.findViewById(com.dianyinge.com.R.id.ll_root);
                nameView = (TextView) itemView.findViewById(com.dianyinge.com.R.id.tv_name);
                numberView = (TextView) itemView.findViewById(com.dianyinge.com.R.id.tv_no);
                deleteView = (ImageView) itemView.findViewById(com.dianyinge.com.R.id.iv_delete);
            }
        }
    }

    /**
     * Receives the tapped row's position as captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the position of the row whose delete icon was tapped.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
}
