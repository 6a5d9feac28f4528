/*
 * Shows a list of SingerMusic entries as numbered rows, and each song's name turns green when the
 * play service reports that song as current. Each song's play flag is set to match as the row is
 * bound. The constructor caches the default name color. Binding reads the song by the holder's
 * layout position and wires a row tap to the listener set beforehand. Every row uses view type 1,
 * whose holder gets its views through ButterKnife.
 */
package com.norronia.yueyue.electric.adapter.play;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerMusic;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.service.MusicPlayService;

import java.util.List;

public class PlayLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener itemClickListener;

    Activity activity;
    private List<SingerMusic> songs;
    int defaultTextColor;

    public PlayLeftAdapter(Activity activity, List<SingerMusic> songs) {
        this.activity = activity;
        this.songs = songs;
        defaultTextColor = activity.getResources().getColor(R.color.play_left_text);
    }

    /**
     * Layout position is where the holder sits in the latest layout, and the bind step uses it to
     * pick the song.
     */
    public int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    /**
     * Must be set before rows are bound, because rows bound while it is null get no click handler.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final int position = getHolderPosition(holder);
        final SingerMusic song = songs.get(position);

        if (holder instanceof HolderPlayLeft) {
            final HolderPlayLeft playHolder = (HolderPlayLeft) holder;
            // The shown number comes from the bind index, so index 0 reads "1", while the song
            // itself is picked by layout position above.
            playHolder.tv_num.setText(i+1+"");
            playHolder.tv_name.setText(song.getName());
            String current_play_song_id=song.getId();
            // The song's play flag is rewritten on every bind, so entries in the shared list
            // follow whatever the service last reported.
            if(MusicPlayService.instance.isCurrent(current_play_song_id)){
                int playingColor=ResUtils.getColor(R.color.green);
                song.setPlay(true);
                playHolder.tv_name.setTextColor(playingColor);
            }else{
                song.setPlay(false);
                playHolder.tv_name.setTextColor(defaultTextColor);
            }
            if (itemClickListener != null) {
                playHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time, so it keeps the value from that
                        // bind until the row is bound again.
                        itemClickListener.onItemClick(playHolder, position);

                    }
                });
            }
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // Only type 1 builds a holder and any other type returns null, though getItemViewType
        // never yields another.
        switch (i) {
            case 1:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(com.dianyinge.com.R.layout.item_play_left, viewGroup, false);
                return new HolderPlayLeft(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        return 1;

    }


    public static class HolderPlayLeft extends RecyclerView.ViewHolder {
        @Bind(com.dianyinge.com.R.id.ll_root)
        View ll_root;
        @Bind(com.dianyinge.com.R.id.tv_num)
        TextView tv_num;
        @Bind(com.dianyinge.com.R.id.tv_name)
        TextView tv_name;
        public HolderPlayLeft(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

}
