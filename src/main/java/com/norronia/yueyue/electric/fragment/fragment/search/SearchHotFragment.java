/*
 * Shows the search history saved in MusicStore and lets the user pick, delete or clear entries.
 * loadHistory copies the stored list into historyList and passes on to setupRecyclerView. Picking
 * a row posts EventSearchHistoryClick with its text, and a row's clear action removes that row and
 * saves the rest. The clear button empties both the list and the store, and an
 * EventUpdateSearchHistory event reloads the list from the store on the main thread.
 */
package com.norronia.yueyue.electric.fragment.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.search.SearchHotAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.search.EventSearchHistoryClick;
import com.norronia.yueyue.electric.entity.event_bus.search.EventUpdateSearchHistory;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHotFragment extends BaseFragment
{
    @Bind(R.id.rv_search_hot)
    RecyclerView rv_search_hot;
    @Bind(R.id.tv_clear_history)
    TextView tv_clear_history;

    SearchHotAdapter adapter;
    /**
     * This list is refilled and edited in place and never reassigned. Each change is followed by a
     * notify call on the adapter.
     */
    List<String> historyList = new ArrayList<>();
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_hot, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        loadHistory();
        setupClearButton();
        return rootView;
    }

    private void loadHistory() {
        //读取历史
        List<String> h = MusicStore.getInstance().getSearchHistory();
        // Clearing first keeps a reload from duplicating entries, and a null stored history leaves
        // the list empty.
        historyList.clear();
        if (h != null) {
            historyList.addAll(h);
        }
        setupRecyclerView();
    }

    private void setupAdapterListeners() {
        adapter.setOnItemClickListener(position -> {
            String content = historyList.get(position);
            EventBus.getDefault().post(new EventSearchHistoryClick(content));
        });
        adapter.setOnClearListener(position -> {
            // The entry is removed from historyList before the adapter is notified, and the whole
            // remaining list is then saved. For example, deleting entry 1 of three saves the other
            // two.
            historyList.remove(position);
            adapter.notifyDataSetChanged();
            //更新保存
            MusicStore.getInstance().saveSearchHistory(historyList);
        });
    }

    private void setupClearButton() {
        tv_clear_history.setOnClickListener(view -> {
            historyList.clear();
            // The store is cleared by its own call, not by saving the empty list.
            adapter.notifyDataSetChanged();
            MusicStore.getInstance().clearSearchHistory();
        });
    }

    private void setupRecyclerView() {
        // The first call builds the adapter and attaches its listeners once; later reloads notify
        // it, or attach it again to a rebuilt view.
        if (adapter == null) {
            WrapContentLinearLayoutManager wLm = new WrapContentLinearLayoutManager(getActivity());
            rv_search_hot.setLayoutManager(wLm);
            adapter = new SearchHotAdapter(historyList, getActivity());
            rv_search_hot.setAdapter(adapter);
            setupAdapterListeners();
        } else if (rv_search_hot.getAdapter() != adapter) {
            rv_search_hot.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            rv_search_hot.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateSearchHistory(EventUpdateSearchHistory event) {
        // This runs on the main thread, so the list and the adapter are only changed from there.
        loadHistory();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
