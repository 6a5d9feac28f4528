/*
 * Shows a paged list of tracks for an album or a music box, and keeps that list in step with
 * event-bus traffic. onCreateView binds the views, registers for events, reads the arguments and
 * starts the first load. loadData picks one of three MusicApi calls, and the reply comes back as
 * EventAlbumMusic or EventAlbumMusicIOE; those handlers replace or append items in musicList, then
 * setupAdapter builds or refreshes the adapter. Paging lives in page and lastPage, and equal
 * values mark the list as complete. The loading flag keeps requests from overlapping, and
 * onDestroyView undoes the registration and cancels requests tagged with TAG.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.inter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.album.EventAlbumMusic;
import com.norronia.yueyue.electric.entity.event_bus.album.EventAlbumMusicIOE;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadALL;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.download.EventGoDownload;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.EventInterSingerFragment2HideByAlbumId;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlayAll;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.normal_entity.album.AlbumMusic;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.EventDeleteFromBox;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.EventDeleteFromBoxIOE;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumInterFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    View rootView;
    @Bind(R.id.bga_singer_hot)
    BGARefreshLayout bga_singer_hot;
    @Bind(R.id.rv_singer_hot)
    RecyclerView rv_singer_hot;
    @Bind(R.id.load_view)
    LoadView load_view;

    String TAG = AlbumInterFragment.class.getSimpleName();

    RecommendAdapter adapter;

    /**
     * Set when a request is sent and cleared by either result handler; load-more and retry send
     * nothing while it is set.
     */
    boolean loading = false;
    /**
     * Handed to the adapter by reference, so it is changed in place (clear, addAll, remove) and
     * the adapter is then notified rather than replaced.
     */
    ArrayList<AlbumMusic> musicList = new ArrayList<>();

    /**
     * Holds only the most recent successful page; setupAdapter uses its size to find the inserted
     * range, and the delete handler removes from it as well.
     */
    List<AlbumMusic> albumMusics;
    /**
     * page is the value sent with the next request, taken from the last reply, and lastPage is the
     * value that was just requested; when the two are equal no further page is fetched.
     */
    String lastPage = "1", page = "1", albumId, singerId;
    BottomView bottomView;
    /**
     * Read from the "moreShowBtn" argument; a value of 1 turns the popup's collection button into
     * a remove action.
     */
    int showMoreButton;

    public String type;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the bind must come before the event post and the setup calls,
        // because they all use the bound views.
        rootView = inflater.inflate(R.layout.fragment_album_inter, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        // Hands the list view, with the value 2, to any subscriber of EventSetContainer.
        EventBus.getDefault().post(new EventSetContainer(rv_singer_hot, 2));
        initArguments();
        setupLoadView();
        setupRefresh();
        // The first load passes refresh=true, so its result replaces musicList instead of being
        // appended.
        loadData(true);
        return rootView;
    }

    /**
     * 初始化底部视图
     */
    private void initBottomView() {
        this.bottomView = new BottomView(getActivity());
        adapter.setFooterView(bottomView);
        // The footer text depends on whether the list is empty when the adapter is first built.
        if (musicList.size() == 0) {
            bottomView.setCompletedNone("还没有数据哦");
        } else {
            bottomView.showPushToBottom();
        }
    }

    /**
     * 接收参数
     */
    private void initArguments() {
        // Requires non-null arguments; albumId can later be replaced by
        // onEventInterSingerFragment2HideByAlbumId.
        albumId = getArguments().getString("album_id");
        singerId = getArguments().getString("singer_id");
        showMoreButton = getArguments().getInt("moreShowBtn");
        type = getArguments().getString("type");
    }

    /**
     * 更新适配器数据
     *
     * @param refresh 刷新还是加载的动作
     */
    private void setupAdapter(boolean refresh) {
        // The first call builds the layout manager, adapter, listeners and footer; later calls
        // only notify the existing adapter.
        if (adapter == null) {
            //构造适配器
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
            rv_singer_hot.setLayoutManager(manager);
            rv_singer_hot.setHasFixedSize(true);
            rv_singer_hot.setNestedScrollingEnabled(false);
            adapter = new RecommendAdapter(getActivity(), musicList);
            setupAdapterListeners();
            initBottomView();
            rv_singer_hot.setAdapter(adapter);
        } else if (refresh) {
            adapter.notifyDataSetChanged();
        } else {
            // Example: the list held 20 items and a page of 10 was appended, giving 30, so the
            // range starts at 30 - 10 = 20 with a count of 10. This relies on albumMusics being
            // the page that was just appended.
            adapter.notifyItemRangeInserted(musicList.size() - albumMusics.size(), albumMusics.size());
        }
        updateBottomView();
        // Hides the loading or error overlay once data, even an empty list, has been shown.
        load_view.setVisibility(View.GONE);
    }

    /**
     * 设置适配器监听器
     */
    private void setupAdapterListeners() {
        // 播放监听器
        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // EventOpenPlay is posted on every tap; if the tapped track is already the current
                // one, no new play list is posted.
                EventBus.getDefault().post(new EventOpenPlay());
                BaseMusic music = musicList.get(position);
                if (MusicPlayService.instance.isCurrent(music.getId())) {
                    return;
                }
                // Sends the whole list together with the tapped index.
                EventBus.getDefault().post(new EventSetPlayList(musicList, position));
            }
        });

        // 更多按钮监听器
        adapter.setOnItemMoreClickListener(new RecommendAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemMoreClick(int position) {
                final BaseMusic music = musicList.get(position);
                final CommonMusicPopupWindow window = new CommonMusicPopupWindow(getActivity(), music, rv_singer_hot);
                window.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // 从单个歌单中移除按钮
                if (showMoreButton == 1) {
                    CustomDrawableTextView button = window.getCollectionButton();
                    // If the popup has no collection button, nothing is replaced.
                    if (button == null) {
                        return;
                    }
                    button.setDrawableResource(R.drawable.icon_actionsheet_delete, 0);
                    button.setText("从歌单中移除");
                    button.setOnClickListener(v -> deleteMusic(window, music, v));
                }
            }

            /**
             * 删除音乐
             */
            private void deleteMusic(CommonMusicPopupWindow window, BaseMusic music, View v) {
                window.dismiss();
                LoadingDialog.show2(getActivity(), "正在处理..", 1);
                // The result arrives later as EventDeleteFromBox or EventDeleteFromBoxIOE, and
                // both handlers dismiss this dialog.
                MusicApi.getInstance().deleteFromMusicBox(albumId, music.getId(), musicList);
            }
        });
    }

    /**
     * 设置刷新逻辑
     */
    private void setupRefresh() {
        // The fragment is the delegate, so pull-up requests reach
        // onBGARefreshLayoutBeginLoadingMore.
        bga_singer_hot.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);//设置下拉刷新时的图片
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);//释放刷新时的图片
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);//刷新时的图片
        bga_singer_hot.setRefreshViewHolder(refreshViewHolder);
        // Pull-down refresh is off, which is why onBGARefreshLayoutBeginRefreshing is empty; only
        // pull-up loading is used.
        bga_singer_hot.setPullDownRefreshEnable(false);
    }

    /**
     * bottomView的个性化
     */
    private void updateBottomView() {
        // Example: page "1" is requested and the reply carries p "2", so lastPage is "1" and page
        // is "2"; they differ, so the footer offers more. If a reply then carries "2" again, both
        // are "2" and the footer shows the end state.
        if (page.equals(lastPage)) {
            if (musicList.size() == 0) {
                bottomView.setCompletedNone("还没有数据哦");
            } else {
                bottomView.showPushToBottom();
            }
        } else {
            bottomView.setCompletedMoreText("上拉加载更多");
        }
    }

    /**
     * 初始化加载视图
     */
    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry is ignored while a request is in flight.
                if (!loading) {
                    loadData(false);
                }
            }
        });
    }

    //BGA
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, so the caller goes on to handle it.
        return false;
    }

    /**
     * 上拉加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A pending request or a reached last page ends the load-more state at once, without
        // sending a request.
        if (loading || page.equals(lastPage)) {
            bga_singer_hot.endLoadingMore();
        } else {
            bottomView.showLoadMore();
            loadData(false);
        }
        return false;
    }

    /**
     * 加载数据
     */
    public void loadData(boolean refresh) {
        // Cleared only by a result event whose status is 0.
        loading = true;
        // A type of "Album" loads album tracks; otherwise an empty singerId selects the current
        // user's box, and a non-empty one selects another user's box. TAG goes with each request
        // so onDestroyView can cancel it, and refresh comes back as the event's isWait flag.
        if ("Album".equals(type)) {
            MusicApi.getInstance().loadAlbumMusic(albumId, TAG, page, 0, refresh);
        } else if (TextUtils.isEmpty(singerId)) { //我的音乐盒的数据
            MusicApi.getInstance().loadCurrentUserBoxMusic(albumId, TAG, page, 0, refresh);
        } else { //它人的音乐盒的数据
            MusicApi.getInstance().loadBoxMusic(singerId, albumId, TAG, page, 0, refresh);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops handlers from touching the views after unbind has nulled them;
        // pending tagged requests are cancelled too.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(TAG);
        super.onDestroyView();
    }

    /**
     * 数据加载成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlbumMusic(EventAlbumMusic event) {
        // Only events with status 0 are handled; any other status is ignored.
        if (event.getStatus() != 0) return;
        loading = false;
        bga_singer_hot.endLoadingMore();
        albumMusics = event.getList();
        lastPage = page;
        page = event.getP();

        // The refresh flag sent with the request: true replaces the list and does a full notify,
        // false appends and does a range insert.
        boolean wait = event.isWait();
        if (wait) {
            musicList.clear();
        }
        musicList.addAll(albumMusics);
        setupAdapter(wait);
    }

    /**
     * 数据加载失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlbumMusicIOE(EventAlbumMusicIOE ioe) {
        if (ioe.getStatus() != 0) return;
        String msg = ioe.getMsg();
        loading = false;
        bga_singer_hot.endLoadingMore();
        // This particular message is treated as an empty result and shows the empty footer. Any
        // other failure shows the error overlay if there is nothing to display, or only a toast if
        // items are already listed.
        if ("没有数据".equals(msg)) {
            musicList.clear();
            setupAdapter(true);
        } else if (musicList.size() == 0) {
            load_view.setVisibility(View.VISIBLE);
            load_view.setLoadFailed(getActivity());
        } else {
            CustomToast.instance.showShort(getActivity(), "加载失败");
        }
    }

    /**
     * 删除成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFromBox(EventDeleteFromBox event) {
        LoadingDialog.dismissLoading();
        String dance_id = event.getDance_id();
        // 从当前状态中去除
        for (int i = 0; i < albumMusics.size(); i++) {
            if (dance_id.equals(albumMusics.get(i).getId())) {
                albumMusics.remove(i);
                break;
            }
        }
        // 重新更新数据
        for (int i = 0; i < musicList.size(); i++) {
            if (dance_id.equals(musicList.get(i).getId())) {
                musicList.remove(i);
                break;
            }
        }
        // Uses a full refresh because a row was removed rather than appended.
        setupAdapter(true);
        CustomToast.instance.showShort(getActivity(), "删除成功");
        // Then asks MusicApi to reload the current user's music boxes, using the "tag" argument.
        MusicApi.getInstance().loadCurrentUserMusicBoxes(true, getArguments().getString("tag"), 1);
    }

    /**
     * 删除失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFromBoxIOE(EventDeleteFromBoxIOE event) {
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(getActivity(), "删除失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadALL(EventDownloadALL event) {
        // Acts only for the "AlbumFragment" tag; an empty stored uid sends the user to login
        // instead.
        if ("AlbumFragment".equals(event.getTag())) {
            if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                CustomToast.instance.showShort(getActivity(), "请先登录");
                LoginNavigator.startLoginActivity();
                return;
            }
            // 1. 启动界面
            Intent intent = new Intent(getActivity(), DownloadActivity.class);
            startActivity(intent);

            // 2. 传递数据
            EventBus.getDefault().postSticky(new EventGoDownload(musicList));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext event) {
        // An empty list has no row to update.
        if (musicList.size() == 0) {
            return;
        }
        String musicId = event.getMusicDownload().getId();
        // The list is cast to a raw List to pass it, together with the view and adapter, to the
        // service.
        MusicPlayService.instance.notifyItemById((List) musicList, rv_singer_hot, adapter, musicId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay event) {
        if (musicList.size() == 0) {
            return;
        }
        BaseMusic baseMusic = event.getBaseMusic();
        int position = event.getPosition();
        String musicId = baseMusic.getId();
        position = event.getPosition();
        MusicPlayService.instance.notifyPlayingChanged((List) musicList, rv_singer_hot, adapter, position, musicId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterSingerFragment2HideByAlbumId(EventInterSingerFragment2HideByAlbumId event) {
        String album_id = event.getAlbum_id();
        // Same album: nothing to do. Otherwise the fragment switches albums, shows the loading
        // overlay and reloads from page "1" with refresh, so the new album's tracks replace the
        // old ones.
        if (albumId.equals(album_id)) {
            return;
        }
        albumId = album_id;
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoading(getActivity());
        lastPage = page = "1";
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayAll(EventPlayAll event) {
        if (("AlbumFragment").equals(event.getTag())) {
            // Plays the whole list from index 0 when the tag matches.
            EventBus.getDefault().post(new EventSetPlayList(musicList, 0));
        }
    }
}
