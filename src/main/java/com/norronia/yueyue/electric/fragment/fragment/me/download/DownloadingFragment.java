/*
 * Shows the songs that are still downloading, with a footer line that counts them. When the view
 * is created it turns on download notifications and reads the stored downloads on an IO thread. It
 * restores each download's progress there, then hands the list to the main thread, where the
 * adapter is built on first use. Progress and completion events arrive on the main thread and
 * update the matching row by id; a completed song is removed from the list. onDestroyView reverses
 * each step that onCreateView took.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.download.DownloadingAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadComplete;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadUpdate;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.utils.download.DownloadManager2;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载中
 */
public class DownloadingFragment extends BaseFragment {
    String TAG = DownloadingFragment.class.getSimpleName();

    @Bind(R.id.rv_downloading)
    RecyclerView rv_downloading;

    /** 底部提示 */
    BottomView bottomView;

    /** 列表 */
    List<MusicDownload> downloads = new ArrayList<>();

    /**
     * Built by the first refreshAdapter after the view is made and reset to null in onDestroyView,
     * so each new view gets a new adapter and footer.
     */
    DownloadingAdapter adapter;

    /**
     * Kept so onDestroyView can stop a load that is still running.
     */
    Subscription subscription;

    View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloading, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);

        // Turned on here even after an earlier setUserVisibleHint(false), and turned off again in
        // onDestroyView.
        DownloadManager2.getInstance().setNotifyEnabled(true);

        initViews();
        initData();
        loadDownloadList();

        return rootView;
    }

    private void initViews() {

    }

    private void initData() {

    }

    private void initFooter() {
        bottomView = new BottomView(getActivity());
        adapter.setFooterView(bottomView);
    }

    /**
     * 加载下载列表
     */
    private void loadDownloadList() {
        // subscribeOn runs fetchDownloads on an IO thread, and observeOn delivers its single
        // result to onDownloadsLoaded on the main thread.
        subscription = Observable.create(this::fetchDownloads)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .asObservable()
                .subscribe(this::onDownloadsLoaded);
    }

    /**
     * 获取下载列表
     */
    private void fetchDownloads(Subscriber subscriber) {
        // 手机存储数据
        List<MusicDownload> musicDownloads = MusicStore.getInstance().getDownloads();
        // A null result from the store skips this block and is emitted as null; onDownloadsLoaded
        // turns that into an empty list.
        if (musicDownloads != null) {
            Collections.reverse(musicDownloads);    // 反序
            String uid = SpUtils.getStringDefault("uid", "");
            // The try wraps the whole loop, so an exception leaves the later items unrestored, but
            // the list is still emitted below. The uid falls back to an empty string when none is
            // saved.
            try {
                for (MusicDownload download : musicDownloads) {
                    // 恢复下载进度
                    DownloadManager2.getInstance().restoreProgress(uid, download);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        subscriber.onNext(musicDownloads);
        subscriber.onCompleted();
    }

    @SuppressWarnings("unchecked")
    private void onDownloadsLoaded(Object value) {
        // The list is replaced rather than merged, so only the latest load is shown.
        downloads.clear();
        if (value != null) {
            downloads.addAll((List<MusicDownload>) value);
        }
        // 刷新列表
        refreshAdapter();
    }


    /**
     * 设置条目点击监听
     */
    private void setupDeleteListener() {
        adapter.setOnItemClickListener(new DownloadingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The entry is captured when the item is clicked and later removed by object
                // rather than by index.
                final MusicDownload download = downloads.get(position);
                CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setIntro("确定删除当前下载?");
                dialog.setSureListener(new CommonDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        DownloadManager2.getInstance().removeDownload(download.getId());
                        downloads.remove(download);
                        refreshAdapter();
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        if (adapter == null) {
            final WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
            rv_downloading.setLayoutManager(manager);
            // Item animations are turned off, so the frequent notifyItemChanged calls from
            // progress events redraw rows without animating them.
            rv_downloading.setItemAnimator(null);
            adapter = new DownloadingAdapter(getActivity(), downloads);

            // initFooter needs the new adapter, and updateCompletedText below needs the bottomView
            // that initFooter creates, so this order must hold.
            initFooter();
            rv_downloading.setAdapter(adapter);
            setupDeleteListener();
        } else {
            adapter.notifyDataSetChanged();
        }
        updateCompletedText();
    }

    /**
     * 更新底部提示文字
     */
    private void updateCompletedText() {
        int size = downloads.size();
        // For example, three entries give 共3首正在下载, and an empty list gives the no-downloads hint.
        if (size == 0) {
            bottomView.setCompletedText("还没有正在下载的歌曲");
        } else {
            bottomView.setCompletedText("共" + size + "首正在下载");
        }
    }

    /**
     * 更新某个条目
     */
    private void updateDownloadItem(final int position, final MusicDownload download) {
        MusicDownload phoneDownload = downloads.get(position);
        long progress = download.getProgress();
        long total = download.getTotal();
        // The list keeps its own entry; only progress and total are copied from the event's
        // object.
        phoneDownload.setProgress(progress);
        phoneDownload.setTotal(total);

        if (download.isCompleted()) {
            // 该条目下载完成，从列表移除
            downloads.remove(position);
            // A full refresh also updates the footer count, for example from 3 to 2.
            refreshAdapter();
        } else {
            // The adapter is null after onDestroyView, and the count check avoids notifying a row
            // that the adapter does not have.
            if (adapter != null && adapter.getItemCount() > position) {
                adapter.notifyItemChanged(position);
            }
        }
    }



    @Override
    public void onDestroyView() {
        // Clearing adapter makes the next created view build a new layout manager, adapter and
        // footer.
        DownloadManager2.getInstance().setNotifyEnabled(false);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        adapter = null;
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadComplete(EventDownloadComplete e) {
        // A completion is handled as a final update. updateDownloadItem removes the item when
        // isCompleted is true; a failed task stays and is redrawn.
        onEventDownloadUpdate(new EventDownloadUpdate(e.getMusicDownload()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadUpdate(EventDownloadUpdate e) {
        MusicDownload download = e.getMusicDownload();
        // Events whose ids are not in the list, including those that arrive before the first load
        // finishes, are ignored. Only the first matching entry is updated.
        for (int i = 0; i < downloads.size(); i++) {
            final MusicDownload phoneDownload = downloads.get(i);
            if (phoneDownload.getId().equals(download.getId())) {
                updateDownloadItem(i, download);
                return;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Notifications are switched on or off along with this page's visibility in the pager.
        DownloadManager2.getInstance().setNotifyEnabled(isVisibleToUser);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
