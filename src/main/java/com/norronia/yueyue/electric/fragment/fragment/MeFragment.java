/*
 * Shows the current user's profile header, counters, VIP state, shortcut buttons and a list of the
 * user's song lists, and routes taps on them to other screens. Views are bound in onCreateView and
 * then filled from events. User-info events update the header and counters, list events rebuild
 * musicBoxes and the RecyclerView, and logout events reset everything from an empty UserInfo. Most
 * taps first pass requireLogin, then either start an activity or post EventInterFragmentShow
 * followed by EventOpenMainSliding carrying a new fragment. needsRefresh is set before leaving for
 * screens that can change the profile, and onResume uses it to request new data.
 */
package com.norronia.yueyue.electric.fragment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.OrderCenterActivity;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.center.AttendanceActivity;
import com.norronia.yueyue.electric.activity.music_box.MusicBoxCreateActivity;
import com.norronia.yueyue.electric.activity.retail.RetailActivity;
import com.norronia.yueyue.electric.activity.retail.WalletActivity;
import com.norronia.yueyue.electric.adapter.musicbox.MusicBoxAdapter;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.event_bus.EventClosedPlay;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenDrag;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenedPlay;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadComplete;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginOut;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginWithout;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfoIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventAddMusicToBox;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxList;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxListIOE;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.NoticeMessageFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.UserInfoFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.attention.AttentionFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.collection.MyCollectFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.download.DownloadFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.AuthorSettledFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.relative.RelativeFragment;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.MultiShapeView;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for the signed-in user's profile, counters, shortcuts and self-made song lists. Data
 * arrives only through main-thread EventBus subscribers, and a pull-down on bga_recommend reaches
 * loadData(true), which reloads the lists.
 */
public class MeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Holds the simple class name, "MeFragment". It is sent as "tag" to opened fragments and API
     * calls, and compared in onEventInterAlbumFragment2Hide so only close events carrying this
     * value are acted on.
     */
    String tag = MeFragment.class.getSimpleName();

    @Bind(R.id.iv_menu)
    View iv_menu;//菜单
    @Bind(R.id.rl_search)
    View rl_search;//搜索

    @Bind(R.id.iv_goto_play)
    ImageView iv_goto_play;
    /**
     * Bound to R.id.fl_message despite the field name; a tap opens the notice list after the login
     * check.
     */
    @Bind(R.id.fl_message)
    View iv_comment;//消息
    View rootView;
    /**
     * Unread-message dot; showUserStats shows it only when message_num is non-empty and not "0".
     */
    @Bind(R.id.v_message_have)
    View v_message_have;
    /**
     * Written by the player opened/closed events and by onHiddenChanged, each time just before
     * updatePlayState.
     */
    boolean playerOpened = true;

    @Bind(R.id.bga_recommend)
    BGARefreshLayout bga_recommend;
    @Bind(R.id.tv_earn_gold)
    MultiShapeView tv_earn_gold;

    @Bind(R.id.iv_header)
    ImageView iv_header;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.txt_intro)
    TextView txt_intro;
    @Bind(R.id.giv_vip)
    ImageView giv_vip;
    @Bind(R.id.btn_edit_user)
    View btn_edit_user;


    @Bind(R.id.tv_vip_data)
    TextView tv_vip_data;
    @Bind(R.id.tv_vip_open)
    TextView tv_vip_open;

    @Bind(R.id.tv_my_attention)
    TextView tv_my_attention;
    @Bind(R.id.tv_my_fans)
    TextView tv_my_fans;
    @Bind(R.id.tv_my_order)
    TextView tv_my_order;

    @Bind(R.id.btn_me_invite)
    View btn_me_invite;
    @Bind(R.id.btn_me_wallet)
    View btn_me_wallet;
    @Bind(R.id.btn_me_settled)
    View btn_me_settled;

    @Bind(R.id.rv_my_song_list)
    RecyclerView rv_my_song_list;

    @Bind(R.id.me_song_list_more)
    TextView me_song_list_more;
    @Bind(R.id.fl_me_download)
    ImageView flMeDownload;
    @Bind(R.id.fl_me_collection)
    ImageView flMeCollection;
    @Bind(R.id.fl_me_lately_play)
    ImageView flMeLatelyPlay;
    @Bind(R.id.fl_me_local)
    ImageView flMeLocal;

    /**
     * Raised by loadData before the list request is sent.
     */
    boolean loading = false;

    /**
     * Backing list for songListAdapter. After a list event, index 0 holds a blank MusicBox
     * followed by the server boxes. After logout or a failed request it is empty.
     */
    private List<MusicBox> musicBoxes = new ArrayList<>();
    /**
     * Value 1 passes true to MusicBoxAdapter and adds moreShowBtn=1 to the arguments of albums
     * opened from the list.
     */
    private int listMode = 1;
    private MusicBoxAdapter songListAdapter = null;
    /**
     * Set true when the user leaves for the header, edit, VIP, follow or fans screens. Cleared
     * when an EventUserInfo arrives, and checked in onResume to decide whether to request again.
     */
    private boolean needsRefresh;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The parent is null with attachToRoot false because the fragment framework attaches the
        // returned view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_me, null, false);
        // Binding must come before registration and every step below. Sticky subscribers and the
        // init methods read the bound fields, which stay null until ButterKnife runs
        // MeFragment$$ViewBinder.bind.
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);

        iv_goto_play.setVisibility(View.GONE);
        refreshUserInfo();
        initRefreshLayout();
        initClickListeners();
        // refreshUserInfo above only uses cached data, whereas this call asks the server for the
        // song lists.
        loadData(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every view field, and unregistering right after keeps event handlers
        // from reaching those nulled fields.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * 事件
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadComplete(EventDownloadComplete event) {
        requestMusicBoxList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttention(EventAttention event) {
        // After a one-second timer, onFollowDelay runs on the main thread and reissues
        // requestMusicBoxList.
        rx.Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((x) -> onFollowDelay(x));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginOut(EventLoginOut event) {
        // Resets the header to a logged-out look. The avatar gets the default image and the name a
        // placeholder, while VIP, intro and counters are filled from a fresh UserInfo with no
        // server data. The edit button is hidden and the song list emptied.
        ViewBinder.setDefaultHead(iv_header);
        tv_user_name.setText("暂未登录");

        UserInfo info = new UserInfo();
        ViewBinder.updateVipView(getContext(), tv_vip_data, tv_vip_open, giv_vip, info);
        txt_intro.setText(info.getIntro());
        btn_edit_user.setVisibility(View.GONE);

        showUserStats(info);
        clearSongList();
    }

    /**
     * Sticky with priority 1, so EventBus also delivers the last such event at registration and
     * runs this subscriber ahead of lower-priority ones; it reloads the song lists.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventLoginWithout(EventLoginWithout event) {
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoIOE(EventUserInfoIOE event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxListIOE(EventMusicBoxListIOE event) {
        // A failed list request stops the pull-down indicator in its error state and empties the
        // song list, so no stale boxes remain on screen.
        bga_recommend.endRefreshingWithError();
        clearSongList();
    }

    private void initAdapterListeners() {
        // Installed once, right after the adapter is created in refreshSongList. Both listeners
        // resolve the tapped box by its position in musicBoxes.
        songListAdapter.setOnItemClickListener(((adapter, view, position) -> {
            this.onSongBoxItemClick(adapter, view, position);
        }));
        songListAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            this.onSongBoxChildClick(adapter, view, position);
        }));
    }

    /**
     * Height-to-width ratio applied to the invite, wallet and settled buttons in
     * adjustButtonHeights.
     */
    static final float EARN_GOLD_RATIO = 0.522F;

    private void adjustButtonHeights() {
        // All three buttons take their height from the invite button's width. For example, a width
        // of 300 px gives Math.round(300 * 0.522) = Math.round(156.6) = 157 px each. Before layout
        // getWidth() returns 0, which would make every height 0.
        int width = btn_me_invite.getWidth();
        ViewGroup.LayoutParams params = btn_me_invite.getLayoutParams();
        params.height = Math.round(width * EARN_GOLD_RATIO);
        btn_me_invite.setLayoutParams(params);

        params = btn_me_wallet.getLayoutParams();
        params.height = Math.round(width * EARN_GOLD_RATIO);
        btn_me_wallet.setLayoutParams(params);

        params = btn_me_settled.getLayoutParams();
        params.height = Math.round(width * EARN_GOLD_RATIO);
        btn_me_settled.setLayoutParams(params);

        AppLog.logInfo("width = " + width);
    }

    /**
     * Unlike onEventMusicBoxList, no placeholder row is added here, so the adapter shows no rows
     * and the label reads 0.
     */
    private void clearSongList() {
        musicBoxes.clear();
        refreshSongList();
        me_song_list_more.setText("自建歌单(0)");
    }

    private void initClickListeners() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventOpenDrag());
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens like the other slide-in screens but with 1 in
                // EventInterFragmentShow instead of 0, and its arguments carry this fragment's
                // tag.
                EventBus.getDefault().post(new EventInterFragmentShow(1));
                SearchFragment fragment = new SearchFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", tag);
                fragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenMainSliding(MeFragment.this, fragment));
            }
        });

        tv_earn_gold.setOnClickListener(this::onEarnGoldClick);
        tv_user_name.setOnClickListener(this::onUserNameClick);
        iv_header.setOnClickListener(this::onHeaderClick);
        btn_edit_user.setOnClickListener(this::onEditUserClick);
        tv_vip_open.setOnClickListener(this::onVipOpenClick);
        tv_my_order.setOnClickListener(this::onOrderClick);
        flMeCollection.setOnClickListener(this::onCollectClick);
        iv_comment.setOnClickListener(this::onCommentClick);
        flMeDownload.setOnClickListener(this::onDownloadClick);
        flMeLocal.setOnClickListener(this::onLocalClick);
        flMeLatelyPlay.setOnClickListener(this::onLatelyPlayClick);
        tv_my_attention.setOnClickListener(this::onAttentionClick);
        tv_my_fans.setOnClickListener(this::onFansClick);
        btn_me_settled.setOnClickListener(this::onSettledClick);
        btn_me_wallet.setOnClickListener(this::onWalletClick);
        btn_me_invite.setOnClickListener(this::onInviteClick);
    }

    private void onSettledClick(View view) {
        // requireLogin returns true after showing a toast and starting the login screen when no
        // uid is stored; every guarded handler stops at that point.
        if (requireLogin())
            return;

        openAuthorSettled();
    }

    //钱包
    private void onWalletClick(View view) {
        if (requireLogin())
            return;

        openWallet();
    }

    //分销
    private void onInviteClick(View view) {
        if (requireLogin())
            return;

        openRetail();
    }

    /**
     * Delegates to the header's handler, so a tap on the name gets the same login check and
     * needsRefresh flag.
     */
    private void onUserNameClick(View view) {
        iv_header.performClick();
    }

    private void onHeaderClick(View view) {
        if (requireLogin())
            return;

        needsRefresh = true;
        openSinger();
    }

    /**
     * Has no login check of its own; btn_edit_user is hidden by onEventLoginOut and shown again by
     * onEventUserInfo.
     */
    private void onEditUserClick(View view) {
        openUserInfo();
        needsRefresh = true;
    }

    private void onVipOpenClick(View view) {
        if (requireLogin())
            return;

        // The page URL is ApiUrls.payVipUrl with the stored uid appended, and WebActivity2 also
        // receives a title and pay set to true.
        String uid = SpUtils.getStringDefault("uid", "");
        Intent mIntent = new Intent(getActivity(), WebActivity2.class);
        mIntent.putExtra("url", ApiUrls.payVipUrl + uid);
        mIntent.putExtra("title", "开通VIP");
        mIntent.putExtra("pay", true);
        startActivity(mIntent);
        // Set after startActivity so that returning to this screen triggers a request in onResume.
        needsRefresh = true;
    }

    private void onOrderClick(View view) {
        if (requireLogin())
            return;

        startActivity(new Intent(getActivity(), OrderCenterActivity.class));
    }

    private void onCollectClick(View view) {
        if (requireLogin())
            return;

        openCollectList();
    }

    private void onCommentClick(View view) {
        if (requireLogin())
            return;

        openNotices();
    }

    private void onDownloadClick(View view) {
        if (requireLogin())
            return;

        openDownloads(false);
    }

    private void onLocalClick(View view) {
        if (requireLogin())
            return;

        openDownloads(true);
    }

    private void onLatelyPlayClick(View view) {
        if (requireLogin())
            return;

        openRecentPlay();
    }

    private void onAttentionClick(View view) {
        if (requireLogin())
            return;

        needsRefresh = true;
        openFollowList();
    }

    private void onFansClick(View view) {
        if (requireLogin())
            return;

        needsRefresh = true;
        String uid = SpUtils.getStringDefault("uid", "");
        openFansList(uid);
    }

    private void onEarnGoldClick(View view) {
        if (requireLogin())
            return;

        startActivity(new Intent(getActivity(), AttendanceActivity.class));
    }

    private void onSongBoxItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes musicBoxes directly; this matches the adapter's rows because
        // refreshSongList hands that same list to setNewData.
        MusicBox box = musicBoxes.get(position);
        // A box whose id is null or empty opens the create screen with request code 100 and a
        // fade-in animation; any other box opens its album in the sliding panel.
        if (TextUtils.isEmpty(box.getId())) {
            startActivityForResult(new Intent(getActivity(), MusicBoxCreateActivity.class), 100);
            getActivity().overridePendingTransition(R.anim.in_alpha, 0);
        } else {
            EventBus.getDefault().post(new EventInterFragmentShow(0));
            AlbumFragment fragment = new AlbumFragment();
            Bundle bundle = new Bundle();
            bundle.putString("album_id", box.getId());

            if (listMode == 1) {
                bundle.putInt("moreShowBtn", 1);//可以管理
            }

            bundle.putString("tag", tag);
            // isEditAlbum is false only for the box whose id is "1"; every other id is passed as
            // editable.
            bundle.putBoolean("isEditAlbum", !"1".equals(box.getId()));
            bundle.putSerializable("musicBox", box);
            bundle.putString("type", "dance_list");
            fragment.setArguments(bundle);
            EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
        }
    }

    private void onSongBoxChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a tap on tv_contribute in row 0 reacts, with a toast; other child views and rows do
        // nothing here.
        if (R.id.tv_contribute == view.getId()) {
            if (0 == position) {
                CustomToast.instance.showShort(getActivity(), "该分组不支持编辑");
            }
        }
    }

    /**
     * Reads only the cached UserInfo from MusicStore, with no network call. A stored uid with no
     * cached info leaves the views untouched. With no uid and no cache, a blank UserInfo is shown
     * instead.
     */
    private void refreshUserInfo() {
        String uid = SpUtils.getStringDefault("uid", "");
        UserInfo info = MusicStore.getInstance().getUserInfo();

        if (!TextUtils.isEmpty(uid) && null == info) {
            return;
        }
        if (info == null) {
            info = new UserInfo();
        }

        showUserStats(info);
        ViewBinder.updateVipView(getContext(), tv_vip_data, tv_vip_open, giv_vip, info);

        // Posted to the button's queue rather than called directly because getWidth() is 0 until
        // the view has been laid out.
        btn_me_invite.post(() -> adjustButtonHeights());
    }

    private void showUserStats(UserInfo info) {
        tv_my_attention.setText(getString(R.string.format_my_attention, info.getFollow_num()));
        tv_my_fans.setText(getString(R.string.format_my_fans, info.getFans_num()));

        // The dot appears for any message_num other than null, "" or "0"; for example, "3" shows
        // it and "0" hides it.
        if (TextUtils.isEmpty(info.getMessage_num()) || "0".equals(info.getMessage_num())) {
            v_message_have.setVisibility(View.GONE);
        } else {
            v_message_have.setVisibility(View.VISIBLE);
        }
        tv_my_order.setText(getString(R.string.format_my_order, info.getOrder_num()));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo event) {
        // Sticky, so the last user info posted before registration is applied as soon as this
        // fragment registers. It fills the header, VIP, counters, the three shortcut covers and
        // the sign-in label: sign_status "1" shows 已签到, anything else 立即签到.
        UserInfo userInfo = event.getUserInfo();
        ViewBinder.updateVipView(getContext(), tv_vip_data, tv_vip_open, giv_vip, userInfo);
        txt_intro.setText(userInfo.getIntro());
        ViewBinder.setNicknameOrHint(tv_user_name);

        ViewBinder.loadImageFragment(this, iv_header, userInfo.getPath());

        btn_edit_user.setVisibility(View.VISIBLE);

        showUserStats(userInfo);
        ViewBinder.loadVipCoverFragment(this, flMeDownload, userInfo.getDown_path());
        ViewBinder.loadVipCoverFragment(this, flMeCollection, userInfo.getLike_path());
        ViewBinder.loadVipCoverFragment(this, flMeLatelyPlay, userInfo.getPlay_path());
        tv_earn_gold.setText("1".equals(userInfo.getSign_status()) ? "已签到" : "立即签到");

        // Cleared here so a later onResume sends no request while the shown data is current.
        needsRefresh = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlay(EventPlay event) {
        updatePlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPlay(EventFirstPlay event) {
        updatePlayState();
        requestMusicBoxList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPause(EventPause event) {
        updatePlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        String hideTag = event.getTag();
        // Events carrying any other tag return early; only a matching one closes the sliding
        // panel.
        if (!tag.equals(hideTag))
            return;

        EventBus.getDefault().post(new EventCloseMainSliding());
        updatePlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClosedPlay(EventClosedPlay event) {
        this.playerOpened = false;
        updatePlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenedPlay(EventOpenedPlay event) {
        this.playerOpened = true;
        updatePlayState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stores the new hidden value in playerOpened each time the fragment is shown or hidden.
        this.playerOpened = hidden;
        updatePlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxList(EventMusicBoxList event) {
        // List events of any type other than 1 return early without touching the refresh state or
        // the list.
        if (event.getType() != 1)
            return;

        bga_recommend.endRefreshing();
        List<MusicBox> boxes = event.getList();
        musicBoxes.clear();
        // A blank MusicBox is kept at index 0 ahead of the server list. With 3 boxes from the
        // server, musicBoxes holds 4 rows while the label shows 自建歌单(3).
        musicBoxes.add(new MusicBox());
        musicBoxes.addAll(boxes);
        me_song_list_more.setText("自建歌单(" + boxes.size() + ")");
        refreshSongList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests again only after one of the flagged screens was opened, and only until the next
        // EventUserInfo clears the flag.
        if (needsRefresh)
            requestMusicBoxList();
    }

    private void updatePlayState() {
    }

    private void refreshSongList() {
        // The layout manager, divider and adapter are built on the first call only, so repeated
        // refreshes never stack another item decoration.
        if (songListAdapter == null) {
            rv_my_song_list.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rv_my_song_list.addItemDecoration(GridDividerDecoration.newHorizontal(getContext(),
                    0, ResUtils.getDimenPx(R.dimen.dp_20)).setEdgeMode(1)
                    .setHeaderSize(ResUtils.getDimenPx(com.dianyinge.com.R.dimen.grid_space)));
            rv_my_song_list.setHasFixedSize(true);
            rv_my_song_list.setNestedScrollingEnabled(false);
            songListAdapter = new MusicBoxAdapter(R.layout.item_music_box, listMode == 1);
            initAdapterListeners();
            rv_my_song_list.setAdapter(songListAdapter);
        }

        // An empty list refreshes the existing adapter with notifyDataSetChanged instead of
        // handing it a new list through setNewData.
        if (musicBoxes != null && musicBoxes.size() > 0) {
            songListAdapter.setNewData(musicBoxes);
        } else {
            songListAdapter.notifyDataSetChanged();
        }
    }

    private void initRefreshLayout() {
        // A pull-down calls onBGARefreshLayoutBeginRefreshing on this fragment; the view holder
        // supplies the pull, release and refreshing animations.
        bga_recommend.setDelegate(this);

        RefreshViewHolder viewHolder = new RefreshViewHolder(getActivity(), false);
        viewHolder.setPullDownImageResource(R.drawable.refresh_down);
        viewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        viewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_recommend.setRefreshViewHolder(viewHolder);
        bga_recommend.setPullDownRefreshEnable(true);
    }

    private void openCollectList() {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        MyCollectFragment fragment = new MyCollectFragment();
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    private void openNotices() {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        NoticeMessageFragment fragment = new NoticeMessageFragment();
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    private void openAuthorSettled() {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        AuthorSettledFragment fragment = new AuthorSettledFragment();
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    private void openDownloads(boolean showDownloaded) {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        DownloadFragment fragment = new DownloadFragment();
        // The download shortcut opens this screen with false (下载管理) and the local shortcut with
        // true (已下载歌曲).
        fragment.setShowDownloaded(showDownloaded);
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    private void openRecentPlay() {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        RelativeFragment fragment = new RelativeFragment();
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    private void openUserInfo() {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        UserInfoFragment fragment = new UserInfoFragment();
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    /**
     * singer_id is the stored uid, so a tap on the header opens the page of the logged-in user.
     */
    private void openSinger() {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        String uid = SpUtils.getStringDefault("uid", "");
        SingerFragment fragment = new SingerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("singer_id", uid);
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    private void openFansList(String uid) {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        AttentionFragment fragment = new AttentionFragment();
        Bundle bundle = new Bundle();
        // type_dj_key 1 here and 2 in openFollowList select which list AttentionFragment shows.
        bundle.putInt("type_dj_key", 1);
        fragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    private void openRetail() {
        startActivity(new Intent(getContext(), RetailActivity.class));
    }

    private void openWallet() {
        startActivity(new Intent(getContext(), WalletActivity.class));
    }

    private void openFollowList() {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        AttentionFragment fragment = new AttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type_dj_key", 2);
        fragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    private boolean requireLogin() {
        // A missing uid reads as "" through the default, so a missing key and an empty value are
        // both treated as not logged in.
        if ("".equals(SpUtils.getStringDefault("uid", ""))) {
            CustomToast.instance.showShort(getActivity(), "请先登录");
            LoginNavigator.startLoginActivity();
            return true;
        }

        return false;
    }

    private void onFollowDelay(Long along) {
        requestMusicBoxList();
    }


    private void requestMusicBoxList() {
        // Asks AccountApi to load user info, passing false and this fragment's tag; no list
        // request is sent from here.
        AccountApi.getInstance().loadUserInfo(false, tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddMusicToBox(EventAddMusicToBox event) {
        // Adding a song to a box triggers the same request as a finished download, a first play or
        // a follow change.
        requestMusicBoxList();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down reloads through loadData with force set to true.
        loadData(true);
    }

    public void loadData(boolean force) {
        // Sends the request for the current user's boxes with true, this fragment's tag and 1 as
        // arguments.
        loading = true;
        MusicApi.getInstance().loadCurrentUserMusicBoxes(true, tag, 1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false for every load-more request; this layout only refreshes by pulling down.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false unconditionally, whatever the fragment's state.
        return false;
    }
}
