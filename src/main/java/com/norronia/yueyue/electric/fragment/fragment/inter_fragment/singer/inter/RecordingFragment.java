/*
 * Shows a paged list of a singer's tracks, either downloads, liked tracks or history depending on
 * the type argument. loadData asks MusicApi for page currentP with className as the tag, and the
 * answer arrives later as a bus event: EventDownList or EventRecording go to onDataLoaded, and
 * their IOE variants go to onLoadFailed. The first answer builds the adapter with a header and a
 * footer, and later pages insert only their new rows. currentP and previousP act as paging
 * markers: load-more fetches only while they differ and no request is marked running, and
 * updateFooter picks the footer text from them.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.norronia.yueyue.electric.entity.event_bus.bought.EventDownList;
import com.norronia.yueyue.electric.entity.event_bus.bought.EventDownListIOE;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.download.EventGoDownload;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventRecording;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventRecordingIOE;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.NormalRefreshViewHolder;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordingFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private String className=RecordingFragment.class.getSimpleName();

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rv_relative)
    RecyclerView rv_relative;
    @Bind(R.id.bga_music_list)
    BGARefreshLayout bga_music_list;
    @Bind(R.id.load_view)
    LoadView load_view;

    private int type;//1 表示是下载, 2 表示是喜好,3表示是历史

    View rootView;

    RecommendAdapter adapter;
    /**
     * Kept across onDestroyView; rows of every loaded page are appended here and the adapter reads
     * it directly.
     */
    List<BaseMusic> musicList=new ArrayList<>();
    /**
     * Last page received; refreshList uses its size to mark only the newly appended rows as
     * inserted.
     */
    List downloads;
    private String singerId;
    BottomView footerView;
    /**
     * Set by load-more before a fetch and cleared by either result handler or onDestroyView; the
     * first fetch from onCreateView does not set it.
     */
    boolean loading=false;
    /**
     * Both start at 1, so load-more stays idle until the first answer moves currentP to the marker
     * it returns. Fetching with currentP 2 and getting p 2 back leaves both at 2, which ends
     * paging.
     */
    String currentP="1";
    String previousP="1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_relative,null,false);
        ButterKnife.bind(this,rootView);
        // Registers before any fetch, since answers arrive only as bus events.
        EventBusHelper.registerEvents(this);

        setupBackButton();
        readArguments();
        setupTitle();
        setupLoadView();
        setupRefresh();

        // An empty list fetches the first page; otherwise the adapter, which onDestroyView set to
        // null, is rebuilt over the kept rows.
        if (musicList.size()==0){
            loadData(false);
        }else {
            refreshList();
        }
        return rootView;
    }


    /** 添加底部加载更多 **/
    private void setupFooter() {
        // Runs only while refreshList builds the adapter, so the footer exists before updateFooter
        // touches it.
        footerView = new BottomView(this.getActivity());
        adapter.setFooterView(footerView);
        if (musicList.size()==0){
            footerView.setCompletedNone("还没有数据哦");
        }else {
            footerView.showPushToBottom();
        }
    }

    private void addHeaderView() {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.header_play,rv_relative,false);
        adapter.setHeaderView(view);
    }


    /**
     * Type 1 asks for the download list, type 2 uses attentionDanceListUrl, and any other value, 0
     * included, uses userPlayListUrl; every call here passes cache false.
     */
    private void loadData(boolean cache) {
        if (type==1){
            MusicApi.getInstance().loadDownloadList(singerId,currentP,cache,className);
        }else if (type==2){
            MusicApi.getInstance().loadRecordings(ApiUrls.attentionDanceListUrl,singerId,currentP,cache,className);
        }else {
            MusicApi.getInstance().loadRecordings(ApiUrls.userPlayListUrl,singerId,currentP,cache,className);
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        singerId = arguments.getString("singer_id");
        // getInt yields 0 when type is absent, which loadData and setupTitle treat as history.
        type = arguments.getInt("type");
    }

    /**
     * Ends the running load and the load-more spinner before choosing how to show the failure.
     */
    private void  onLoadFailed(String msg){
        loading=false;
        bga_music_list.endLoadingMore();
        // The "没有数据" message counts as an empty result. Before any rows load, the list is cleared
        // and the empty footer is shown, not an error; after that it ends paging.
        if ("没有数据".equals(msg)){
            // Equal markers stop further load-more and make updateFooter show the end or empty
            // footer.
            previousP=currentP;
            if (adapter==null){
                musicList.clear();
                refreshList();
            }else {
                updateFooter();
                load_view.setVisibility(View.GONE);
            }
        }else if (musicList.size()==0){
            load_view.setVisibility(View.VISIBLE);
            load_view.setLoadFailed(getActivity());
        }else {
            CustomToast.instance.showShort(getActivity(), "加载失败");
        }
    }

    private void onDataLoaded(List<MusicDownload> list,String p){
        loading=false;
        bga_music_list.endLoadingMore();
        // The new page is kept for refreshList, and the markers shift: previousP takes the marker
        // just fetched, currentP the one returned.
        downloads=list;
        previousP=currentP;
        currentP=p;
        musicList.addAll(list);
        //如果是第一次加载,那么初始化适配器, 否则进行局部刷新
        refreshList();
    }

    /**
     * Called from onCreateView with kept rows, from onDataLoaded, and from onLoadFailed on an
     * empty first answer; a null adapter selects the building branch.
     */
    private void refreshList() {
        if (adapter==null){
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
            rv_relative.setLayoutManager(manager);
            adapter=new RecommendAdapter(getActivity(),musicList);
            adapter.setEditMode(false);
            adapter.setShowEditControls(false);
            addHeaderView();
            setupFooter();
            rv_relative.setAdapter(adapter);
            setupAdapterListeners();
        }else {
            // Only the new rows are inserted, after the header row. With 20 rows already and 10
            // added, the range starts at 30 - 10 + 1 = 21 and covers 10 rows.
            adapter.notifyItemRangeInserted(musicList.size() - downloads.size() + 1,
                    downloads.size());
        }
        // Runs on both branches; footerView is only set in the building branch, so the first call
        // must go through it.
        updateFooter();

        // Hides the loading or failure overlay once rows or the empty footer are shown.
        load_view.setVisibility(View.GONE);
    }

    private void setupAdapterListeners() {
        adapter.setOnPlayAllListener(new RecommendAdapter.OnPlayAllListener() {
            @Override
            public void onClick5() {
                // Opens the player, then replaces the play list with all loaded rows starting at
                // index 0.
                EventBus.getDefault().post(new EventOpenPlay());
                EventBus.getDefault().post(new EventSetPlayList<BaseMusic>(musicList,0));
            }
        });

        adapter.setOnEditToggleListener(new RecommendAdapter.OnEditToggleListener() {
            @Override
            public void onClick2() {
                //本地判断uid
                if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                    CustomToast.instance.showShort(getActivity(), "请先登录");
                    return;
                }
                Intent intent=new Intent(getActivity(), DownloadActivity.class);
                startActivity(intent);
                // Posted sticky so DownloadActivity can still receive the list after it starts and
                // subscribes.
                EventBus.getDefault().postSticky(new EventGoDownload<BaseMusic>(musicList));
            }
        });

        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EventBus.getDefault().post(new EventOpenPlay());
                BaseMusic music=musicList.get(position);
                // The player is opened every time, but a track already playing keeps the current
                // play list instead of restarting it.
                if (MusicPlayService.instance.isCurrent(music.getId())){
                    return;
                }
                //设置播放列表,并从指定位置播放
                EventBus.getDefault().post(new EventSetPlayList<BaseMusic>(musicList,position));
            }
        });

        adapter.setOnItemMoreClickListener(new RecommendAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemMoreClick(int position) {
                BaseMusic music=musicList.get(position);
                CommonMusicPopupWindow popupWindow = new CommonMusicPopupWindow(getActivity(),music,rv_relative);
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
            }
        });

    }


    private void setupRefresh() {
        bga_music_list.setDelegate(this);
        NormalRefreshViewHolder refreshViewHolder = new NormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_music_list.setRefreshViewHolder(refreshViewHolder);
        // Pull-down refresh is off, so only the load-more callback drives fetching.
        bga_music_list.setPullDownRefreshEnable(false);
    }

    //上拉加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Fetches currentP only when no request is marked as running and the markers differ.
        // Otherwise it ends the load-more state and returns.
        if (!loading&&!currentP.equals(previousP)){
            loading=true;
            // The footer switches to its loading state; a successful answer replaces it through
            // the updateFooter call in refreshList.
            footerView.showLoadMore();
            loadData(false);
        }else {
            bga_music_list.endLoadingMore();
        }
        return false;
    }

    /**
     * 更新底部状态
     */
    private void updateFooter(){
        // Equal markers mean nothing more to fetch: an empty list shows 还没有数据哦, otherwise the
        // bottom-reached state; differing markers show the pull-up hint.
        if (currentP.equals(previousP)){
            if (musicList.size()==0){
                footerView.setCompletedNone("还没有数据哦");
            }else {
                footerView.showPushToBottom();
            }
        }else {
            footerView.setCompletedMoreText("上拉加载更多");
        }
    }

    private void setupBackButton() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a close event for the enclosing sliding view instead of handling
                // navigation here.
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });
    }


    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry is ignored while a load-more is marked running.
                if (!loading){
                    loadData(false);
                }
            }
        });
    }

    private void setupTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        // 1 gives 下载, 2 gives 喜欢, any other value 历史, matching the URL chosen in loadData.
        String title=type==1?"下载":(type==2?"喜欢":"历史");
        tv_title_view_name.setText(title);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay msg){

        // Ignored until rows exist; otherwise MusicPlayService updates the shown rows using the
        // event's position and the track id.
        if (musicList.size()==0){
            return;
        }
        BaseMusic mv1=msg.getBaseMusic();
        int lastTab=msg.getPosition();
        String id=mv1.getId();
        int position=msg.getPosition();
        MusicPlayService.instance.notifyPlayingChangedWithOffset(musicList,rv_relative,adapter,lastTab,id,true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext next){
        // Same guard as onEventFirstPrePlay; only the downloaded track's id is passed to
        // MusicPlayService to update its row.
        if (musicList.size()==0){
            return;
        }
        String id=next.getMusicDownload().getId();
        MusicPlayService.instance.notifyItemByIdWithOffset(musicList,rv_relative,adapter,id,true);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownList(EventDownList msg){
        // Answers tagged for other screens are dropped.
        if (!className.equals(msg.getTag())){
            return;
        }
        onDataLoaded(msg.getList(),msg.getP());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownListIOE(EventDownListIOE msg){
        if (!className.equals(msg.getTag())){
            return;
        }
        onLoadFailed(msg.getMsg());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecording(EventRecording msg){
        if (!className.equals(msg.getTag())){
            return;
        }
        onDataLoaded(msg.getList(),msg.getP());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecordingIOE(EventRecordingIOE msg){
        if (!className.equals(msg.getTag())){
            return;
        }
        onLoadFailed(msg.getMsg());
    }


    @Override
    public void onDestroyView() {
        // Drops the views, the bus registration and the adapter, but keeps musicList and the
        // markers so a recreated view shows the same rows.
        ButterKnife.unbind(this);
        EventBusHelper.unregisterEvents(this);
        adapter=null;
        loading=false;
        super.onDestroyView();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //下拉刷新已禁用
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }
}
