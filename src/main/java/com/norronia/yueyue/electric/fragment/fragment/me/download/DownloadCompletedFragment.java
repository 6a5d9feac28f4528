/*
 * Lists songs whose downloads have completed, read from MusicStore, and lets the user play them,
 * add a selection to the play list or delete a selection. onCreateView loads the stored list and
 * calls updateAdapter, which builds the adapter and wires every listener the first time and only
 * refreshes after that. Completed downloads that arrive through EventDownloadComplete go straight
 * to the top while the page is visible; otherwise they wait in pendingDownloads until
 * setUserVisibleHint next runs. Edit mode is entered from the adapter's manage control and left
 * through clearSelection, which also refreshes the footer count.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.download;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.RecommendAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadComplete;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.recommend.EventUpdateEdit;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadCompletedFragment extends BaseFragment {
    @Bind(R.id.rv_download_completed)
    RecyclerView rv_download_completed;

    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.ll_wait)
    LinearLayout ll_wait;
    @Bind(R.id.ll_delete)
    LinearLayout ll_delete;

    /**
     * Built once per view by updateAdapter and used by every listener that bindListeners sets.
     */
    RecommendAdapter adapter;
    BottomView bottomView;
    View rootView;
    String TAG = DownloadCompletedFragment.class.getSimpleName();
    /**
     * Rows shown by the adapter; onCreateView swaps in a new list before loading from the store.
     */
    List<MusicDownload> downloads = new ArrayList<>();
    /**
     * Completed downloads received while the page was not visible, newest first.
     */
    private List<MusicDownload> pendingDownloads = new ArrayList<>();

    private void initBottomView() {
        bottomView = new BottomView(getActivity());
        adapter.setFooterView(bottomView);
    }

    private void addHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_play, rv_download_completed, false);
        adapter.setHeaderView(header);
    }

    /**
     * The store's list is reversed before it is added, so its last entry shows at the top,
     * matching the insert-at-front order used for new completions.
     */
    private void loadLocalDownloads() {
        List<MusicDownload> items = MusicStore.getInstance().getCompletedDownloads();
        if (items != null) {
            Collections.reverse(items);
            downloads.addAll(items);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_completed, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        initView();
        initData();
        // Starting with a new list and a null adapter makes updateAdapter do its full setup for
        // this view.
        downloads = new ArrayList<>();
        adapter = null;
        loadLocalDownloads();
        updateAdapter();
        return rootView;
    }

    private void initView() {
    }

    private void initData() {
    }

    private void bindListeners() {
        // Collects the selected rows in list order; if none are selected, only a toast appears.
        ll_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<BaseMusic> items = new ArrayList<>();
                for (int i = 0; i < downloads.size(); i++) {
                    BaseMusic m = downloads.get(i);
                    if (m.isSelected()) {
                        items.add(m);
                    }
                }

                if (items.size() == 0) {
                    CustomToast.instance.showShort(getActivity(), "请至少选择一首");
                    return;
                }

                MusicPlayService.instance.addToPlayList(items);
                CustomToast.instance.showShort(getActivity(), "已加入播放列表");
                // Once the songs are queued, the selection is cleared and edit mode is left.
                clearSelection();
            }
        });

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<BaseMusic> toDeleteItems = new ArrayList<>();
                // Selected and unselected items are split in one pass before the dialog. The list
                // items are only removed if the user confirms.
                List<MusicDownload> newItems = new ArrayList<>();
                for (int i = 0; i < downloads.size(); i++) {
                    MusicDownload m = downloads.get(i);
                    if (m.isSelected()) {
                        toDeleteItems.add(m);
                    } else {
                        newItems.add(m);
                    }
                }

                if (toDeleteItems.size() == 0) {
                    CustomToast.instance.showShort(getActivity(), "请至少选择一首");
                    return;
                }

                CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setIntro("确定删除选中的歌曲?");
                dialog.setSureListener(new CommonDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        // Each confirmed item loses both its file and its store record. The list
                        // items are then removed from the current list.
                        for (int i = 0; i < toDeleteItems.size(); i++) {
                            BaseMusic m = toDeleteItems.get(i);
                            String id = m.getId();
                            CacheFiles.deleteMusicFile(m);
                            MusicStore.getInstance().removeCompleted(id);
                        }
                        downloads.removeAll(toDeleteItems);
                        // clearSelection redraws the rows and the count after the removal and
                        // leaves edit mode.
                        clearSelection();
                    }
                });
                // Nothing in this fragment changes unless the sure action fires.
                dialog.show();
            }
        });

        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The player is opened on every tap, but a new play list is posted only when the
                // tapped song is not already the current one.
                EventBus.getDefault().post(new EventOpenPlay());
                BaseMusic m = downloads.get(position);
                if (MusicPlayService.instance.isCurrent(m.getId())) {
                    return;
                }
                EventBus.getDefault().post(new EventSetPlayList(downloads, position));
            }
        });

        adapter.setOnItemMoreClickListener(new RecommendAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemMoreClick(int position) {
                BaseMusic baseMusic = downloads.get(position);
                new CommonMusicPopupWindow(getActivity(), baseMusic, rv_download_completed)
                        .showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // This adapter callback only clears the selection and leaves edit mode; nothing is deleted
        // here.
        adapter.setOnDeleteListener(new RecommendAdapter.OnDeleteListener() {
            @Override
            public void onClick4() {
                clearSelection();
            }
        });

        // The manage control shows the bottom bar and switches the adapter into edit mode.
        adapter.setOnManageListener(new RecommendAdapter.OnManageListener() {
            @Override
            public void onClick3() {
                ll_bottom.setVisibility(View.VISIBLE);
                adapter.setEditMode(true);
                updateAdapter();
            }
        });

        // Play all posts the whole list, starting at its first song.
        adapter.setOnPlayAllListener(new RecommendAdapter.OnPlayAllListener() {
            @Override
            public void onClick5() {
                EventBus.getDefault().post(new EventOpenPlay());
                EventBus.getDefault().post(new EventSetPlayList(downloads, 0));
            }
        });
    }

    private void updateAdapter() {
        // First call for this view: the layout manager, adapter, header, footer and listeners are
        // set up. bindListeners needs the adapter, so it runs last and once per adapter.
        if (adapter == null) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_download_completed.setLayoutManager(linearLayoutManager);
            adapter = new RecommendAdapter(getActivity(), downloads);
            addHeader();
            initBottomView();
            rv_download_completed.setAdapter(adapter);
            bindListeners();
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both paths, so any refresh also puts the footer back from a selection count to
        // the total.
        updateCountText();
    }

    private void updateCountText() {
        // For example, 12 rows give "共12首已下载"; an empty list gets its own text instead.
        if (downloads.size() == 0) {
            bottomView.setCompletedText("还没有下载完成的歌曲");
        } else {
            bottomView.setCompletedText("共" + downloads.size() + "首已下载");
        }
    }

    /**
     * Unselects every row, hides the bottom bar, leaves edit mode and refreshes the list and the
     * footer count.
     */
    private void clearSelection() {
        for (int i = 0; i < downloads.size(); i++) {
            downloads.get(i).setSelected(false);
        }
        ll_bottom.setVisibility(View.GONE);
        adapter.setEditMode(false);
        updateAdapter();
    }

    private void addCompletedDownload(MusicDownload musicDownload) {
        boolean isCompleted = musicDownload.isCompleted();
        // Only completed downloads are added; any other download is ignored.
        if (isCompleted) {
            downloads.add(0, musicDownload);
            updateAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadComplete(EventDownloadComplete eventDownloadComplete) {
        MusicDownload musicDownload = eventDownloadComplete.getMusicDownload();
        // When the page is visible, the download is shown at once; when it is hidden, a completed
        // download is queued. Example: if A and then B complete while hidden, pending is [B, A],
        // and later downloads starts with B, then A, then the older rows.
        boolean isVisible = getUserVisibleHint();
        if (isVisible) {
            addCompletedDownload(musicDownload);
        } else if (musicDownload.isCompleted()) {
            pendingDownloads.add(0, musicDownload);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay even) {
        // Nothing is updated on an empty list; otherwise the event's position and song id go to
        // the play service along with the list, view and adapter.
        if (downloads.size() == 0)
            return;
        BaseMusic baseMusic = even.getBaseMusic();
        int position = even.getPosition();
        String musicId = baseMusic.getId();
        position = even.getPosition();
        MusicPlayService.instance.notifyPlayingChangedWithOffset((List) downloads, rv_download_completed, adapter, position, musicId, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateEdit(EventUpdateEdit even) {
        // Counts the selected rows and shows the count in the footer; for example, 3 selected
        // gives "已选(3)首". The next updateAdapter puts the total back.
        int counter = 0;
        for (int i = 0; i < downloads.size(); i++) {
            MusicDownload m = downloads.get(i);
            if (m.isSelected()) {
                counter++;
            }
        }
        bottomView.setCompletedText("已选(" + counter + ")首");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on every visibility change. Any queued completions are added at the top in their
        // queued order, and the queue is emptied after the refresh.
        super.setUserVisibleHint(isVisibleToUser);
        if (pendingDownloads.size() > 0) {
            downloads.addAll(0, pendingDownloads);
            updateAdapter();
            pendingDownloads.clear();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // The rows and the adapter stay in their fields here; onCreateView replaces both when the
        // view is recreated.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }
}
