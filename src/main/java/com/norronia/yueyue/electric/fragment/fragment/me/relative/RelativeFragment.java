/*
 * Shows the recently played songs from MusicStore, in the reverse of the order the store returns
 * them, in a RecyclerView with a header and a count footer. musicList is shared with
 * RecommendAdapter, and every change to it is made in place. The adapter's callbacks put the list
 * into edit mode, delete selected songs from the store, and post EventBus events to play, download
 * or open a popup. Bus subscribers update the selection count and pass playback and download
 * changes to MusicPlayService. onCreateView binds views, registers on the bus and fills the list
 * before building the adapter, and onDestroyView undoes this.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.relative;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.download.DownloadActivity;
import com.norronia.yueyue.electric.adapter.RecommendAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.download.EventGoDownload;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.recommend.EventUpdateEdit;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelativeFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_relative, null, false);
        // The steps after this touch bound fields, so binding has to come first.
        ButterKnife.bind(this, rootView);
        // Registration lasts until onDestroyView, so the subscribers below only run while the view
        // and the adapter exist.
        EventBusHelper.register(this);
        initTitle();
        initBackButton();
        // The list is filled before the adapter is built, so the footer's first empty or count
        // state matches the data.
        loadMusicList();
        refreshAdapter();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        // Clearing the adapter makes the next onCreateView take the creation branch of
        // refreshAdapter. That branch attaches the listeners and the layout manager to the new
        // views.
        adapter = null;
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rv_relative)
    RecyclerView rv_relative;
    View rootView;
    RecommendAdapter adapter;
    /**
     * The adapter is given this same list object, so it must be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    List<BaseMusic> musicList = new ArrayList<>();
    BottomView bottomView;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.ll_delete)
    LinearLayout ll_delete;

    private void initBottomView() {
        bottomView = new BottomView(getActivity());
        adapter.setFooterView(bottomView);
        // This runs only when the adapter is created, so it reflects the list at that moment.
        // Later text changes come from updateCountText.
        if (musicList.size() == 0) {
            bottomView.setCompletedNone("还没有数据哦");
        } else {
            bottomView.showPushToBottom();
        }
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_play, rv_relative, false);
        adapter.setHeaderView(headerView);
    }

    private void loadMusicList() {
        List<BaseMusic> musics = MusicStore.getInstance().getRelativeMusic();
        musicList.clear();
        // A null result from the store is treated like an empty list.
        if (musics != null) {
            musicList.addAll(musics);
        }
        // Reversed in place. For example, store order A, B, C is shown as C, B, A.
        Collections.reverse(musicList);
    }

    private void updateCountText() {
        if (musicList.size() == 0) {
            bottomView.setCompletedText("还没有数据哦");
        } else {
            // For example, 3 songs show 共3首.
            bottomView.setCompletedText("共" + musicList.size() + "首");
        }
    }

    private void initListeners() {
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the list into selected songs to remove and unselected songs to keep, each
                // in its current display order.
                List<BaseMusic> selectList = new ArrayList<>();
                List<BaseMusic> unSelectList = new ArrayList<>();
                for (int i = 0; i < musicList.size(); i++) {
                    BaseMusic baseMusic = musicList.get(i);
                    if (baseMusic.isSelected()) {
                        selectList.add(baseMusic);
                    } else {
                        unSelectList.add(baseMusic);
                    }
                }
                // With nothing selected, nothing is removed and edit mode stays on.
                if (selectList.size() == 0) {
                    CustomToast.instance.showShort(getActivity(), "请至少选择一首");
                    return;
                }
                for (int i = 0; i < selectList.size(); i++) {
                    BaseMusic baseMusic = selectList.get(i);
                    String id = baseMusic.getId();
                    // Only the store entry is removed here. The shown list is rebuilt from the
                    // kept songs on the next two lines.
                    MusicStore.getInstance().removeRelative(id);
                }
                musicList.clear();
                musicList.addAll(unSelectList);
                // Clears any leftover flags, leaves edit mode and notifies the adapter, which then
                // shows only the kept songs.
                resetToRecent();
            }
        });
        adapter.setOnManageListener(new RecommendAdapter.OnManageListener() {
            @Override
            public void onClick3() {
                // Entering edit mode starts the count at zero. onEventUpdateEdit then rewrites
                // this title as items are selected.
                tv_title_view_name.setText("已选" + 0 + "首");
                ll_bottom.setVisibility(View.VISIBLE);
                adapter.setEditMode(true);
                refreshAdapter();
            }
        });
        adapter.setOnDeleteListener(new RecommendAdapter.OnDeleteListener() {
            @Override
            public void onClick4() {
                resetToRecent();
            }
        });
        adapter.setOnPlayAllListener(new RecommendAdapter.OnPlayAllListener() {
            @Override
            public void onClick5() {
                //去播放界面
                EventBus.getDefault().post(new EventOpenPlay());
                // Index 0 makes playback start from the first shown song. The event carries the
                // shared list object itself.
                EventBus.getDefault().post(new EventSetPlayList(musicList, 0));
            }
        });
        adapter.setOnEditToggleListener(new RecommendAdapter.OnEditToggleListener() {
            @Override
            public void onClick2() {
                // A missing or empty stored uid stops here with a toast, and the download screen
                // is not opened.
                if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                    CustomToast.instance.showShort(getActivity(), "请先登录");
                    return;
                }
                Intent intent = new Intent(getActivity(), DownloadActivity.class);
                startActivity(intent);
                // The event is sticky, so the download screen started just above can still receive
                // it after it registers.
                EventBus.getDefault().postSticky(new EventGoDownload<BaseMusic>(musicList));
            }
        });
        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EventBus.getDefault().post(new EventOpenPlay());
                // Position is used directly as an index into musicList.
                BaseMusic item = musicList.get(position);
                // If this song is already the current one, the play screen opens but the playlist
                // is not replaced.
                if (MusicPlayService.instance.isCurrent(item.getId())) {
                    return;
                }
                EventBus.getDefault().post(new EventSetPlayList(musicList, position));
            }
        });
        adapter.setOnItemMoreClickListener(new RecommendAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemMoreClick(int position) {
                BaseMusic item = musicList.get(position);
                CommonMusicPopupWindow popupWindow = new CommonMusicPopupWindow(getActivity(), item, rv_relative);
                // The popup is shown at the bottom center of the fragment's root view.
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    private void initBackButton() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only posts an event and does nothing else here.
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });
    }

    /**
     * The first call for each view creates the adapter, header, footer and listeners, so listeners are attached
     * only once per view. Later calls only notify the adapter, which works because musicList is changed in
     * place.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_relative.setLayoutManager(wrapContentLinearLayoutManager);
            adapter = new RecommendAdapter<>(getActivity(), musicList);
            addHeaderView();
            initBottomView();
            rv_relative.setAdapter(adapter);
            initListeners();
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after both branches, so the footer count follows every refresh, including after
        // deletes.
        updateCountText();
    }

    private void resetToRecent() {
        // Every selection flag is cleared, so the next edit session starts with none selected.
        for (int i = 0; i < musicList.size(); i++) {
            BaseMusic baseMusic = musicList.get(i);
            baseMusic.setSelected(false);
        }
        tv_title_view_name.setText("最近播放");
        ll_bottom.setVisibility(View.GONE);
        adapter.setEditMode(false);
        refreshAdapter();
    }

    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("最近播放");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateEdit(EventUpdateEdit event) {
        int selectCount = 0;
        // Counts the selected songs on each event. For example, 2 of 5 selected gives 已选(2)首.
        for (int i = 0; i < musicList.size(); i++) {
            BaseMusic baseMusic = musicList.get(i);
            if (baseMusic.isSelected()) {
                selectCount++;
            }
        }
        tv_title_view_name.setText("已选(" + selectCount + ")首");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay event) {
        // With an empty list, the service is not called.
        if (musicList.size() == 0) {
            return;
        }
        BaseMusic baseMusic = event.getBaseMusic();
        int position = event.getPosition();
        String id = baseMusic.getId();
        // Passes the list, the RecyclerView and the adapter so the service can update the row for
        // this song id and position.
        MusicPlayService.instance.notifyPlayingChangedWithOffset(musicList, rv_relative, adapter, position, id, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext event) {
        // With an empty list, the service is not called.
        if (musicList.size() == 0) {
            return;
        }
        String id = event.getMusicDownload().getId();
        // Only the song id from the download event is used to find the row for the service to
        // update.
        MusicPlayService.instance.notifyItemByIdWithOffset(musicList, rv_relative, adapter, id, true);
    }

}
