/*
 * Shows the user's collected dance tracks as a paged vertical list. onCreateView requests the
 * first page; MusicApi answers with an EventRecording or EventRecordingIOE carrying this class's
 * tag. appendMusic adds each page and moves currentPage and lastPage on, and updateList builds the
 * adapter once, then announces only the inserted rows. Adapter callbacks play all tracks, play
 * one, open a track's popup or open the download screen, mostly through EventBus posts. Two
 * untagged events pass play and download changes on to MusicPlayService.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.download.DownloadActivity;
import com.norronia.yueyue.electric.adapter.RecommendAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.download.EventGoDownload;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventRecording;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventRecordingIOE;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectDanceFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    View rootView;


    /**
     * Stamps each request, and filters the reply events by it.
     */
    private String tag = CollectDanceFragment.class.getSimpleName();
    @Bind(R.id.rv_relative) RecyclerView rv_relative;
    @Bind(R.id.bga_music_list) BGARefreshLayout bga_music_list;
    @Bind(R.id.load_view) LoadView load_view;

    RecommendAdapter<BaseMusic> adapter;
    List<BaseMusic> musicList = new ArrayList<>();
    BottomView footerView;

    boolean isLoading = false;
    /**
     * Both start at "1", and paging follows the page value each reply returns; loading more is
     * allowed only while the two differ.
     */
    String currentPage = "1";
    String lastPage = "1";

    List lastAdded; //最新数据集


    private void setupFooter() {
        footerView = new BottomView(getActivity());
        // Whatever this sets is rewritten by updateFooterText, which updateList calls right after.
        adapter.setFooterView(footerView);
        if (musicList.size() == 0) {
            footerView.setCompletedNone("还没有数据哦");
        } else {
            footerView.showPushToBottom();
        }
    }


    /**
     * 获取收藏的舞曲
     */
    private void requestMusic(boolean isRefresh){
        // Sends currentPage, which appendMusic has set to the page value from the last reply.
        isLoading = true;
        MusicApi.getInstance().loadRecordings(ApiUrls.COLLECT_DANCE_URL, null, currentPage, isRefresh, tag);
    }

    private void initData() {
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, a first reply with page "2" leaves lastPage "1" and currentPage "2", so a
        // pull requests page "2"; a reply that again says "2" makes them equal, and later pulls
        // only end the spinner.
        if (!isLoading && !currentPage.equals(lastPage)) {
            footerView.showLoadMore();
            requestMusic(false);
        } else {
            bga_music_list.endLoadingMore();
        }
        return false;
    }
    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_more_dance, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);

        initData();

        initLoadView();
        initRefreshLayout();

        // The first page is requested as soon as the view is created.
        requestMusic(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Nulled so a recreated view's first updateList builds a new adapter for its RecyclerView.
        adapter = null;
        super.onDestroyView();
    }


    private void playAll(){
        // The player opens first, then receives the whole list starting at index 0.
        EventBus.getDefault().post(new EventOpenPlay());
        EventBus.getDefault().post(new EventSetPlayList<>(musicList, 0));
    }

    private void goDownload(){
        // An empty stored uid counts as signed out.
        if ("".equals(SpUtils.getStringDefault("uid", ""))){
            CustomToast.instance.showShort(getActivity(), "请先登录");
        } else {
            startActivity(new Intent(getActivity(), DownloadActivity.class));
            // Posted sticky, so it stays available to subscribers that register after the new
            // activity starts.
            EventBus.getDefault().postSticky(new EventGoDownload<>(musicList));
        }
    }


    private void playMusic(int index){
        EventBus.getDefault().post(new EventOpenPlay());
        BaseMusic music = musicList.get(index);
        // If the tapped track is already current, the play list is left alone and only the player
        // opens.
        if (MusicPlayService.instance.isCurrent(music.getId()))  return;
        EventBus.getDefault().post(new EventSetPlayList<>(musicList, index));

    }

    private void showMusicPopup(int index){
        BaseMusic music = musicList.get(index);
        CommonMusicPopupWindow p = new CommonMusicPopupWindow(getActivity(), music, rv_relative);
        p.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void  loadMore(){
        // The load view's retry comes through here, so it does nothing while a request is pending.
        if (!isLoading) requestMusic(false);
    }

    private void handleLoadError(String msg){
        isLoading = false;
        bga_music_list.endLoadingMore();
        // The no-data message empties the list and lets updateList show the empty footer; other
        // errors show the failure view when nothing is listed, or a toast when tracks are already
        // shown.
        if ("没有数据".equals(msg)) {
            musicList.clear();
            updateList();
        } else {
            if (musicList.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }

    private void appendMusic(List<MusicDownload> list, String p){
        isLoading = false;
        bga_music_list.endLoadingMore();
        // Must be set before updateList, which sizes the inserted range from it.
        lastAdded = list;
        // The old page value moves into lastPage before currentPage takes the reply's page, so a
        // reply with an unchanged page value ends paging.
        lastPage = currentPage;
        currentPage = p;
        // Each page is appended after the tracks already shown.
        musicList.addAll(list);
        updateList();
    }

    private void updateList(){
        if (adapter == null){
            WrapContentLinearLayoutManager l = new WrapContentLinearLayoutManager(getActivity());
            rv_relative.setLayoutManager(l);
            // setupFooter needs the adapter, so it runs after construction and before the adapter
            // is attached.
            adapter = new RecommendAdapter<>(getActivity(), musicList);
            adapter.setEditMode(false);
            adapter.setShowEditControls(false);
            setupFooter();
            rv_relative.setAdapter(adapter);
            setAdapterListeners();

        } else {
            // Announces only the appended tail as inserted. For example, 20 tracks plus 10 new gives 30, so
            // start 20 and count 10.
            adapter.notifyItemRangeInserted(musicList.size() - lastAdded.size(), lastAdded.size());
        }
        updateFooterText();
        // The loading view is hidden once any list, even an empty one, is shown.
        load_view.setVisibility(View.GONE);

    }

    private void setAdapterListeners(){
        // Routes the adapter's play-all, edit toggle, row and more-button callbacks to this
        // class's handlers; the edit toggle opens the download screen.
        adapter.setOnPlayAllListener(() -> playAll());
        adapter.setOnEditToggleListener(() -> goDownload());
        adapter.setOnItemClickListener(position -> playMusic(position));
        adapter.setOnItemMoreClickListener(position -> showMusicPopup(position));
    }

    private void initRefreshLayout() {
        bga_music_list.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_music_list.setRefreshViewHolder(refreshViewHolder);
        bga_music_list.setPullDownRefreshEnable(false);
    }

    private void updateFooterText() {
        // Equal page values mean the last page is in: an empty list shows the no-data text,
        // otherwise the bottom marker appears; different values show the pull-up hint.
        if (currentPage.equals(lastPage)) {
            if (musicList.size() == 0) {
                footerView.setCompletedNone("还没有数据哦");
            } else {
                footerView.showPushToBottom();
            }
        } else {
            footerView.setCompletedMoreText("上拉加载更多");
        }
    }

    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), () -> loadMore());
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecording(EventRecording eventRecording) {
        // Ignores replies stamped with another tag.
        if (!tag.equals(eventRecording.getTag())) return;
        appendMusic(eventRecording.getList(), eventRecording.getP());
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecordingIOE(EventRecordingIOE eventRecordingIOE) {
        if (!tag.equals(eventRecordingIOE.getTag())) return;
        String msg = eventRecordingIOE.getMsg();
        handleLoadError(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay eventFirstPrePlay){
        // Not filtered by tag, so every such event reaches this page while it is registered; an
        // empty list has nothing to update.
        if(musicList.size() == 0) return;
        BaseMusic baseMusic = eventFirstPrePlay.getBaseMusic();
        int position = eventFirstPrePlay.getPosition();
        String id = baseMusic.getId();
        // Hands the list, view, adapter, the event's position and the track id to
        // MusicPlayService.
        MusicPlayService.instance.notifyPlayingChangedWithOffset(musicList, rv_relative, adapter, position, id, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext eventDownloadNext){
        // Also untagged, and skipped when no tracks are listed.
        if(musicList.size() == 0) return;
        String id = eventDownloadNext.getMusicDownload().getId();
        // The downloaded track is identified by id only, not by position.
        MusicPlayService.instance.notifyItemByIdWithOffset(musicList, rv_relative, adapter, id, false);
    }

}
