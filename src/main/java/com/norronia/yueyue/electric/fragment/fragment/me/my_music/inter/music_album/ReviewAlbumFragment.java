/*
 * Shows one paged list of the user's music albums. onCreateView binds the views, registers on the
 * event bus and requests the first page. Replies arrive as main-thread events, and each is dropped
 * unless its status equals type(), so a subclass overriding type() shares the bus without taking
 * this list's events. List replies append to albumList, move page and lastPage forward and redraw
 * through refreshList, which builds the adapter and footer on the first reply after each new view.
 * The loading flag, set by requestData and cleared by each list reply or failure, keeps load-more
 * and retry from sending a second request.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album;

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
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventDeleteMyMusicAlbum;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventDeleteMyMusicAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventMyMusicAlbum;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventMyMusicAlbumIOE;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.music_album.MyReviewMusicAlbum;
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

/**
 * 已审核: my albums that passed review. Paged like ReviewFragment (same fragment layout), loaded
 * through MusicApi.loadMyMusicAlbums with list type 1; only album events with status 1 belong
 * here. A row's more button offers to delete the album.
 */
public class ReviewAlbumFragment extends BaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Sent with every list request; getClass() makes it the subclass's simple name when a subclass
     * is shown.
     */
    String TAG = getClass().getSimpleName();

    /**
     * List type sent with the requests and echoed as the status of the replies.
     */
    int type() {
        return 1;
    }
    @Bind(R.id.bga_review)
    BGARefreshLayout bga_review;
    @Bind(R.id.rv_review)
    RecyclerView rv_review;
    // 加载
    @Bind(R.id.load_view)
    LoadView load_view;
    /**
     * Handed to adapter.setNewData and then changed in place by addAll, clear and remove, with the
     * adapter notified after each change.
     */
    List<MyReviewMusicAlbum> albumList = new ArrayList<>();
    /**
     * page holds the p of the latest reply, which the next request sends, and lastPage holds the
     * value page had before it; equal values mean no further page. Example: starting at "1", a
     * reply with p "2" leaves them unequal, and a later reply with p "2" sets both to "2".
     */
    String page = "1", lastPage = "1";
    View rootView;
    MyMusicAdapter adapter;
    BottomView footer;
    /**
     * True from requestData until a list reply or list failure of this type arrives; delete
     * replies leave it alone.
     */
    boolean loading;
    /**
     * 获取最新数据列表
     */
    List<MyReviewMusicAlbum> latestItems;

    /**
     * 添加底部尾部
     */
    private void addFooter() {
        footer = new BottomView(getActivity());
        adapter.addFooterView(footer);
    }

    /**
     * 请求数据
     */
    void requestData(boolean isFirst) {
        // Set before the call so a load-more or retry that comes before the reply sees a request
        // pending.
        loading = true;
        MusicApi.getInstance().loadMyMusicAlbums(page, TAG, isFirst, type());
    }

    /**
     * 刷新列表
     */
    private void refreshList(boolean notifyAll) {
        // The adapter and footer are created on the first reply to each new view, so footer is null before that.
        if (adapter == null || rv_review.getAdapter() != adapter) {
            WrapContentLinearLayoutManager layoutManager = new
                    WrapContentLinearLayoutManager(getActivity());
            rv_review.setLayoutManager(layoutManager);
            adapter = new MyMusicAdapter(R.layout.review_album_fragment_item);
            addFooter();
            adapter.setNewData(albumList);
            // 条目点击事件
            setItemClickListener();
            rv_review.setAdapter(adapter);
        } else {
            // Appended items sit at the tail, so only that range is refreshed.
            if (notifyAll) {
                adapter.notifyDataSetChanged();
            } else
                adapter.notifyItemRangeInserted(
                        albumList.size() - latestItems.size(), latestItems.size());
        }
        // Runs on both branches, so footer must exist; it does once the first branch has run for
        // this view.
        updateFooter();
        load_view.setVisibility(View.GONE);
    }

    /**
     * The more button of a row asks before deleting that album.
     */
    private void setItemClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter,
                                         View view, int position) {
                if (view.getId() == R.id.iv_more) {
                    MyReviewMusicAlbum album = albumList.get(position);
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setIntro("确定要删除" + album.getName() + "吗");
                    // Confirming only sends the request; the row stays until the success reply
                    // removes it, and a failure only shows its message.
                    dialog.setSureListener(() -> deleteAlbum(album, position));
                    dialog.show();
                }
            }
        });
    }

    /**
     * The reply carries type() as its status and position as its p, which onEventDeleteMyMusicAlbum
     * removes.
     */
    private void deleteAlbum(MyReviewMusicAlbum album, int position) {
        LoadingDialog.show2(getActivity(), "正在删除", 1);
        MusicApi.getInstance().deleteMyMusicAlbum(type(), album.getId(), position);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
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
        // page equal to lastPage marks the last page, such as after a no-data failure on a later
        // page sets lastPage to page.
        if (page.equals(lastPage)) {
            if (albumList.size() == 0) footer.setCompletedNone("还没有数据哦");
            else footer.showPushToBottom();
        } else {
            footer.setCompletedMoreText("上拉加载更多");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When no page is left or a request is pending, the layout's load-more state is ended at
        // once; false is returned either way.
        if (page.equals(lastPage) || loading) {
            bga_review.endLoadingMore();
            return false;
        }
        footer.showLoadMore();
        // Sends the page the last reply stored; the footer's loading state stays until refreshList
        // calls updateFooter.
        requestData(false);
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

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
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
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
                            // Retry asks again for the stored page, without isFirst.
                            requestData(false);
                        }
                    }
                });
    }

    // 获取列表数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyMusicAlbum(EventMyMusicAlbum event) {
        // 不属于自己的话,不处理.
        if (event.getStatus() != type()) return;
        loading = false;
        // 停止刷新
        bga_review.endLoadingMore();
        // 更新数据
        lastPage = page;
        // The reply's p becomes the next page to request, and the old page has just moved to
        // lastPage for the end check.
        page = event.getP();
        latestItems = event.getList();
        // Appended, never replaced, so a reload must clear albumList first, as
        // UnReviewAlbumFragment does.
        albumList.addAll(latestItems);
        // The reply's isWait chooses a full redraw over an insert of just the new tail.
        refreshList(event.isWait());
    }

    // 获取列表数据失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyMusicAlbumIOE(EventMyMusicAlbumIOE event) {
        // 不属于自己的话,不处理.
        if (event.getStatus() != type()) return;
        String msg = event.getMsg();
        loading = false;
        // 停止刷新
        bga_review.endLoadingMore();
        // 没有数据时清空列表,后续页则结束加载
        if ("没有数据".equals(msg)) {
            // On the first page (page equal to lastPage) the list empties; on a later page
            // lastPage catches up with page, so load-more stops and the footer shows the end.
            // Example: page "3" with lastPage "2" leaves lastPage "3".
            if (page.equals(lastPage)) albumList.clear();
            else lastPage = page;
            refreshList(true);
        } else {
            // With no rows, the failed screen replaces the list; with rows, only a toast shows and
            // they stay.
            if (albumList.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }

    /*
        删除我的专辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteMyMusicAlbum(EventDeleteMyMusicAlbum event) {
        // 不属于自己的话,不处理.
        if (event.getStatus() != type()) return;
        LoadingDialog.dismissLoading();
        albumList.remove(event.getPosition());
        // Later rows shift up by one, so the whole list is redrawn rather than one row.
        adapter.notifyDataSetChanged();
        // The footer turns to the empty text when the last album goes.
        updateFooter();
        CustomToast.instance.showWithDuration(getActivity(),
                "删除成功", Toast.LENGTH_SHORT);
    }

    /*
        删除我的专辑 失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteMyMusicAlbumIOE(EventDeleteMyMusicAlbumIOE event) {
        // 不属于自己的话,不处理.
        if (event.getStatus() != type()) return;
        // A failed delete leaves the list as it was.
        LoadingDialog.dismissLoading();
        CustomToast.instance.showWithDuration(getActivity(), event.getMsg(),
                Toast.LENGTH_SHORT);
    }
}
