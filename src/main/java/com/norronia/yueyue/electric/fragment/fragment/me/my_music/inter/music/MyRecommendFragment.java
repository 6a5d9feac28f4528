/*
 * Shows MyReviewMusic entries loaded with list type 3 in a RecyclerView that has a header and a
 * footer, and loads more pages only by pulling up. onCreateView asks MusicApi for the current
 * page. Replies arrive as EventBus events on the main thread and are filtered by status. Each
 * reply appends rows, builds the adapter on the first reply and shifts the page and lastPage
 * strings. Load-more is allowed only while the two pages differ and the loading flag is clear.
 * Deleting a row goes through a confirm dialog and a second request, and that reply removes the
 * row by its position.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.mymusic.MyMusicAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventDeleteMyMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventDeleteMyMusicIOE;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventMyMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventMyMusicIOE;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyReviewMusic;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyRecommendFragment extends BaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {
    String TAG = MyRecommendFragment.class.getSimpleName();
    @Bind(R.id.bga_review)
    BGARefreshLayout bga_review;
    @Bind(R.id.rv_review)
    RecyclerView rv_review;
    // 加载
    @Bind(R.id.load_view)
    LoadView load_view;
    /**
     * Backs the adapter: replies append to it and delete replies remove from it, so it grows page
     * by page.
     */
    List<MyReviewMusic> musicList = new ArrayList();
    /**
     * page is what the next request sends and lastPage is the page sent before the latest reply.
     * Example: page "1" and a reply with p "2" give lastPage "1" and page "2", so one more load is
     * allowed. A reply that repeats the page just sent makes them equal, and load-more stops.
     */
    String page = "1", lastPage = "1";
    View rootView;
    MyMusicAdapter adapter;
    BottomView footer;
    /**
     * True from requestData until a list reply or failure event arrives; it keeps load-more and
     * retry from sending a second request.
     */
    boolean loading;
    /**
     * 获取最新数据列表
     */
    List<MyReviewMusic> latestItems;

    /**
     * 添加底部尾部
     */
    private void addFooter() {
        footer = new BottomView(getActivity());
        adapter.addFooterView(footer);
    }

    private void addHeader(){
        // Inflated against rv_review without attaching it. The header shifts every data row by
        // getHeaderLayoutCount() in range notifications.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_my_music_recommend,rv_review,false);
        adapter.addHeaderView(view);
    }

    /**
     * 请求数据
     */
    private void requestData(boolean isFirst) {
        // Set before the call so that a load-more or a retry arriving before the reply is refused.
        loading = true;
        // The last argument 3 comes back as the event status that the list handlers below compare
        // with.
        MusicApi.getInstance().loadMyMusic(page, TAG, isFirst, 3);
    }

    /**
     * 刷新列表
     */
    private void refreshList(boolean notifyAll) {
        // The adapter, header and footer are built on the first reply, so footer is null until
        // then. Load-more only reaches footer once a reply has moved page past lastPage.
        if (adapter == null) {
            WrapContentLinearLayoutManager layoutManager = new
                    WrapContentLinearLayoutManager(getActivity());
            rv_review.setLayoutManager(layoutManager);
            adapter = new MyMusicAdapter(R.layout
                    .item_my_music_recommend);
            addHeader();
            addFooter();
            adapter.setNewData(musicList);
            rv_review.setAdapter(adapter);
            // 条目点击事件
            setItemClickListener();
        } else {
            // Otherwise only the appended tail is inserted. For example, 10 items plus 5 new
            // gives size 15 and a range starting at 15 - 5 = 10 after the header with count 5.
            if (notifyAll) {
                adapter.notifyDataSetChanged();
            } else
                adapter.notifyItemRangeInserted(adapter.getHeaderLayoutCount()
                        + musicList.size() - latestItems.size(), latestItems.size());
        }
        // Runs on every reply, including the first, and only after addFooter has created the
        // footer.
        updateFooter();
        // Hides the loading or failure view once rows, or the no-data reply, have been shown.
        load_view.setVisibility(View.GONE);
    }

    /**
     * 设置条目点击事件
     */
    private void setItemClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter,
                                         View view, int position) {
                switch (view.getId()) {
                    // 删除
                    case R.id.iv_delete:
                        // position indexes musicList and is passed to the delete request, whose
                        // reply hands it back to onEventDeleteMyMusic.
                        MyReviewMusic music = musicList.get(position);
                        CommonDialog dialog = new CommonDialog(getActivity());
                        dialog.setIntro("确定要删除" + music.getName() + "吗");
                        // The delete request is sent only when the user confirms the dialog.
                        dialog.setSureListener(() -> deleteMusic(music, position));
                        dialog.show();
                        break;
                    case R.id.iv_recommend:
                        CustomToast.instance.showShort(getActivity(),"敬请期待!");
                        break;
                }
            }
        });
    }

    /**
     * Shows a loading dialog and sends the delete request. The 0 passed here is the status the two
     * delete handlers check, and both of them dismiss the dialog.
     */
    private void deleteMusic(MyReviewMusic music,int position) {
        // 显示转圈
        LoadingDialog.show2(getActivity(), "正在删除", 1);
        // 请求网络
        MusicApi.getInstance().deleteMyMusic(0,
                music.getId(), position);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // The fragment receives the layout's load-more callbacks through this delegate.
        bga_review.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder
                (getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_review.setRefreshViewHolder(refreshViewHolder);
        // 只准上啦加载更多
        bga_review.setPullDownRefreshEnable(false);
    }

    private void updateFooter() {
        // On the last page the footer shows the end marker, otherwise the pull-up hint. An empty
        // list shows the no-data text in both branches.
        if (page.equals(lastPage)) {
            if (musicList.size() == 0) footer.setCompletedNone("还没有数据哦");
            else footer.showPushToBottom();
        } else {
            if (musicList.size() == 0) footer.setCompletedNone("还没有数据哦");
            else footer.setCompletedMoreText("上拉加载更多");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Refused when no further page exists or a request is pending; endLoadingMore resets the
        // layout here, and the reply handlers call it on the other path.
        if (page.equals(lastPage) || loading) {
            bga_review.endLoadingMore();
            return false;
        }
        footer.showLoadMore();
        requestData(false);
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Pull-down refresh is turned off in initRefresh, so this callback does nothing.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_review, null, false);
        ButterKnife.bind(this, rootView);
        // Registered before requestData so the fragment is already subscribed when the reply is
        // posted.
        EventBusHelper.register(this);
        // 初始化加载
        initLoadView();
        // 初始化刷新
        initRefresh();
        // 请求数据
        requestData(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing adapter makes the first reply after the next onCreateView build a new adapter
        // for the new RecyclerView.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        adapter = null;
        super.onDestroyView();
    }
    /**
     * 初始化加载
     */
    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(),
                new LoadView.RetryListener() {
                    @Override
                    public void onRetry() {
                        // 请求后台,并且前提条件是没有请求
                        if (!loading) {
                            // A retry sends the current page with isFirst false.
                            requestData(false);
                        }
                    }
                });
    }
    // 获取列表数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyMusic(EventMyMusic event) {
        // 不属于自己的话,不处理.
        if (event.getStatus() != 3) return;
        // Cleared first so that a later load-more or retry can send again.
        loading = false;
        // 停止刷新
        bga_review.endLoadingMore();
        // 更新数据
        lastPage = page;
        page = event.getP();
        /*
           新加载的数据
         */
        latestItems = event.getListRecommend();
        musicList.addAll(latestItems);
        // isWait chooses between a full redraw and inserting only the new tail.
        refreshList(event.isWait());
    }

    // 获取列表数据失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyMusicIOE(EventMyMusicIOE event) {
        // 不属于自己的话,不处理.
        if(event.getStatus() != 3) return;
        String msg = event.getMsg();
        loading = false;
        // 停止刷新
        bga_review.endLoadingMore();
        // 没有数据时清空列表
        if ("没有数据".equals(msg)) {
            // Outside load-more the no-data message empties the list; the list is redrawn, so the
            // footer shows the no-data text when empty.
            if (page.equals(lastPage)) musicList.clear();
            refreshList(true);
        } else {
            // For other failures, an empty list brings back the load view with its retry, and a
            // non-empty list keeps its rows and only shows a toast.
            if (musicList.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }

    /*
        删除我的乐评
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteMyMusic(EventDeleteMyMusic event) {
        // 不属于自己的话,不处理.
        if(event.getStatus() != 0) return;
        LoadingDialog.dismissLoading();
        int position = event.getPosition();
        // Removes at the position handed back by the reply; the full redraw needs no header
        // offset.
        musicList.remove(position);
        adapter.notifyDataSetChanged();
        CustomToast.instance.showWithDuration(getActivity(),
                "删除成功", Toast.LENGTH_SHORT);
    }

    /*
        删除我的乐评 失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteMyMusicIOE(EventDeleteMyMusicIOE event) {
        // 不属于自己的话,不处理.
        if(event.getStatus() != 0) return;
        LoadingDialog.dismissLoading();
        // Shows the server's message, and the row stays in the list.
        CustomToast.instance.showWithDuration(getActivity(), event.getMsg(),
                Toast.LENGTH_SHORT);
    }
}
