/*
 * Binds a list of strings to inflated rows and forwards taps on a row or on its clear button, by
 * adapter position, to two optional listeners.
 */
package com.norronia.yueyue.electric.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;

import java.util.List;

/**
 * Rows of the search history: the search text, and a button that removes the row. The list is
 * the caller's own, so it stays the one the caller changes.
 */
public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.HistoryHolder> {

    /**
     * Held by reference and read on every bind and count. The adapter never notifies itself, so
     * whoever changes the list must call the RecyclerView notify methods.
     */
    private final List<String> items;
    private final Context context;
    /**
     * Either listener may stay null, and taps are then ignored.
     */
    private OnItemClickListener itemClickListener;
    private OnClearListener clearListener;

    public SearchHotAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so that the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.search_hot_adapter_item, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryHolder holder, int position) {
        holder.tvHistory.setText(items.get(position));
        // The position is read at click time, so rows removed meanwhile do not shift it.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(pos);
            }
        });
        // The clear button follows the same rule. NO_POSITION comes back once the row no longer
        // has an adapter position, for example after its item was removed, and such taps are
        // dropped.
        holder.ivClear.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (clearListener != null && pos != RecyclerView.NO_POSITION) {
                clearListener.onClear(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two views once per holder, so binding does not search the row again.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {
        TextView tvHistory;
        ImageView ivClear;

        HistoryHolder(View itemView) {
            super(itemView);
            tvHistory = itemView.findViewById(R.id.tv_search_history);
            ivClear = itemView.findViewById(R.id.iv_search_history_clear);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnClearListener {
        void onClear(int position);
    }
}
