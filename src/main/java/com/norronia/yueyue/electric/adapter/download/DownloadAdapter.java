/*
 * Shows a list of songs as rows with a name, a singer and a check icon, and lets the user tick
 * rows for download. Each tap flips the song's own selected flag, redraws the icon and posts an
 * EventUpdateDownloadSelected on the default EventBus. The selection therefore lives in the item
 * list, and other screens learn of changes through the event rather than through this adapter.
 */
package com.norronia.yueyue.electric.adapter.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.download.EventUpdateDownloadSelected;
import com.norronia.yueyue.electric.util.skin.SkinManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Though typed by T, each item is cast to BaseMusic when bound, so the list may hold only
 * BaseMusic objects.
 */
public class DownloadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private List<T> items;

    public DownloadAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        BaseMusic music = (BaseMusic) items.get(position);

        viewHolder.tv_music_name.setText(music.getName());
        viewHolder.tv_singer_name.setText(music.getSinger_name());

        // The ticked icon comes through SkinManager by the skin name checked_true, while the
        // unticked one is a fixed drawable.
        if(music.isSelected()){
            SkinManager.getInstance().applyImageDrawable(viewHolder.iv_check,"checked_true");
        }else {
            viewHolder.iv_check.setImageResource(R.drawable.checked_false);
        }

        // A fresh listener is set on every bind so it captures the song now shown; because the
        // flag is stored on the song, the tick survives recycling and is redrawn correctly on the
        // next bind.
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(music.isSelected()){
                    music.setSelected(false);
                    viewHolder.iv_check.setImageResource(R.drawable.checked_false);
                }else {
                    music.setSelected(true);
                    SkinManager.getInstance().applyImageDrawable(viewHolder.iv_check,"checked_true");
                }

                EventBus.getDefault().post(new EventUpdateDownloadSelected());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params while leaving its
        // attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_download,parent,false);

        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_root)
        LinearLayout ll_root;
        @Bind(R.id.iv_check)
        ImageView iv_check;
        @Bind(R.id.tv_music_name)
        TextView tv_music_name;
        @Bind(R.id.tv_singer_name)
        TextView tv_singer_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
