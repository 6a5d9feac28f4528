/*
 * Shows a vertical list of tracks and a grid of DJ tiles in one RecyclerView, with an optional
 * header view in slot 0 and an optional footer view in the last slot. getItemCount,
 * getItemViewType and getDataPosition shift positions by one when a header is set, and
 * onBindViewHolder uses that shifted index to read the shared item list. The editMode flag is
 * shared by header buttons, row clicks and binding: in edit mode a tap on a track row toggles its
 * selection and posts an EventUpdateEdit instead of calling the click listener. Listeners and
 * header or footer views take effect only for rows bound after they are set.
 */
package com.norronia.yueyue.electric.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.viewholder.EmptyViewHolder;
import com.norronia.yueyue.electric.viewholder.FooterViewHolder;
import com.norronia.yueyue.electric.viewholder.MusicViewHolder;
import com.norronia.yueyue.electric.viewholder.PlaylistHeaderViewHolder;
import com.norronia.yueyue.electric.viewholder.RecommendDjViewHolder;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.recommend.EventUpdateEdit;
import com.norronia.yueyue.electric.entity.normal_entity.recommend.RecommendDj;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.NumberFormatUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.f.playback.MusicVipUtils;

import java.util.List;

/**
 * T is the element type of the list; an element that is not a RecommendDj is bound as a BaseMusic,
 * so the list is expected to hold only those two kinds.
 */
public class RecommendAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both views come from the caller and are wrapped directly as holders; a null view removes its
     * slot from the count and from position arithmetic.
     */
    private View headerView, footerView;
    private Context context;
    private List<T> items;
    private OnItemClickListener itemClickListener;
    private OnItemMoreClickListener itemMoreClickListener;
    private OnPlayAllListener playAllListener;
    private OnEditToggleListener editToggleListener;
    private OnManageListener manageListener;
    private OnDeleteListener deleteListener;
    /**
     * Read at bind time and again inside click handlers, so a change reaches existing rows' clicks
     * at once but their visuals only on the next bind.
     */
    boolean editMode;
    /**
     * When false, binding leaves the visibility of the header's completed and playListIcon views
     * as the header view defines them.
     */
    boolean showEditControls = true;
    /**
     * Set through setCompactHeader; decides which holder class wraps the header slot in
     * onCreateViewHolder.
     */
    boolean compactHeader = false;

    public RecommendAdapter(Context context, List<T> data) {
        this.context = context;
        this.items = data;
    }

    /**
     * Returns the adapter itself so the call can be chained after the constructor.
     */
    public RecommendAdapter<T> setCompactHeader(boolean compactHeader) {
        this.compactHeader = compactHeader;
        return this;
    }

    /**
     * Returns the list the adapter reads from, so changes made through it show up once the caller
     * notifies the adapter.
     */
    public List<T> getItems() {
        return items;
    }

    // 根据position获取数据的时候，需要注意headerView和footerView的占位
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position; with a header, layout position 3 maps to item index 2, and
        // without one the index is unchanged.
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    /**
     * Receives the item index with the header offset already removed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnManageListener {
        void onClick3();
    }

    public interface OnDeleteListener {
        void onClick4();
    }

    public interface OnEditToggleListener {
        void onClick2();
    }

    public interface OnPlayAllListener {
        void onClick5();
    }

    /**
     * Receives the item index with the header offset already removed.
     */
    public interface OnItemMoreClickListener {
        void onItemMoreClick(int position);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only stores the flag; header buttons and track rows show the change the next time they are
     * bound, so the caller has to trigger a rebind.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.deleteListener = onDeleteListener;
    }

    public void setOnEditToggleListener(OnEditToggleListener onEditToggleListener) {
        this.editToggleListener = onEditToggleListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnManageListener(OnManageListener manageListener) {
        this.manageListener = manageListener;
    }

    public void setOnItemMoreClickListener(OnItemMoreClickListener onItemMoreClickListener) {
        this.itemMoreClickListener = onItemMoreClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts the slots: 5 items with both header and footer give 7, with only one of them 6,
        // with neither 5.
        if (headerView == null && footerView == null) {
            return items.size();
        } else if (headerView != null && footerView != null) {
            return items.size() + 2;
        }
        return items.size() + 1;
    }

    // View types: 100 header, 101 footer, 2 DJ item, 1 music item
    @Override
    public int getItemViewType(int position) {
        // The header takes slot 0 whenever it exists.
        if (headerView != null && position == 0) {
            return 100;
        }
        if (footerView != null) {
            // Without a header the footer sits right after the last item, at items.size(); with a
            // header it moves one further, to items.size() + 1, so for 5 items and both views slot
            // 6 is the footer.
            if (headerView == null && position == items.size()) {
                return 101;
            }
            if (position == items.size() + 1) {
                return 101;
            }
        }
        // Remaining slots are data rows; subtracting one when a header exists maps slot 1 to item
        // 0.
        Object object = headerView != null ? items.get(position - 1) : items.get(position);
        if (object instanceof RecommendDj) {
            return 2;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type other than the four handled below leaves holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 100:
                // Compact mode wraps the header in a FooterViewHolder, so onBindViewHolder
                // attaches no header listeners and changes no header visibility for it.
                if (compactHeader) {
                    holder = new FooterViewHolder(headerView);
                } else {
                    holder = new PlaylistHeaderViewHolder(headerView);
                }
                break;
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_vertical, parent, false);
                holder = new MusicViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_horizontal, parent, false);
                holder = new RecommendDjViewHolder(view);
                // The parent's left padding is reused both as the gap between tiles and as each
                // tile's bottom margin.
                int spacing = parent.getPaddingLeft();
                // four items per row with five gaps
                int width = (MainActivity.screenWidth - spacing * 5) / 4;
                RecommendDjViewHolder holder1 = (RecommendDjViewHolder) holder;

                // The image is made square at the tile width; the cast requires the image's parent
                // in item_recommend_horizontal to be a LinearLayout.
                LinearLayout.LayoutParams lpPath = (LinearLayout.LayoutParams) holder1.path.getLayoutParams();
                lpPath.width = width;
                lpPath.height = width;
                holder1.path.setLayoutParams(lpPath);

                // The root takes the same width and lets its height follow its content.
                ViewGroup.MarginLayoutParams lpRoot = (ViewGroup.MarginLayoutParams) holder1.root.getLayoutParams();
                lpRoot.width = width;
                lpRoot.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lpRoot.bottomMargin = spacing;
                holder1.root.setLayoutParams(lpRoot);
                break;
            case 101:
                // The footer is wrapped in an EmptyViewHolder, for which onBindViewHolder binds
                // nothing.
                holder = new EmptyViewHolder(footerView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlaylistHeaderViewHolder) {
            PlaylistHeaderViewHolder headerHolder = (PlaylistHeaderViewHolder) holder;
            // Each header listener is attached only if it was set before this bind.
            if (playAllListener != null) {
                headerHolder.playAllIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Play-all and the downloadIcon action are ignored while editing, whereas
                        // the manage and delete buttons below stay active.
                        if (editMode) {
                            return;
                        }
                        playAllListener.onClick5();
                    }
                });
            }
            if (editToggleListener != null) {
                headerHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editMode) {
                            return;
                        }
                        editToggleListener.onClick2();
                    }
                });
            }
            if (manageListener != null) {
                headerHolder.playListIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manageListener.onClick3();
                    }
                });
            }
            if (deleteListener != null) {
                headerHolder.completed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteListener.onClick4();
                    }
                });
            }
            // In edit mode the completed button replaces playListIcon and outside it the reverse,
            // so the header must be rebound after editMode changes.
            if (showEditControls) {
                if (isEditMode()) {
                    headerHolder.completed.setVisibility(View.VISIBLE);
                    headerHolder.playListIcon.setVisibility(View.GONE);
                } else {
                    headerHolder.completed.setVisibility(View.GONE);
                    headerHolder.playListIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Footer holders also reach this branch but match neither type check below, so nothing
            // is read from the list for them.
            final int dataPosition = getDataPosition(holder);

            if (holder instanceof RecommendDjViewHolder) {
                final RecommendDjViewHolder holderDj = (RecommendDjViewHolder) holder;
                final RecommendDj djItem = (RecommendDj) items.get(dataPosition);
                holderDj.name.setText(djItem.getSinger_name());
                // Loads the tile image with the music placeholder options; the listener only logs
                // failures together with the image path.
                com.bumptech.glide.Glide.with(context).applyDefaultRequestOptions(ImageOptions.getMusicNoneOptions()).load(djItem.getSinger_path()).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        AppLog.logInfoTagged(djItem.getSinger_path(), exception);
                        // Returning false lets Glide go on with its normal handling, such as
                        // showing the error image, after the log call.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holderDj.path);

                if (itemClickListener != null) {
                    holderDj.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // dataPosition is captured when the row is bound and already excludes
                            // the header offset.
                            itemClickListener.onItemClick(dataPosition);
                        }
                    });
                }

            } else if (holder instanceof MusicViewHolder) {
                final MusicViewHolder holder1 = (MusicViewHolder) holder;
                final BaseMusic music = (BaseMusic) items.get(dataPosition);
                bindMusicItem(context, holder1, music);
                if (itemClickListener != null) {
                    holder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In edit mode a tap flips the track's selected flag and its check
                            // icon in place without a rebind, then posts EventUpdateEdit on the
                            // default EventBus so subscribers can react to the new selection; the
                            // item click listener is not called.
                            if (editMode) {
                                if (music.isSelected()) {
                                    music.setSelected(false);
                                    holder1.check.setImageResource(R.drawable.icon_selected_no);
                                } else {
                                    music.setSelected(true);
                                    holder1.check.setImageResource(R.drawable.icon_selected);
                                }
                                org.greenrobot.eventbus.EventBus.getDefault().post(new EventUpdateEdit());
                                return;
                            }
                            itemClickListener.onItemClick(dataPosition);
                        }
                    });
                }
                if (itemMoreClickListener != null) {
                    // The more button is made visible only when a listener is set; otherwise its
                    // visibility stays as inflated or as an earlier binding left it.
                    holder1.more.setVisibility(View.VISIBLE);
                    holder1.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode) {
                                return;
                            }
                            // The more action is ignored while editing.
                            itemMoreClickListener.onItemMoreClick(dataPosition);
                        }
                    });
                }
                if (editMode) {
                    // While editing, the check icon shows the selection stored on the model.
                    holder1.check.setVisibility(View.VISIBLE);
                    if (music.isSelected()) {
                        holder1.check.setImageResource(R.drawable.icon_selected);
                    } else {
                        holder1.check.setImageResource(R.drawable.icon_selected_no);
                    }
                } else {
                    // Outside edit mode binding clears the model's selection flag, so selections
                    // are dropped for every row rebound after edit mode ends.
                    music.setSelected(false);
                    holder1.check.setImageResource(R.drawable.icon_selected_no);
                    holder1.check.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Static so it needs no adapter instance; it fills a track row from the model and the playback
     * service, and sets each view both ways because recycled holders keep the state of their
     * previous item.
     */
    public static void bindMusicItem(Context context, MusicViewHolder holder1, BaseMusic music) {
        String id = music.getId();
        MusicVipUtils.updateVipLabel(holder1.vipPlay, music);
        int white = ContextCompat.getColor(context, R.color.white_80);
        int white_5 = ContextCompat.getColor(context, R.color.white_50);
        int green = ContextCompat.getColor(context, com.dianyinge.com.R.color.green);
        int green_5 = ContextCompat.getColor(context, com.dianyinge.com.R.color.green);
        // A row counts as playing when MusicPlayService reports its id as current; the model's
        // play flag is set to match, and the title, singer and time switch from the white colours
        // to green.
        if (MusicPlayService.instance.isCurrent(id)) {
            music.setPlay(true);
            holder1.musicName.setTextColor(green);
            holder1.singerName.setTextColor(green_5);
            holder1.createTime.setTextColor(green_5);
        } else {
            music.setPlay(false);
            holder1.musicName.setTextColor(white);
            holder1.singerName.setTextColor(white_5);
            holder1.createTime.setTextColor(white_5);
        }

        holder1.musicName.setText(music.getName());
        holder1.singerName.setText(music.getSinger_name());
        // The play count is hidden for an empty hits value; otherwise it is formatted by
        // NumberFormatUtils and inserted into the format_play_amount string.
        if (TextUtils.isEmpty(music.getHits())) {
            holder1.playAmount.setVisibility(View.GONE);
        } else {
            if (holder1.playAmount.getVisibility() == View.GONE) {
                holder1.playAmount.setVisibility(View.VISIBLE);
            }
            String playAmount = NumberFormatUtils.formatNumber(music.getHits());
            holder1.playAmount.setText(context.getString(R.string.format_play_amount,
                    playAmount));
        }
        com.bumptech.glide.Glide.with(context).applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                .load(music.getPath())
                .into(holder1.path);
        // The downloaded badge needs both the file check in CacheFiles and a completed entry in
        // MusicStore for the same track.
        if (CacheFiles.isMusicDownloaded(music)
                && MusicStore.getInstance().isCompleted(music.getId())) {
            holder1.downloadExist.setVisibility(View.VISIBLE);
        } else {
            holder1.downloadExist.setVisibility(View.GONE);
        }
        // The create time is shown only when the model has a non-empty one.
        if (!TextUtils.isEmpty(music.getCreatetime())) {
            holder1.createTime.setText(music.getCreatetime());
            holder1.createTime.setVisibility(View.VISIBLE);
        } else {
            holder1.createTime.setVisibility(View.GONE);
        }

    }

    public void setOnPlayAllListener(OnPlayAllListener listener) {
        this.playAllListener = listener;
    }

    public void setShowEditControls(boolean showEditControls) {
        this.showEditControls = showEditControls;
    }

    /**
     * getItemCount, getItemViewType and getDataPosition read this field on every call, so setting
     * it shifts counts and positions; the adapter does not notify the RecyclerView itself.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Setting a header moves every data row down by one slot; the adapter does not notify the
     * RecyclerView itself.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
}
