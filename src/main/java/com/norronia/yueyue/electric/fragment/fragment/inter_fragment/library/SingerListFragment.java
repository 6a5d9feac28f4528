/*
 * Shows a paged list of singers whose data arrives only through event-bus messages. onCreateView
 * binds the views, registers on the bus and asks MusicApi for the current page; onEventSingerList
 * or onEventSingerListIOE then fills singerList, builds or refreshes the adapter and sets the
 * footer. Further pages come from the load-more callback while currentPage and lastPage differ. A
 * row tap posts an event to open a SingerFragment in the sliding panel, and a child tap toggles
 * following, with the outcome reported in four attention events.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library;

import android.os.Bundle;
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
import com.norronia.yueyue.electric.adapter.library.SingerListAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventCloseSingerListSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventOpenSingerListSliding;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancel;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerList;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerListIOE;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerHotDJ;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.sliding.SingerListSlidingPanel;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingerListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * These views are filled by ButterKnife.bind in onCreateView and nulled by ButterKnife.unbind
     * in onDestroyView, so they are only usable in between.
     */
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rv_singer_list)
    RecyclerView rv_singer_list;
    @Bind(R.id.tv_cover)
    View tv_cover;
    @Bind(R.id.sll)
    ScrollableLayout sll;
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;
    @Bind(R.id.bga_singer_list)
    BGARefreshLayout bga_singer_list;
    List<SingerHotDJ> pageList;
    /**
     * Set when a request is sent and cleared by either result handler; retry and load-more both
     * skip new requests while it is true.
     */
    boolean isLoading;
    /**
     * Serves as the tag on every MusicApi call, for cancelByTag in onDestroyView, and to pick this
     * fragment's replies out of the bus.
     */
    String className = SingerListFragment.class.getSimpleName();
    String tag;
    SingerListAdapter<SingerHotDJ> adapter;
    View rootView;
    /**
     * The row whose follow state was last toggled; the attention handlers change this object, not
     * the item at the event's position.
     */
    private SingerHotDJ selectedSinger;
    /**
     * The request sends currentPage; on a result lastPage takes the sent value and currentPage
     * takes the response's p, so paging stops once a response echoes the page it was asked for.
     * Before any result both are "1", so load-more refuses until the first page sets them apart.
     */
    String currentPage = "1";
    String lastPage = "1";
    /**
     * Cleared and appended in place, never reassigned, and handed to the adapter's constructor;
     * updateSingerList notifies the adapter after each change.
     */
    List<SingerHotDJ> singerList = new ArrayList<>();
    BottomView bottomView;

    /**
     * Called only from updateSingerList once the adapter exists, so bottomView is null before the
     * first result; the text set here is overwritten straight away by updateBottomState.
     */
    private void initBottomView() {
        bottomView = new BottomView(getActivity());
        adapter.setHeaderView(bottomView);
        if (singerList.size() == 0) {
            bottomView.setCompletedNone("还没有数据哦");
        } else {
            bottomView.showPushToBottom();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before any field is touched, and bus registration precedes
        // requestSingerList so the result events have a subscriber.
        rootView = inflater.inflate(R.layout.fragment_singer_list, container, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        sll.setCutDistance(ResUtils.getDimenPx(R.dimen.title_height));
        presenter = new SingerListSlidingPanel(this, mySlidingPaneLayout);
        loadArguments();
        initLoadView();
        initViews();
        initRefreshLayout();
        bindListeners();
        requestSingerList(true);//进来的时候是重新加载
        return rootView;
    }

    SingerListSlidingPanel presenter;

    private void initViews() {

    }

    /**
     * 处理滑动布局的返回
     *
     * @return 已处理时返回 true，否则返回 false
     */
    @Override
    public boolean onBackPressed() {
        //先看能否处理
        boolean isHandled = presenter.handleBackPress();
        if (isHandled) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 接受设置标签
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        tag = arguments.getString("tag");
    }

    private void bindListeners() {

        //返回本地
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventInterAlbumFragment2Hide(tag));
            }
        });

        sll.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxY) {
                // The view tag records whether the title bar is opaque or transparent, so the
                // background is set only on a change. When maxY is 0 and scrollY is not negative
                // this branch is taken, so the division below never divides by zero then.
                if (scrollY >= maxY) {
                    if (!"non-transparent".equals(rl_title_view.getTag())) {
                        rl_title_view.setTag("non-transparent");
                        rl_title_view.setBackgroundColor(getResources().getColor(com.dianyinge.com.R.color.title_bar));
                    }
                } else {
                    if (!"transparent".equals(rl_title_view.getTag())) {
                        rl_title_view.setTag("transparent");
                        rl_title_view.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    // scale falls from 1 to 0 as scrollY goes from 0 to maxY, so the cover's alpha
                    // rises from 0 toward 0.5; with maxY 400 and scrollY 100, scale is 0.75 and
                    // alpha 0.125.
                    float scale = (float) (maxY - scrollY) / (float) maxY;
                    tv_cover.setAlpha(0.5f - 0.5f * scale);//alpha: 0（完全透明）到1（完全不透明）之间
                }
            }
        });
    }

    private void initLoadView() {
        // The load view covers the list until updateSingerList hides it; its retry asks again only
        // when no request is in flight.
        rootView.findViewById(R.id.fm_singer_list_sliding_right).setVisibility(View.VISIBLE);
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if (!isLoading) {//防止频繁操作
                    requestSingerList(false);
                }
            }
        });
    }

    private void requestSingerList(boolean isFirst) {
        // Nothing is returned here: MusicApi answers with EventSingerList or EventSingerListIOE,
        // and each of those clears isLoading.
        isLoading = true;
        MusicApi.getInstance().loadSingerList(currentPage, className, isFirst);
    }

    private void openSingerFragment(int position) {
        String singer_id = singerList.get(position).getId();
        SingerFragment fragment = new SingerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("singer_id", singer_id);
        bundle.putString("tag", "SingerListFragment");
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenSingerListSliding(fragment));
    }

    private void onAttentionClick(View view, int position) {
        String uid = SpUtils.getStringDefault("uid", "");
        // An empty or absent uid is treated as logged out: a toast is shown and neither the dialog
        // nor a request is started.
        if (null == uid || "".equals(uid)) {
            CustomToast.instance.showMessage("请登录后重试");
            return;
        }
        selectedSinger = adapter.getItem(position);
        LoadingDialog.show2(getActivity(), "正在处理..", 1);
        // The current follow status picks cancelAttention or addAttention; position and "3" travel
        // with the request so the reply can be matched by isMatching.
        if (ViewBinder.isVipFlagOn(selectedSinger.getAttent_status()))
            MusicApi.getInstance().cancelAttention(selectedSinger.getId(), position, className, "3");
        else
            MusicApi.getInstance().addAttention(selectedSinger.getId(), position, className, "3");
    }

    private void updateSingerList(boolean isFirst) {
        // The first result builds the layout manager, divider, adapter, callbacks and footer;
        // later results only notify the existing adapter.
        if (adapter == null) {//初始化
            WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_singer_list.setLayoutManager(wrapContentLinearLayoutManager);
            rv_singer_list.addItemDecoration(GridDividerDecoration.newHorizontal(getActivity(), 0, ResUtils.getDimenPx(R.dimen.dp_30)));

            adapter = new SingerListAdapter<>(getActivity(), singerList, false);

            bindAdapterCallbacks();

            initBottomView();
            rv_singer_list.setAdapter(adapter);
        } else {
            if (isFirst) {
                adapter.notifyDataSetChanged();
            } else {
                // Rows were appended at the end: with 30 items after adding a page of 10, this
                // reports an insert of 10 starting at 20.
                adapter.notifyItemRangeInserted(singerList.size() - pageList.size(), pageList.size());
            }
        }
        updateBottomState();
        sll.getHelper().setCurrentScrollableContainer(rv_singer_list);


        load_view.setVisibility(View.GONE);
    }

    private void bindAdapterCallbacks() {
        adapter.setItemClickListener((position) -> openSingerFragment(position));
        adapter.setChildClickListener((view, position) -> onAttentionClick(view, position));
    }

    @Override
    public void onDestroyView() {
        // Fields are nulled first; unregistering and cancelling className-tagged requests then
        // stop result events from being delivered after the views are gone.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(className);
        if (presenter != null) {
            presenter.unregisterFromBus();
        }
        super.onDestroyView();
    }

    private void initRefreshLayout() {
        bga_singer_list.setDelegate(this);

        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);

        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_singer_list.setRefreshViewHolder(refreshViewHolder);

        // Pull-down refresh is off, so onBGARefreshLayoutBeginRefreshing does nothing and only
        // load-more triggers requests.
        bga_singer_list.setPullDownRefreshEnable(false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {


    }

    /**
     * Refused while a request is in flight or when the page strings are equal, with endLoadingMore
     * resetting the layout at once; false is returned either way and the result handlers end
     * loading later.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //加载更多的时候可能恰好是最后一项
        if (isLoading || currentPage.equals(lastPage)) {
            bga_singer_list.endLoadingMore();
            return false;
        }
        bottomView.showLoadMore();
        requestSingerList(false);
        return false;
    }

    /**
     * No more pages and no items shows the empty text, no more pages with items shows the end
     * marker, and otherwise the pull-up prompt.
     */
    private void updateBottomState() {
        if (currentPage.equals(lastPage)) {
            if (singerList.size() == 0) {
                bottomView.setCompletedNone("还没有数据哦");
            } else {
                bottomView.showPushToBottom();
            }
        } else {
            bottomView.setCompletedMoreText("上拉加载更多");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttention(EventAttention clazz) {
        // Replies not tagged with className and "3" return before touching the dialog or the list.
        if (clazz.isMatching(className, "3")) {
            LoadingDialog.dismissLoading();
            CustomToast.instance.showMessage("关注成功");
        } else {
            return;
        }
        int position = clazz.getPosition();
        // A position outside the adapter's range leaves the list untouched, although the toast has
        // already been shown.
        if (position >= adapter.getItemCount() || position < 0) {
            return;
        }
        selectedSinger.setAttent_status("1");
        adapter.notifyItemChanged(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancel(EventAttentionCancel clazz) {
        if (clazz.isMatching(className, "3")) {
            LoadingDialog.dismissLoading();
            CustomToast.instance.showMessage("取关成功");
        } else {
            return;
        }
        int position = clazz.getPosition();
        if (position >= adapter.getItemCount() || position < 0) {
            return;
        }
        selectedSinger.setAttent_status("2");
        adapter.notifyItemChanged(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancelIOE(EventAttentionCancelIOE clazz) {
        // Failure replies are filtered by tag class only; the dialog is closed, the server's
        // message shown, and the row left as it was.
        String cn = clazz.getTagClass();
        if (!className.equals(cn)) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage(clazz.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionIOE(EventAttentionIOE clazz) {
        String cn = clazz.getTagClass();
        if (!className.equals(cn)) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage(clazz.getMsg());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide clazz) {
        if ("SingerListFragment".equals(clazz.getTag())) {
            EventBus.getDefault().post(new EventCloseSingerListSliding());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerList(EventSingerList clazz) {
        isLoading = false;
        bga_singer_list.endLoadingMore();
        // isWait() marks a result that replaces the list: with 20 rows, a replacing page of 10
        // leaves 10 rows, while an appended one makes 30.
        pageList = clazz.getList();
        lastPage = currentPage;
        currentPage = clazz.getP();
        boolean isFirst = clazz.isWait();
        if (isFirst) {
            singerList.clear();
        }
        singerList.addAll(pageList);
        updateSingerList(isFirst);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerListIOE(EventSingerListIOE clazz) {
        String msg = clazz.getMsg();
        isLoading = false;
        bga_singer_list.endLoadingMore();
        // "No data" is treated as an empty result, not an error: with nothing loaded it shows the
        // empty state, otherwise it ends paging and keeps the loaded list.
        if ("没有数据".equals(msg)) {
            if (singerList.size() == 0) {
                singerList.clear();
                updateSingerList(true);
            } else {
                // Equalising the page strings stops paging: load-more then refuses and
                // updateBottomState shows the end marker.
                lastPage = currentPage;
                updateBottomState();
            }
        } else {
            // Any other failure shows the retryable failure screen when nothing is loaded yet, or
            // only a toast when rows are already visible.
            if (singerList.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }

    }

}
