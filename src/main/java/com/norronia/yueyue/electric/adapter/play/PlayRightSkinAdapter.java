/*
 * Shows the skin images cached by SkinManager as tappable tiles. A check mark goes on the tile
 * whose index matches the saved skin position, and taps are reported by position to an optional
 * listener. The id list is read once at construction, while the saved position is read afresh on
 * every bind.
 */
package com.norronia.yueyue.electric.adapter.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.util.SpUtils;

import java.util.List;

public class PlayRightSkinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    OnSkinClickListener skinClickListener;
    List<Integer> skinIds;

    public PlayRightSkinAdapter(Context context) {
        super();
        this.context = context;
        // Each entry is a drawable resource id, and the count of entries sets the number of tiles.
        skinIds = SkinManager.getInstance().getCachedIds();
    }

    public void setOnSkinClickListener(OnSkinClickListener skinClickListener) {
        this.skinClickListener = skinClickListener;
    }

    @Override
    public int getItemCount() {
        return skinIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final int position = i;
        ViewHolder viewHolder = (ViewHolder) holder;
        // This is read on each bind, so a rebind after the saved value changes moves the check.
        // With nothing saved, the default 1 marks the second tile.
        int currentSkinPos = SpUtils.getIntDefault("skin_position", 1);
        if (currentSkinPos == 0 && position == 0) {
            viewHolder.iv_check.setVisibility(View.VISIBLE);
        } else if (currentSkinPos == position) {
            viewHolder.iv_check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_check.setVisibility(View.GONE);
        }
        if (position == 0) {
            viewHolder.iv_skin.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            viewHolder.iv_skin.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        viewHolder.iv_skin.setImageResource(skinIds.get(position));
        // SkinManager supplies the check icon's drawable under the name checked_true rather than a
        // fixed resource.
        SkinManager.getInstance().applyImageDrawable(viewHolder.iv_check, "checked_true");
        // The handler is attached only when a listener was set before binding, and it reports this
        // bind's position.
        if (skinClickListener != null) {
            viewHolder.iv_skin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skinClickListener.onSkinClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_play_right, null, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_skin)
        ImageView iv_skin;
        @Bind(R.id.iv_check)
        ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnSkinClickListener {
        void onSkinClick(int position);
    }
}
