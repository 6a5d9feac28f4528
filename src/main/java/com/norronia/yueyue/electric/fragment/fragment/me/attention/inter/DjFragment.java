/*
 * Loads a paged list of DJs, either the followed list or the other list type, and lets the user
 * follow or unfollow each entry. onCreateView reads the type, sets up the refresh layout and the
 * loading view, and requests the first page. The network layer answers through EventBus, and the
 * subscriber methods append rows, advance the page markers and refresh the footer. Load-more keeps
 * requesting pages until a response's page marker equals the one before it. Tapping a row posts
 * the singer detail fragment to the sliding controller. Tapping the follow button sends a request,
 * and the result events update that row's status.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.attention.inter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.fans.FansAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancel;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.EventAttentionDj;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.EventAttentionDjIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding.EventOpenAttentionSliding;
import com.norronia.yueyue.electric.entity.normal_entity.fans_attention.AttentionDj;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DjFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    View rootView;
    @Bind(R.id.rv_recommend)
    RecyclerView rv_recommend;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.bga_dj_list)
    BGARefreshLayout bga_dj_list;

    FansAdapter<AttentionDj> adapter;
    /**
     * True from loadData until a list response or a list failure event arrives. It stops load-more
     * and retry from sending overlapping requests.
     */
    boolean loading;
    /**
     * The page to request next. Each list response replaces it with its p value, and it is
     * compared only with equals, never parsed.
     */
    String currentPage = "1";
    /**
     * The value currentPage held before the last response; when the two are equal there is no
     * further page. Example: the markers start as "1"/"1". A first response with p="2" gives
     * "1"/"2", so load-more is allowed. A later response with p="2" gives "2"/"2", and load-more
     * stops.
     */
    String previousPage = "1";
    /**
     * For example "DjFragment2" for type 2. It keeps the requests and results of the two list
     * types apart, and it is the key used to cancel them.
     */
    String eventTag;
    /**
     * The parent's tag, taken from the "tag" argument and forwarded to each SingerFragment opened
     * from this list.
     */
    String argTag;//参数

    /**
     * All rows shown so far. Row positions reported by the adapter index into this list.
     */
    List<AttentionDj> items = new ArrayList<>();
    /**
     * The rows of the latest response. They are already appended to items when refreshList runs,
     * and refreshList uses their count to report the inserted range.
     */
    List<AttentionDj> pendingItems;
    BottomView footer;

    private int listType;//该列表的类型


    private void addFooter() {
        footer = new BottomView(getActivity());
        adapter.addFooterView(footer);
    }

    private void loadData(boolean wait) {
        loading = true;
        // Type 2 loads the followed DJs; any other type loads the singer DJ list. wait is true
        // only for the first load from onCreateView, and the response handler clears items when
        // the event reports isWait.
        if (listType == 2) {
            MusicApi.getInstance().loadAttentionDjs(currentPage,wait,eventTag);
        } else {
            MusicApi.getInstance().loadSingerDjs(currentPage,wait,eventTag);
        }
    }

    /**
     * init data from send data
     */
    private void readArguments() {
        listType = getArguments().getInt("type_dj_key");
        // Appending the type lets two DjFragment instances of different types share the bus
        // without taking each other's follow results.
        eventTag = DjFragment.class.getSimpleName() + listType;
        argTag = getArguments().getString("tag");
    }

    //更新列表信息
    private void refreshList() {
        // The first call builds the adapter, the divider, the footer and the listeners once. Later
        // calls only report the newly appended rows.
        if (adapter == null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_recommend.setLayoutManager(layoutManager);
            rv_recommend.addItemDecoration(GridDividerDecoration.newHorizontal(getActivity(),0,
                    ResUtils.getDimenPx(R.dimen.dp_32)));
            adapter = new FansAdapter<>(R.layout.item_singer_list_horizontal, items);
            addFooter();
            bindListeners();
            rv_recommend.setAdapter(adapter);
        } else {
            // The inserted range starts where the new rows begin. For example, 30 rows after
            // appending 10 gives start 20 and count 10; an empty pendingItems gives count 0.
            adapter.notifyItemRangeInserted(items.size() - pendingItems.size(), pendingItems.size());
        }
        updateFooter();
        // Hides the full-screen loading or failure view once any list result is shown, even an
        // empty one.
        load_view.setVisibility(View.GONE);
    }

    /**
     * bind listener
     */
    private void bindListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                String id = items.get(position).getId();


                // The detail fragment receives the row's id, its position and the parent tag. It
                // is shown by SlidingController, which handles EventOpenAttentionSliding.
                SingerFragment singerFragment = new SingerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("singer_id",id);
                bundle.putString("tag",argTag);
                bundle.putInt("position",position);
                singerFragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenAttentionSliding(singerFragment));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
                    case R.id.tv_fans_follow:
                        String uId = SpUtils.getStringDefault("uid", "");
                        // An empty stored uid means the user is not logged in. The code prompts
                        // "请先登录" (please log in first), opens login and sends nothing.
                        if ("".equals(uId)) {
                            CustomToast.instance.showShort(getActivity(),"请先登录");
                            LoginNavigator.startLoginActivity();
                            return;
                        }
                        AttentionDj attentionDj = items.get(position);
                        // "1" means the DJ is already followed, so the tap unfollows; any other
                        // status follows. The position and "3" travel with the request and are
                        // checked in the result handlers.
                        String attent_status = attentionDj.getAttent_status();
                        // Shown before the request is sent. Each result handler for a matching
                        // request dismisses it.
                        LoadingDialog.show2(getActivity(),"正在处理..", 1);
                        if ("1".equals(attent_status)) {
                            MusicApi.getInstance().cancelAttention(attentionDj.getId(),
                                    position,eventTag, "3");
                        } else {
                            MusicApi.getInstance().addAttention(attentionDj.getId(),
                                    position,eventTag, "3");
                        }
                        break;
                }
            }
        });
    }

    /**
     * init BGA refresh layout
     */
    private void initRefresh() {
        bga_dj_list.setDelegate(this);
        // 初始化header
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_dj_list.setRefreshViewHolder(refreshViewHolder);
        // Pull-down refresh is turned off, so the delegate is used only for load-more.
        bga_dj_list.setPullDownRefreshEnable(false);
    }

    /**
     * update the footer view
     */
    private void updateFooter() {
        // Equal markers mean there is no further page. An empty list then shows "还没有数据哦" (no data
        // yet), and a non-empty list shows the end-of-list footer. Differing markers invite
        // another pull.
        if (currentPage.equals(previousPage)) {
            if (items.size() == 0) {
                footer.setCompletedNone("还没有数据哦");
            } else footer.showPushToBottom();
        } else {
            footer.setCompletedMoreText("上拉加载更多");
        }
    }

    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading((getActivity()), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads with wait set to false, and it is skipped while a request is still
                // outstanding.
                if (!loading) loadData(false);
            }
        });
    }

    /**
     * life cycle method
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dj, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        // Arguments come first, because loadData needs listType and eventTag.
        readArguments();
        initRefresh();
        initLoadView();
        loadData(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Cancels requests still in flight under this eventTag, so no list result arrives for a
        // destroyed view.
        HttpClient.getInstance().cancelByTag(eventTag);
        super.onDestroyView();
    }

    // 上拉加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Before the first response both markers are "1", so load-more does nothing until a
        // response advances currentPage.
        if (!loading && !currentPage.equals(previousPage)) {
            footer.showLoadMore();
            loadData(false);
        } else bga_dj_list.endLoadingMore();
        return false;
    }

    // 下拉刷新（已禁用）
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBackPressed() {
        // This list never consumes back presses.
        return false;
    }

    //-------------------------EVENT---------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttention(EventAttention event) {
        // The dialog, toast and row update belong only to requests this list issued with "3".
        if (!event.isMatching(eventTag, "3")) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(getActivity(),"关注成功");

        int position = event.getPosition();
        // Skips a position that is no longer valid, for example when the adapter is not built yet
        // or there are fewer rows than when the request was sent.
        if (adapter == null || position < 0 || position >= items.size()) {
            return;
        }
        // "1" is the followed status that the follow-button branch tests, so the next tap on this
        // row unfollows.
        items.get(position).setAttent_status("1");
        adapter.notifyItemChanged(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancel(EventAttentionCancel event) {
        if (!event.isMatching(eventTag, "3")) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(getActivity(),"取关成功");

        int position = event.getPosition();
        if (adapter == null || position < 0 || position >= items.size()) {
            return;
        }
        // "2" counts as not followed, so the next tap on this row follows again.
        items.get(position).setAttent_status("2");
        adapter.notifyItemChanged(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancelIOE(EventAttentionCancelIOE event) {
        String tagClass = event.getTagClass();
        // Failures match on eventTag alone, without the "3" check. The handler then clears the
        // dialog and shows the server's message.
        if (!eventTag.equals(tagClass)) return;

        LoadingDialog.dismissLoading();

        CustomToast.instance.showShort(getActivity(),event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionDj(EventAttentionDj event) {
        loading = false;
        // Ends any load-more in progress; on the first load there is none to end.
        bga_dj_list.endLoadingMore();

        // Must be saved before currentPage is overwritten, because updateFooter and load-more
        // compare the two.
        previousPage = currentPage;
        currentPage = event.getP();
        pendingItems = event.getDj_list();
        if (event.isWait()) {
            // For the first load the response replaces any earlier rows instead of being appended
            // to them.
            items.clear();
        }
        items.addAll(pendingItems);

        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionDjIOE(EventAttentionDjIOE event) {
        String msg = event.getMsg();
        loading = false;
        bga_dj_list.endLoadingMore();

        // "没有数据" (no data) is treated as an empty page, not as a failure. refreshList runs with no
        // new rows, and the page markers stay as they were.
        if ("没有数据".equals(msg)) {
            pendingItems = new ArrayList<>();
            refreshList();
            return;
        }
        // If nothing is on screen, the full-screen failure view offers a retry. If rows are
        // already shown, only a toast appears.
        if (items.size() == 0) {
            load_view.setVisibility(View.VISIBLE);
            load_view.setLoadFailed((getActivity()));
        } else {
            CustomToast.instance.showShort(getActivity(),"加载失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionIOE(EventAttentionIOE event) {
        String tagClass = event.getTagClass();
        // Handled the same way as the unfollow failure: check the tag, dismiss the dialog, show
        // the server's message.
        if (!eventTag.equals(tagClass)) return;

        LoadingDialog.dismissLoading();

        CustomToast.instance.showShort(getActivity(),event.getMsg());
    }


}
