/*
 * Shows the music library tab: it requests category data through MusicApi and receives the result
 * or failure as EventBus events on the main thread. It drops empty categories and lists the rest
 * in an expandable RecyclerView. It also drives a playing indicator on iv_goto_play, which may run
 * only while the fragment is not paused (hidden, covered by the player or by an inner page) and
 * the play service reports playback. Taps on categories, songs and search post bus events that
 * open inner pages or the player. onCreateView binds views and registers on the bus before the
 * first load, and onDestroyView undoes both.
 */
package com.norronia.yueyue.electric.fragment.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.library.ExpandableCategoryAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.EventAppRunStatus;
import com.norronia.yueyue.electric.entity.event_bus.EventClosedPlay;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenDrag;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenedPlay;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibrary;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryIOE;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.skin.EventChangeSkinColor;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.recommend.RecommendMusic;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.CategoryListFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Set when a status 1 event arrives and compared when status 2 arrives; it starts at 0, so a
     * status 2 with no earlier status 1 always passes the one-hour check.
     */
    private long lastActiveTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_library, null, false);
        // Fills the @Bind fields through the generated binder; every field use below depends on
        // this running first.
        ButterKnife.bind(this, rootView);
        // Registered before loadData so the EventLibrary or EventLibraryIOE posted in reply
        // reaches this fragment.
        EventBusHelper.register(this);
        rootView.findViewById(R.id.fl_message).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_menu).setVisibility(View.GONE);

        txt_title.setText("乐库");

        // Casts the image's drawable to AnimationDrawable and stops it, so the indicator stays
        // idle until updatePlayAnimation sees playback.
        playingAnimation = (AnimationDrawable) iv_goto_play.getDrawable();
        playingAnimation.stop();

        initLoadView();
        initRefresh();
        bindClickListeners();
        // The initial load is not forced; only pull-to-refresh passes true.
        loadData(false);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding counts as paused and showing clears it, so the indicator runs only while the tab
        // is visible.
        paused = hidden;
        updatePlayAnimation();

    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    //----------------------------------- 组件绑定 --------------------------------------------------
    String tag = LibraryFragment.class.getSimpleName();

    //标题
    @Bind(R.id.iv_menu)
    View iv_menu;
    @Bind(R.id.rl_title_view2)
    View rl_title_view2;
    @Bind(R.id.rl_search)
    View rl_search;//搜索图标
    @Bind(R.id.txt_title)
    TextView txt_title;
    @Bind(R.id.iv_goto_play)
    ImageView iv_goto_play;

    //列表
    @Bind(R.id.bga_recommend)
    BGARefreshLayout bga_recommend;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.recycler_view_library)
    RecyclerView rv_recommend;

    //----------------------------------- 数据定义 --------------------------------------------------
    boolean loading = false;
    /**
     * This same list instance is handed to the adapter, and onEventLibrary refills it in place
     * before calling refreshList.
     */
    List<LibraryCategoryAll> categories = new ArrayList<>();

    //----------------------------------- 数据初始化 ------------------------------------------------
    ExpandableCategoryAdapter adapter;
    View rootView;

    //------------------------------------ 接口方法 -------------------------------------------------
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // A pull-down always forces a reload, unlike the initial and retry loads.
        loadData(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no load-more; the library is loaded as a whole.
        return false;
    }

    //--------------------------------- 试听动画设置 -------------------------------------------------
    AnimationDrawable playingAnimation;
    boolean paused = false;

    private void updatePlayAnimation(){
        // The drawable is assigned only in onCreateView, so calls before that do nothing.
        if(playingAnimation==null) return;

        // Paused stops the animation regardless of playback; unpaused starts it only if the play
        // service reports playing. For example, paused false with music playing starts it, and
        // opening the player then sets paused and stops it.
        if(paused){
            if(playingAnimation.isRunning()) {
                playingAnimation.stop();
            }
        }
        else{
            if(!playingAnimation.isRunning()&& MusicPlayService.instance.isPlaying()) {
                playingAnimation.start();
            }
        }

    }


    //-------------------------------- 拦截事件 ------------------------------------------------------

    @Override
    public boolean onBackPressed() {

        updatePlayAnimation();

        return false;
    }




    //------------------------------ Eventbus 通信方法 ---------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibrary(EventLibrary eventLibrary){

        // Clearing the flag lets the load view's retry start a new request again.
        loading = false;
        bga_recommend.endRefreshing();

        categories.clear();

        List<LibraryCategoryAll> cate_list = eventLibrary.getCate_list();
        // Empty categories are stripped from the event's own list, in place, before it is copied
        // into categories.
        removeEmptyCategories(cate_list);
        categories.addAll(cate_list);
        refreshList();
        load_view.setVisibility(View.GONE);

        try{
            // The first remaining category's songs become the play list. If every category was
            // empty, get(0) throws on the empty list and the catch keeps the fragment working. For
            // example, with three categories where only the second has songs, that one ends up at
            // index 0.
            MusicPlayService.instance.setPlayList((List) categories.get(0).getDance_list());
        }catch (Exception e){e.printStackTrace();}

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryIOE(EventLibraryIOE eventLibraryIOE){
        loading = false;
        bga_recommend.endRefreshingWithError();
        // With nothing on screen the full failure view with retry is shown; with earlier content
        // the list stays and only a toast reports the failure.
        if(categories.size()==0) {
            load_view.setVisibility(View.VISIBLE);
            load_view.setLoadFailed(getActivity());
        }
        else {
            CustomToast.instance.showShort(BaseApplication.instance, "加载失败!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay event){

        //在列表中高亮播放歌曲
        String id = event.getBaseMusic().getId();
        // Before any data has arrived there is nothing to highlight.
        if(categories.size()==0) return;

        MusicPlayService.instance.highlightInLibrary(categories, adapter, id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlay(EventPlay event){
        updatePlayAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPause(EventPause event){
        updatePlayAnimation();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenedPlay(EventOpenedPlay event) {
        // The player covers this page, so the indicator is paused until EventClosedPlay clears the
        // flag.
        paused = true;
        updatePlayAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClosedPlay(EventClosedPlay event) {
        paused = false;
        updatePlayAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPlay(EventFirstPlay event) {

        updatePlayAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterFragmentShow(EventInterFragmentShow event) {

        // An inner page (search or category) now covers the list; the matching
        // EventInterAlbumFragment2Hide clears the flag.
        paused = true;
        updatePlayAnimation();

    }

    //--------------------------------- 业务方法 ------------------------------------------------------
    public void loadData(boolean force){
        // loading stays true until onEventLibrary or onEventLibraryIOE clears it. loadData does
        // not check the flag itself; only the retry listener does.
        loading = true;
        MusicApi.getInstance().loadLibrary(force);
    }

    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry taps are ignored while a request is still pending.
                if(!loading)
                    loadData(false);
            }
        });
    }

    private void initRefresh() {
        // With this fragment as delegate, a pull-down calls onBGARefreshLayoutBeginRefreshing.
        bga_recommend.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);

        bga_recommend.setRefreshViewHolder(refreshViewHolder);
        bga_recommend.setPullDownRefreshEnable(true);
    }

    private void bindClickListeners() {

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventOpenDrag());
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        iv_goto_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventOpenPlay());
            }
        });

        // A View keeps only its last click listener, so this one, not the empty one above, handles
        // search taps.
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The inner-page event is posted before the page opens, so subscribers such as
                // this fragment mark themselves paused first.
                EventBus.getDefault().post(new EventInterFragmentShow(1));

                SearchFragment fragment = new SearchFragment();
                Bundle bundle = new Bundle();
                // The tag identifies this fragment; onEventInterAlbumFragment2Hide acts only on
                // events carrying the same tag.
                bundle.putString("tag", tag);
                fragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenMainSliding(LibraryFragment.this, fragment));
            }
        });

    }

    private void refreshList() {

        // The first data arrival builds the layout manager and adapter; later arrivals only
        // notify, since the adapter already holds the categories list.
        if(adapter==null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_recommend.setLayoutManager(layoutManager);
            rv_recommend.setHasFixedSize(true);
            rv_recommend.setNestedScrollingEnabled(false);

            adapter = new ExpandableCategoryAdapter(categories);
            setAdapterListeners();
            rv_recommend.setAdapter(adapter);
        }
        else{
            adapter.notifyDataSetChanged();
        }

    }

    private void setAdapterListeners() {
        adapter.setOnCategoryClickListener(new ExpandableCategoryAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(View view, int groupPosition) {

                // groupPosition indexes categories directly, so the adapter's groups must keep the
                // same order as this list.
                openCategory(categories.get(groupPosition));
            }

            @Override
            public void onItemClick(View view, int groupPosition, int childPosition) {

                // The player opens on every tap. If the tapped song is already current, nothing
                // more happens. Otherwise the whole category list is sent with the tapped index;
                // for example, the third song of group 1 posts that group's list with index 2.
                EventBus.getDefault().post(new EventOpenPlay());
                RecommendMusic recommendMusic = categories.get(groupPosition).getDance_list().get(childPosition);
                if (MusicPlayService.instance.isCurrent(recommendMusic.getId())) {
                    return;
                }
                EventBus.getDefault().post(new EventSetPlayList<>((List) categories.get(groupPosition).getDance_list(), childPosition));
            }

            @Override
            public void onActionClick(View view, int groupPosition, int childPosition) {
                RecommendMusic recommendMusic = categories.get(groupPosition).getDance_list().get(childPosition);
                // The popup is anchored on iv_menu and shown at the bottom centre of the window.
                CommonMusicPopupWindow popupWindow = new CommonMusicPopupWindow(getActivity(), recommendMusic, iv_menu);
                popupWindow.showAtLocation(iv_menu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }


        });
    }


    private void removeEmptyCategories(List<LibraryCategoryAll> cate_list) {

        List<LibraryCategoryAll> empty = new ArrayList<>();
        // Entries are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException. Null entries and categories with a
        // null or empty song list all count as empty.
        for(LibraryCategoryAll category : cate_list){
            if(category==null || category.getDance_list()==null || category.getDance_list().size()<1){
                empty.add(category);
            }
        }
        cate_list.removeAll(empty);
    }

    private void openCategory(LibraryCategoryAll category) {

        // Code 2 marks a category page, where the search page posts 1; either sets paused through
        // onEventInterFragmentShow.
        EventBus.getDefault().post(new EventInterFragmentShow(2));

        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        // The chosen category's id reaches the inner page under the key deliver_cate_id.
        bundle.putString("deliver_cate_id", category.getId());
        fragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeSkinColor(EventChangeSkinColor event) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        // Events carrying another fragment's tag are ignored. A match closes the sliding panel and
        // resumes the indicator.
        if(!tag.equals(event.getTag())) return;
        EventBus.getDefault().post(new EventCloseMainSliding());
        paused = false;


        updatePlayAnimation();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppRunStatus(EventAppRunStatus event){
        // Status 1 records the time. When status 2 arrives, the reload below runs once at least
        // 3,600,000 ms have passed. For example, status 2 ninety minutes later gives 5,400,000 ms
        // and triggers a non-forced load, while twenty minutes gives 1,200,000 ms and does
        // nothing.
        if(event.getStatus()== 1){
            lastActiveTime = System.currentTimeMillis();

        }
        else if(event.getStatus()== 2){

            // reload after being away for an hour or more
            if(System.currentTimeMillis()-lastActiveTime>= 3600000L){

                loadData(false);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext event){

        event.getMusicDownload().getId();

    }

}
