/*
 * Drives the fragment that shows the home page: it inflates and binds the layout, asks MusicApi to
 * load the page, and fills a banner, several horizontal lists, a label cloud and a daily
 * recommendation card when a HomePage event arrives, or shows the failure when a HomePageIOE
 * arrives. Each later load clears and refills the same list objects that were handed to the
 * adapters on the first load, and then only notifies the existing adapters. Taps open child
 * screens by posting EventInterFragmentShow and then EventOpenMainSliding with a new fragment
 * whose arguments carry this fragment's tag. The field hidden, set by lifecycle callbacks and
 * EventBus events, decides whether the play-button animation may run.
 */
package com.norronia.yueyue.electric.fragment.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import com.dianyinge.com.R;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.norronia.yueyue.electric.adapter.home.HomeRankingAdapter;
import com.norronia.yueyue.electric.adapter.library.DailyAlbumAdapter;
import com.norronia.yueyue.electric.adapter.library.LibraryBannerLoader;
import com.norronia.yueyue.electric.adapter.library.SingerListAdapter;
import com.norronia.yueyue.electric.ads.BannerController;
import com.norronia.yueyue.electric.activity.WebActivity;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.retail.RetailActivity;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.event_bus.EventAppRunStatus;
import com.norronia.yueyue.electric.entity.event_bus.EventClosedPlay;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenDrag;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenedPlay;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentHide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.home.HomePage;
import com.norronia.yueyue.electric.entity.event_bus.home.HomePageIOE;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.entity.event_bus.skin.EventChangeSkinColor;
import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.album.HomeDailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.home.Label;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryBanner;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCommonGv;
import com.norronia.yueyue.electric.entity.normal_entity.recommend.RecommendDj;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.DailyAlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.HotSongListFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.SingerListFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.ranking.RankingFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.VipUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.DividerDecoration;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.LabelsView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.widget.scrollview.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the refresh layout's delegate, so a pull-down refresh reloads the home page while
 * loading more is declined.
 */
public class HomeFragment extends BaseFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Passed as "tag" to every child fragment opened here and compared in
     * onEventInterAlbumFragment2Hide. Only hide events that carry this exact name close the
     * sliding panel.
     */
    String tag = HomeFragment.class.getSimpleName();
    View rootView;
    /**
     * Starts true, so refreshAnimation keeps the play animation stopped until an event or
     * onHiddenChanged marks the page visible.
     */
    boolean hidden = true;
    /**
     * Stops the load view's retry from sending a second request while one is pending. loadHomeData
     * sets it, and both onHomePage and onHomePageIOE clear it.
     */
    boolean loadingHomeData = false;
    /**
     * Time of the last status-1 app run event, in epoch milliseconds. It stays zero until such an
     * event arrives, so a status-2 event before any status-1 always passes the one-hour check and
     * reloads.
     */
    private long lastPauseTime;
    /**
     * Drawable of iv_goto_play, cast in onCreateView. refreshAnimation returns early while it is
     * null.
     */
    AnimationDrawable loadingAnimation;
    private BannerController bannerController;

    /**
     * HomeFragment$$ViewBinder fills these fields during ButterKnife.bind and nulls them in
     * unbind. They are only usable between onCreateView and onDestroyView.
     */
    @Bind({R.id.iv_menu}) View iv_menu;
    @Bind({R.id.rl_title_view2}) View rl_title_view2;
    @Bind({R.id.rl_search}) View rl_search;
    @Bind({R.id.txt_title}) TextView txt_title;
    @Bind({R.id.iv_goto_play}) ImageView iv_goto_play;
    @Bind({R.id.msv_library}) MyScrollView msv_library;
    @Bind({R.id.bga_library}) BGARefreshLayout bga_library;
    @Bind({R.id.view_flow_header}) Banner view_flow_header;
    @Bind({R.id.rv_music_ranking}) RecyclerView rv_music_ranking;
    @Bind({R.id.rv_home_album_recommend}) RecyclerView rv_home_album_recommend;

    @Bind({R.id.home_hot_song_list_more}) View home_hot_song_list_more;
    @Bind({R.id.rv_home_hot_song_list}) RecyclerView rv_home_hot_song_list;


    @Bind({R.id.home_recommend_dj}) View home_recommend_dj;
    @Bind({R.id.rv_library_news}) RecyclerView rv_library_news;
    @Bind({R.id.load_view}) LoadView load_view;
    @Bind({R.id.labels_view}) LabelsView labels_view;
    @Bind({R.id.rl_home_banner}) RelativeLayout rl_home_banner;


    @Bind({R.id.tv_today_date}) TextView tv_today_date;
    @Bind({R.id.iv_today_recommend}) ImageView iv_today_recommend;
    @Bind({R.id.tv_today_recommend_describe}) TextView tv_today_recommend_describe;


    /**
     * Each adapter is created by its setup method on the first HomePage and reused afterwards. A
     * null adapter means its list has not been built yet.
     */
    HomeRankingAdapter rankingAdapter;
    SingerListAdapter singerAdapter;
    DailyAlbumAdapter hotSongAdapter;
    DailyAlbumAdapter albumRecommendAdapter;

    List<LibraryCategoryAll> categories = new ArrayList<>();
    /**
     * onHomePage clears and refills these lists rather than replacing them. The click handlers
     * index into them by adapter position, so an item's position must match its index in the list.
     */
    List<RecommendDj> djs = new ArrayList<>();
    List<DailyAlbum> dailyAlbums = new ArrayList<>();
    List<HomeDailyAlbum> homeDailyAlbums = new ArrayList<>();
    List<Label> labels = new ArrayList<>();
    List<LibraryBanner> banners = new ArrayList<>();
    List<LibraryCommonGv> commonGvs = new ArrayList<>();


    /**
     * Sets the in-flight flag before calling MusicApi, and onHomePage and onHomePageIOE clear it
     * again. needToast is passed on unchanged: pull-down refresh passes true, while the first
     * load, retry and the hourly reload pass false.
     */
    private void loadHomeData(boolean needToast) {
        loadingHomeData = true;
        MusicApi.getInstance().loadHomePage(needToast);
    }

    /**
     * Clears the tapped label's selected state so it does not stay highlighted, then opens
     * SearchFragment with the label's name as SEARCH_TARGET. The first EventInterFragmentShow also
     * reaches this fragment's own subscriber, which sets hidden and stops the play animation.
     */
    private void openSearchForLabel(TextView textView, Label data, int position) {
        textView.setSelected(false);
        EventBus.getDefault().post(new EventInterFragmentShow(1));
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("SEARCH_TARGET", data.getName());
        fragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenMainSliding(this, fragment));
    }

    /**
     * Opens RankingFragment with a 1-based status, so the first row (pos 0) sends status 1 and the
     * third row sends 3. The today card in onViewClicked sends a fixed 20 instead.
     */
    private void openRanking(int pos) {
        EventBus.getDefault().post(new EventInterFragmentShow(2));
        RankingFragment rankingFragment = new RankingFragment();
        Bundle b = new Bundle();
        b.putString("tid", "2");
        b.putInt("status", pos + 1);
        b.putString("tag", tag);
        rankingFragment.setArguments(b);
        EventBus.getDefault().post(new EventOpenMainSliding(this, rankingFragment));
    }


    /**
     * A tap on a hot song list item opens AlbumFragment for the album at that position in
     * dailyAlbums, with type dance_list. This relies on the adapter showing dailyAlbums in list
     * order.
     */
    private void setHotSongClickListener() {
        hotSongAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            BaseQuickAdapter adapter,
                            View view,
                            int position) {
                        EventBus.getDefault().post(new EventInterFragmentShow(2));
                        DailyAlbum album = dailyAlbums.get(position);
                        AlbumFragment fragment = new AlbumFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("album_id", album.getId());
                        bundle.putString("tag", tag);
                        bundle.putString("type", "dance_list");
                        fragment.setArguments(bundle);
                        EventBus.getDefault().post(new EventOpenMainSliding(HomeFragment.this, fragment));
                    }
                });
    }

    /**
     * Opens SingerFragment for the tapped entry of djs, passing its singer id and the tapped
     * position along with this fragment's tag.
     */
    private void setSingerClickListener() {
        singerAdapter.setItemClickListener(new SingerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EventBus.getDefault().post(new EventInterFragmentShow(1));
                RecommendDj dj = djs.get(position);
                String id = dj.getSinger_id();
                SingerFragment fragment = new SingerFragment();
                Bundle b = new Bundle();
                b.putString("singer_id", id);
                b.putString("tag", tag);
                b.putInt("position", position);
                fragment.setArguments(b);
                EventBus.getDefault().post(new EventOpenMainSliding(HomeFragment.this, fragment));
            }
        });
    }

    /**
     * The first call builds a single-row horizontal grid, adds spacing of R.dimen.dp_8 before the
     * first item, between items and after the last, and attaches an adapter over homeDailyAlbums,
     * with the click listener set before setAdapter. Later calls only notify, because onHomePage
     * has already refilled that list. The decoration is added on the first call only, so repeated
     * loads do not stack spacing.
     */
    private void setupAlbumRecommendList() {
        if (albumRecommendAdapter == null) {
            GridLayoutManager linearLayoutManager =
                    new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
            rv_home_album_recommend.setLayoutManager(linearLayoutManager);
            rv_home_album_recommend.setNestedScrollingEnabled(true);
            rv_home_album_recommend.addItemDecoration(new DividerDecoration.Builder(getActivity())
                    .setFirstSpace(ResUtils.getDimenPx(R.dimen.dp_8))
                    .setLastSpace(ResUtils.getDimenPx(R.dimen.dp_8))
                    .setSpace(ResUtils.getDimenPx(R.dimen.dp_8))
                    .setOrientation(0)
                    .build()
            );
            albumRecommendAdapter = new DailyAlbumAdapter<>(R.layout.item_album_recommend_home);
            setAlbumRecommendClickListener();
            albumRecommendAdapter.setNewData(homeDailyAlbums);
            rv_home_album_recommend.setAdapter(albumRecommendAdapter);
        } else {
            albumRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like the hot song listener but reads homeDailyAlbums and sends type Album. The
     * assignment to DailyAlbum compiles only because HomeDailyAlbum is assignable to DailyAlbum.
     */
    private void setAlbumRecommendClickListener() {
        albumRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int postion) {
                EventBus.getDefault().post(new EventInterFragmentShow(2));
                DailyAlbum album = homeDailyAlbums.get(postion);
                AlbumFragment fragment = new AlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putString("album_id", album.getId());
                bundle.putString("tag", tag);
                bundle.putString("type", "Album");
                fragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenMainSliding(HomeFragment.this, fragment));
            }
        });
    }

    /**
     * Routes pull-down refresh to onBGARefreshLayoutBeginRefreshing and sets the drawables shown
     * while pulling, when a release would refresh, and while refreshing. The false passed to
     * RefreshViewHolder is given as is.
     */
    private void setupRefreshLayout() {
        bga_library.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_library.setRefreshViewHolder(refreshViewHolder);
        bga_library.setPullDownRefreshEnable(true);
    }

    /**
     * Configures the banner on every HomePage. The height is derived from the measured width,
     * autoplay depends on the image count, and taps are routed by login state and by the tapped
     * banner's url_type and url.
     */
    private void setupBanner() {
        if (!VipUtils.isCurrentUserVip()) {
            view_flow_header.releaseBanner();
            if (bannerController == null) {
                rl_home_banner.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
        if (bannerController != null) {
            throw new NullPointerException();
        }
        // Posted so it runs after layout, when getWidth is known. For example, a banner 1080 px
        // wide gets a height of round(1080 × 0.375) = 405. The null check skips resizing when the
        // view has no layout params.
        view_flow_header.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = view_flow_header.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                //轮播高度为宽度的3/8
                layoutParams.height = Math.round(view_flow_header.getWidth() * 0.375f);
                view_flow_header.setLayoutParams(layoutParams);
            }
        });
        view_flow_header.setImageLoader(new LibraryBannerLoader());
        view_flow_header.setImages(banners);
        // With zero or one image the banner does not rotate. With two or more it advances every
        // 5000 ms.
        if (banners.size() > 1) {
            view_flow_header.isAutoPlay(true);
        } else {
            view_flow_header.isAutoPlay(false);
        }
        view_flow_header.setDelayTime(5000);
        view_flow_header.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        view_flow_header.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A non-empty stored uid counts as logged in, and that uid is appended to the
                // payment URL. A null or empty uid leads to the toast and the login screen.
                String vc = SpUtils.getStringDefault("uid", "");
                if (vc != null && !vc.equals("")) {
                    String url_type = null;
                    String url = null;
                    // Bounds check: a position past the end of banners leaves url_type null, so
                    // the tap falls through to the VIP payment page.
                    if (banners != null && banners.size() > position) {
                        url_type = banners.get(position).getUrl_type();
                        url = banners.get(position).getUrl();
                    }
                    // Only the exact pair url_type "1" and url "jump_retail" opens RetailActivity.
                    // Any other banner, whatever its url, opens the VIP payment page.
                    if ("1".equals(url_type) &&
                            "jump_retail".equals(url)) { //电音零售

                        startActivity(new Intent(getContext(), RetailActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), WebActivity2.class);
                        String payVipUrl = ApiUrls.payVipUrl + vc;
                        intent.putExtra("url", payVipUrl);
                        intent.putExtra("title", "开通VIP");
                        intent.putExtra("pay", true);
                        startActivity(intent);
                    }
                } else {
                    CustomToast.instance.showShort(getActivity(), "请先登录");
                    LoginNavigator.startLoginActivity();
                }
            }
        });
        // start applies the images, loader, style and listener set above, so it must come after
        // all of them.
        view_flow_header.start();
    }

    /**
     * Two-row horizontal grid. GridLayoutManager with spanCount 2 and HORIZONTAL orientation fills
     * column by column, so positions 0 and 1 stack in the first column and 2 and 3 in the second.
     * Later calls only notify, since dailyAlbums was refilled in place.
     */
    private void setupHotSongList() {
        if (hotSongAdapter == null) {
            GridLayoutManager linearLayoutManager =
                    new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
            rv_home_hot_song_list.setLayoutManager(linearLayoutManager);
            rv_home_hot_song_list.setNestedScrollingEnabled(true);
            rv_home_hot_song_list.addItemDecoration(GridDividerDecoration.newHorizontal(getActivity(),
                    0, ResUtils.getDimenPx(com.dianyinge.com.R.dimen.grid_space)));
            hotSongAdapter = new DailyAlbumAdapter<>(R.layout.item_album_home);
            setHotSongClickListener();
            hotSongAdapter.setNewData(dailyAlbums);
            rv_home_hot_song_list.setAdapter(hotSongAdapter);
        } else {
            hotSongAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the refilled labels list to the view on every load, showing each Label's name. Setting
     * the click listener again each time replaces the earlier one rather than adding a second.
     */
    private void setupLabels() {
        labels_view.setLabels(labels, new LabelsView.LabelTextProvider<Label>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, Label data) {
                return data.getName();
            }
        });

        labels_view.setOnLabelClickListener(new LabelsView.OnLabelClickListener<Label>() {
            @Override
            public void onLabelClick(TextView label, Label data, int position) {
                openSearchForLabel(label, data, position);
            }
        });
    }

    /**
     * Wires the header and the "more" entries once, in onCreateView. iv_menu is set to GONE there,
     * so its drawer listener only fires if the view is shown again.
     */
    private void setupClickListeners() {
        //打开抽屉
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventOpenDrag());
            }
        });
        iv_goto_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventOpenPlay());
            }
        });
        // Opens a blank search. Label taps use the same path but add SEARCH_TARGET.
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventInterFragmentShow(1));
                SearchFragment fragment = new SearchFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", tag);
                fragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenMainSliding(HomeFragment.this, fragment));
            }
        });
        home_hot_song_list_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventInterFragmentShow(2));
                HotSongListFragment songListFragment = new HotSongListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", tag);
                songListFragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenMainSliding(HomeFragment.this, songListFragment));
            }
        });
        home_recommend_dj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventInterFragmentShow(2));
                SingerListFragment singerListFragment = new SingerListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", tag);
                singerListFragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenMainSliding(HomeFragment.this, singerListFragment));
            }
        });
    }

    /**
     * Shows the loading state before the first request. Retry does nothing while a request is
     * pending; otherwise it reloads without a toast.
     */
    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if (loadingHomeData) {
                    return;
                }
                loadHomeData(false);
            }
        });
    }

    /**
     * The ranking list needs no list field of its own: the first call passes the whole HomePage to
     * the adapter, and later calls refresh the existing adapter, as the comment below explains.
     */
    private void setupRankingList(HomePage data) {
        if (rankingAdapter == null) {
            GridLayoutManager linearLayoutManager =
                    new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
            rv_music_ranking.setLayoutManager(linearLayoutManager);
            rv_music_ranking.setNestedScrollingEnabled(true);
            // The adapter takes the whole HomePage, and later loads swap it in with fillPages.
            rankingAdapter = new HomeRankingAdapter(getActivity(), data);
            setRankingClickListener();
            rv_music_ranking.setAdapter(rankingAdapter);
        } else {
            rankingAdapter.fillPages(data);
            rankingAdapter.notifyDataSetChanged();
        }
    }

    private void setRankingClickListener() {
        // A tap converts its 0-based position to openRanking's 1-based status.
        rankingAdapter.setOnItemClickListener(position -> {
            openRanking(position);
        });
    }

    /**
     * The first call creates singerAdapter over djs in a single-row horizontal grid and attaches
     * its listener. Later calls only notify, since djs has been refilled in place.
     */
    private void setupLibraryNews() {
        if (this.singerAdapter == null) {
            GridLayoutManager linearLayoutManager =
                    new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
            rv_library_news.setLayoutManager(linearLayoutManager);
            rv_library_news.setNestedScrollingEnabled(true);
            singerAdapter = new SingerListAdapter<>(getActivity(), djs, true);
            setSingerClickListener();
            rv_library_news.setAdapter(singerAdapter);
        } else {
            singerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the play-button animation in step with visibility and playback. A hidden page always
     * stops it. A visible page starts it only when it is not already running and MusicPlayService
     * has an instance that reports playing. A missing service or a null drawable leaves it
     * untouched.
     */
    private void refreshAnimation() {
        if (loadingAnimation == null) {
            return;
        }
        if (hidden) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else {
            if ((!(loadingAnimation.isRunning())) && MusicPlayService.instance != null
                    && MusicPlayService.instance.isPlaying()) {
                loadingAnimation.start();
            }
        }
    }

    /**
     * Pull-down refresh reloads with needToast true. endRefreshing in onHomePage or onHomePageIOE
     * ends the spinner.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadHomeData(true);
        categories.size();
    }

    /**
     * Returns false, so back is not consumed here, but the play animation is resynced first.
     */
    @Override
    public boolean onBackPressed() {
        refreshAnimation();
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root element are not applied
        // from container.
        rootView = inflater.inflate(R.layout.fragment_home, null, false);
        // Binding must come before any field use below. Registering here, before loadHomeData,
        // lets this fragment receive the HomePage or HomePageIOE that answers the request.
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);

        // Both views are looked up directly. iv_menu is also a bound field, and this hides it on
        // the home page.
        rootView.findViewById(R.id.fl_message).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_menu).setVisibility(View.GONE);

        txt_title.setText("发现");

        // The drawable must be an AnimationDrawable or this cast throws. It is stopped only when
        // the service exists and is not playing.
        loadingAnimation = (AnimationDrawable) iv_goto_play.getDrawable();
        if (MusicPlayService.instance != null && (!MusicPlayService.instance.isPlaying())) {
            loadingAnimation.stop();
        }

        // The load view is shown before the request, so a failure on this first load, while
        // dailyAlbums is still empty, switches it to the retry state.
        setupLoadView();
        setupRefreshLayout();
        loadHomeData(false);
        setupClickListeners();
        // Day and month in the default locale and time zone; for example, 5 March shows as 05/03.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM");
        tv_today_date.setText(formatter.format(new Date()));
        return rootView;
    }

    /**
     * Returning false declines loading more, so only pull-down refresh triggers a reload.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Paired with onCreateView: unbinding nulls the view fields, and unregistering stops the
     * subscribers that would otherwise touch those nulled fields when later events arrive.
     */
    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * Status 1 records the time. Status 2 reloads when at least an hour (3,600,000 ms) has passed
     * since that time. Any other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppRunStatus(EventAppRunStatus eventAppRunStatus) {
        if (eventAppRunStatus.getStatus() == 1) {
            lastPauseTime = System.currentTimeMillis();
        } else if (eventAppRunStatus.getStatus() == 2) {
            //距上次记录超过一小时则重新加载首页
            if (System.currentTimeMillis() - lastPauseTime >= 1000 * 60 * 60) {
                loadHomeData(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeSkinColor(EventChangeSkinColor eventChangeSkinColor) {
        // Applies the current skin color to the title bar whenever the skin changes.
        SkinManager.getInstance().applyBackgroundColor(rl_title_view2);
    }

    /**
     * Closing the player marks this page visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClosedPlay(EventClosedPlay eventClosedPlay) {
        hidden = false;
        refreshAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPlay(EventFirstPlay eventFirstPlay) {
        refreshAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay eventFirstPrePlay) {
    }

    /**
     * The local tag shadows the field, hence this.tag. A null tag in the event fails the equals
     * check and returns, so only this fragment's own child screens close the sliding panel and
     * resync the animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide eventInterAlbumFragment2Hide) {
        String tag = eventInterAlbumFragment2Hide.getTag();

        if (!this.tag.equals(tag)) {
            return;
        }

        EventBus.getDefault().post(new EventCloseMainSliding());
        refreshAnimation();
    }

    /**
     * A child page closing marks this page visible, so the animation may restart if music is
     * playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterFragmentHide(EventInterFragmentHide eventInterFragmentHide) {
        hidden = false;
        refreshAnimation();
    }

    /**
     * A child page opening, including ones this fragment opens itself, marks this page hidden and
     * stops the animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterFragmentShow(EventInterFragmentShow eventInterFragmentShow) {
        hidden = true;
        refreshAnimation();
    }

    /**
     * Opening the player covers this page, so it counts as hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenedPlay(EventOpenedPlay eventOpenedPlay) {
        hidden = true;
        refreshAnimation();
    }

    /**
     * Pause and play only resync; hidden is unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPause(EventPause eventPause) {
        refreshAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlay(EventPlay eventPlay) {
        refreshAnimation();
    }

    /**
     * The parameter shadows the field, hence this.hidden. Copying it before refreshAnimation lets
     * the animation follow fragment show and hide transactions.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        refreshAnimation();
    }

    /**
     * Handles a successful load. It clears the in-flight flag and the spinner, then clears and
     * refills every list in place, because each section's setup call only notifies its existing
     * adapter after the first load. The ranking adapter instead receives homePage directly. All
     * addAll calls finish before any setup runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePage(HomePage homePage) {
        loadingHomeData = false;
        bga_library.endRefreshing();
        banners.clear();
        djs.clear();
        dailyAlbums.clear();
        homeDailyAlbums.clear();
        labels.clear();
        banners.addAll(homePage.getBanners());
        djs.addAll(homePage.getDjList());
        dailyAlbums.addAll(homePage.getAlbums());
        labels.addAll(homePage.getLabels());
        homeDailyAlbums.addAll(homePage.getHomeDailyAlbums());
        load_view.setVisibility(View.GONE);
        //显示轮播
        setupBanner();
        setupRankingList(homePage);

        //设置最热歌单
        setupHotSongList();

        setupAlbumRecommendList();
        setupLibraryNews();
        setupLabels();

        // Today's card shows the description text and a cover loaded by Glide with the shared
        // corner options. Glide.with(this) ties the request to this fragment's lifecycle.
        tv_today_recommend_describe.setText(homePage.getToday_desc());
        Glide.with(this)
                .applyDefaultRequestOptions(ImageOptions.getCornerOptions8())
                .load(homePage.getToday_path())
                .into(iv_today_recommend);
    }

    /**
     * When no albums have ever loaded, the whole page switches to the failed load view with its
     * retry. Once content exists, a failed refresh only shows a toast and keeps the old data on
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageIOE(HomePageIOE homePageIOE) {
        loadingHomeData = false;
        bga_library.endRefreshing();
        if (dailyAlbums.size() == 0) {
            load_view.setVisibility(View.VISIBLE);
            load_view.setLoadFailed(getActivity());
        } else {
            CustomToast.instance.showShort(BaseApplication.instance, "加载失败!");
        }
    }

    /**
     * Receives the four ids listed here, which the view binder routes to it. The two payment
     * entries require a non-empty stored uid and append it to payVipUrl (opened in WebActivity2)
     * or payIndexUrl (opened in WebActivity); with an empty uid, both show a toast and open the
     * login screen.
     */
    @OnClick({
            R.id.cl_today_recommend,
            R.id.ctv_month_download,
            R.id.ctv_gold_recharge,
            R.id.home_album_recommend_more})
    public void onViewClicked(View view) {
        String vc;
        switch (view.getId()) {
            case R.id.ctv_month_download:
                // Only the empty string counts as logged out here, while the banner handler also
                // treats null that way.
                vc = SpUtils.getStringDefault("uid", "");
                if ("".equals(vc)) {
                    CustomToast.instance.showShort(getActivity(), "请先登录");
                    LoginNavigator.startLoginActivity();
                } else {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    String payVipUrl = ApiUrls.payVipUrl + vc;
                    intent.putExtra("url", payVipUrl);
                    intent.putExtra("title", "开通VIP");
                    intent.putExtra("pay", true);
                    startActivity(intent);
                }
                break;
            case R.id.ctv_gold_recharge:
                vc = SpUtils.getStringDefault("uid", "");
                if ("".equals(vc)) {
                    CustomToast.instance.showShort(getActivity(), "请先登录");
                    LoginNavigator.startLoginActivity();
                } else {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    String payVipUrl = ApiUrls.payIndexUrl + vc;
                    intent.putExtra("url", payVipUrl);
                    intent.putExtra("title", "充值中心");
                    intent.putExtra("pay", true);
                    startActivity(intent);
                }
                break;
            // Opens RankingFragment with a fixed status of 20, not a list position plus one as in
            // openRanking.
            case R.id.cl_today_recommend:
                EventBus.getDefault().post(new EventInterFragmentShow(2));
                RankingFragment rankingFragment = new RankingFragment();
                Bundle b = new Bundle();
                b.putString("tid", "2");
                b.putInt("status", 20);
                b.putString("tag", tag);
                rankingFragment.setArguments(b);
                EventBus.getDefault().post(new EventOpenMainSliding(this, rankingFragment));
                break;
            // Opens the full daily album list; only the tag is passed.
            case R.id.home_album_recommend_more:
                EventBus.getDefault().post(new EventInterFragmentShow(2));
                DailyAlbumFragment fragment = new DailyAlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", tag);
                fragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenMainSliding(HomeFragment.this, fragment));
                break;
            default:
                break;
        }
    }
}
