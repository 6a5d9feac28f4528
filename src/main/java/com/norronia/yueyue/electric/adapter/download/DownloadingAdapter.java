/*
 * Lists downloads in progress, with an optional header before the rows and an optional footer
 * after them. getItemCount, getItemViewType and getDataPosition share one layout rule: the header
 * takes slot 0 and shifts every item down by one, and the footer takes the last slot. Start and
 * pause go straight to the DownloadManager2 singleton. Delete is only reported to the
 * OnItemClickListener, which must change the list and refresh the adapter itself.
 */
package com.norronia.yueyue.electric.adapter.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.util.file.FileSizeUtil;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.DownloadTemp;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.utils.download.DownloadManager2;
import com.norronia.yueyue.electric.viewholder.DownloadViewHolder;
import com.norronia.yueyue.electric.viewholder.EmptyViewHolder;
import com.norronia.yueyue.electric.viewholder.FooterViewHolder;

import java.util.List;

public class DownloadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MusicDownload> items;
    private View headerView;
    private View footerView;

    public DownloadingAdapter(Context context, List<MusicDownload> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Turns an adapter slot into an index in items by taking one off when a header is present;
     * with a header, slot 3 is items.get(2).
     */
    public int getDataPosition(RecyclerView.ViewHolder holder){
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    /**
     * Null until set, in which case delete taps do nothing.
     */
    OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);

    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Adds one slot for each header or footer present; for example, five items with only a footer
     * give 6.
     */
    @Override
    public int getItemCount() {
        if (headerView == null && footerView == null) {
            return items.size();
        } else if(headerView != null && footerView != null){
            return items.size() + 2;
        }else {
            return items.size() + 1;
        }
    }

    /**
     * With five items and both extras, slot 0 is the header, slots 1 to 5 are items and slot 6 is
     * the footer; with the footer only, the footer sits at slot 5.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return ITEM_VIEW_TYPE_HEADER;
        }

        if (footerView != null) {
            if (headerView == null && position == items.size()) {
                return ITEM_VIEW_TYPE_FOOTER;
            }

            if (position == items.size() + 1) {
                return ITEM_VIEW_TYPE_FOOTER;
            }
        }
        return ITEM_VIEW_TYPE_ITEM;
    }

    /**
     * The header and footer values differ from the item value 1, and onCreateViewHolder switches
     * on all three.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 100;
    private static final int ITEM_VIEW_TYPE_FOOTER = 101;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    @Override
    @SuppressLint("StringFormatMatches")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer holders are not DownloadViewHolder, so they get no data here.
        if(viewHolder instanceof DownloadViewHolder) {
            DownloadViewHolder holder = (DownloadViewHolder) viewHolder;
            final int dataPosition = getDataPosition(viewHolder);
            MusicDownload download = items.get(dataPosition);
            final String id = download.getId();
            holder.name.setText(download.getName());

            long complete = download.getProgress();
            long total = download.getTotal();

            double downloadTotal = FileSizeUtil.format(total,3);
            double completes = FileSizeUtil.format(complete,3);
            // Percent stays 0 while total is 0, which avoids a division by zero; with 512 of 2048
            // done, 51200 / 2048 gives 25, and integer division truncates any fraction.
            int percent = 0;
            if(total != 0){
                int progress = (int) ((complete * 100)/total);
                percent = progress;
            }
            holder.progress.setText(context.getString(R.string.format_file_download,completes,downloadTotal));

            long time = System.currentTimeMillis();
            holder.internetSpeed.setText(percent+"%");
            // Each bind stamps the download with the current time.
            download.setUpdateTime(time);

            holder.progressBar.setProgress(percent);

            // The label reflects DownloadManager2's state at bind time: "暂停" while downloading,
            // "开始" otherwise.
            if(DownloadManager2.getInstance().isDownloading(id)){
                holder.play.setText("暂停");
            }else {
                holder.play.setText("开始");
            }

            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is read again at click time, since the download may have started
                    // or stopped after binding. Starting wraps the download in a DownloadTemp and
                    // queues it through addDownloadQuietly; the label is not changed in that
                    // branch and keeps showing 开始 until the row is bound again.
                    if(DownloadManager2.getInstance().isDownloading(id)){
                        DownloadManager2.getInstance().cancel(id);
                        holder.play.setText("开始");
                    }else {
                        DownloadTemp temp = new DownloadTemp(download);
                        DownloadManager2.getInstance().addDownloadQuietly(temp,true);
                    }
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time, so it no longer matches if the list
                    // shifts without this row being rebound.
                    if(listener != null){
                        listener.onItemClick(dataPosition);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header view is wrapped in a FooterViewHolder and the footer view in an
        // EmptyViewHolder; an unknown view type falls through to the null return.
        switch (viewType) {
            case ITEM_VIEW_TYPE_ITEM:
                View view = LayoutInflater.from(context).inflate(R.layout.item_downloading,parent,false);
                return new DownloadViewHolder(view);
            case ITEM_VIEW_TYPE_HEADER:
                return new FooterViewHolder(headerView);
            case ITEM_VIEW_TYPE_FOOTER:
                return new EmptyViewHolder(footerView);
            default:
        }
        return null;
    }

}
