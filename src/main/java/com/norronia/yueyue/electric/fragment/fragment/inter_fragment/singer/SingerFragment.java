/*
 * Shows one singer's profile page with a header, follow and share controls, and a two-tab pager.
 * onCreateView binds the views and registers on the event bus. It reads the singer id and the
 * caller tag from the arguments, shows a loading view, sends the info request, wires the listeners
 * and builds the pager. Results come back as bus events filtered by logTag and fill the header.
 * Follow and unfollow calls report back the same way. Album pages are opened by posting an
 * AlbumFragment into the sliding panel, and onDestroyView undoes the binding, the bus registration
 * and the pending requests.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2HideBySingerId;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding.EventAlbumSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.EventSingerAlbumShowOrHide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventCloseSingerSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventOpenSingerSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventSingerListSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancel;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding.EventAttentionSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSinger;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerIOE;
import com.norronia.yueyue.electric.entity.normal_entity.singer.Singer;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter.SingerHomeFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter.SingerOpusFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.sliding.SingerSlidingPanel;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.image.PhotoPreviewDialog;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;
import com.norronia.yueyue.electric.widget.share.ShareDialog;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 歌手详情
 */
public class SingerFragment extends BaseFragment {

    /**
     * Scrolling header container; its scroll position drives the title bar colour, and child pages
     * register their scrollable view with it through EventSetContainer.
     */
    @Bind(R.id.sll)
    ScrollableLayout sll;
    @Bind(R.id.rl_title_view)
    View rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.iv_goto_play)
    ImageView iv_goto_play;
    @Bind(R.id.iv_singer_path)
    ImageView iv_singer_path;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.iv_singer_vip)
    ImageView iv_singer_vip;
    @Bind(R.id.tv_fans_num)
    TextView tv_fans_num;
    @Bind(R.id.tv_attention_num)
    TextView tv_attention_num;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_fans_follow)
    TextView tvFansFollow;
    @Bind(R.id.rg_singer)
    RadioGroup rg_singer;
    @Bind(R.id.vp_singer)
    NoScrollViewPager vp_singer;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;


    /**
     * Id of the shown singer; it is replaced when another singer is opened through
     * onEventInterAlbumFragment2HideBySingerId.
     */
    String singerId;
    /**
     * Name of the container that opened this page, compared against "AlbumFragment",
     * "SingerListFragment" and "AttentionFragment" to pick which sliding-enable event to post.
     */
    String tag;

    /**
     * List position from the arguments, passed unchanged to the follow and unfollow calls.
     */
    private int position;
    /**
     * Follow state: it is set from the loaded singer, becomes "1" after a follow succeeds and "2"
     * after an unfollow succeeds.
     */
    private String attentionStatus;

    /**
     * Tag used both to label HTTP requests and to recognise result events meant for this fragment.
     */
    String logTag = SingerFragment.class.getSimpleName();

    View rootView;
    Singer singer;
    /**
     * Set when an info request is sent and cleared only on EventSingerIOE, so a retry re-requests
     * only after a failure.
     */
    boolean requested = false;
    /**
     * Holds the most recently created album page.
     */
    BaseFragment albumFragment;

    /**
     * Pager pages in tab order: index 0 is the home page and index 1 is the works page, matching
     * the radio buttons rb_hot and rb_album.
     */
    List<Fragment> fragments = new ArrayList<>();

    /*
      Reads the singer id, source tag and list position from the arguments.
     */
    private void readArguments() {
        // An id or tag missing from the Bundle reads as null, and a missing position reads as 0.
        singerId = getArguments().getString("singer_id");
        tag = getArguments().getString("tag");
        position = getArguments().getInt("position");
    }

    /**
     * Handles the sliding panel that album pages open in; it is created in onCreateView and
     * unregistered in onDestroyView.
     */
    SingerSlidingPanel presenter;




    /**
     * The back press is consumed only when the sliding panel handles it, for example by closing an
     * open album page.
     */
    @Override
    public boolean onBackPressed() {
        return presenter != null && presenter.handleBackPress();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent; the host fragment manager attaches it.
        rootView = inflater.inflate(R.layout.fragment_singer, null, false);
        ButterKnife.bind(this, rootView);

        // Registering before the request is sent ensures the EventSinger result has a subscriber
        // when it arrives.
        EventBusHelper.register(this);
        // The header collapses until only a title-bar height remains visible.
        sll.setCutDistance(ResUtils.getDimenPx(R.dimen.title_height));
        // Must run before the presenter, the request and the pager are set up, because all three
        // use tag or singerId.
        readArguments();

        presenter = new SingerSlidingPanel(this, mySlidingPaneLayout, tag);

        initLoadView();
        initTitleView();
        requestSingerInfo();
        setListeners();
        setupPager();
        return rootView;
    }

    private void setupPager() {
        // Both pages receive the same Bundle instance, carrying the singer id and the caller tag.
        Fragment fragmentHome = new SingerHomeFragment();
        Fragment fragmentOpus = new SingerOpusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("singer_id", singerId);
        bundle.putString("tag", tag);
        fragmentOpus.setArguments(bundle);
        fragmentHome.setArguments(bundle);
        fragments.clear();
        fragments.add(fragmentHome);
        fragments.add(fragmentOpus);

        FragmentManager fm = getChildFragmentManager();
        FragmentIdPagerAdapter pagerAdapterId = new FragmentIdPagerAdapter(fm, fragments, null);
        vp_singer.setAdapter(pagerAdapterId);
        // With two pages the limit is 2 − 1 = 1, which keeps both pages alive when switching tabs.
        vp_singer.setOffscreenPageLimit(fragments.size() - 1);
    }

    /**
     * The response is delivered later as EventSinger, or as EventSingerIOE on failure, and not as
     * a return value.
     */
    private void requestSingerInfo() {
        requested = true;
        MusicApi.getInstance().loadSingerInfo(singerId, logTag, true);
    }

    /**
     * Follows or unfollows depending on the current status; the result arrives as EventAttention
     * or EventAttentionCancel, or as the matching IOE event on error.
     */
    private void onAttentionClick(View view) {
        String uid = SpUtils.getStringDefault("uid", "");
        // A missing or empty uid means nobody is logged in, so the user gets a "please log in and
        // retry" toast and no request is sent.
        if (uid == null || "".equals(uid)) {
            CustomToast.instance.showMessage("请登录后重试");
            return;
        }
        // When the status reads as on, the singer is already followed, so this click unfollows.
        // The "3" argument is the same code the success handlers match on.
        if (ViewBinder.isVipFlagOn(attentionStatus)) {
            MusicApi.getInstance().cancelAttention(singerId, position, logTag, "3");
        } else {
            MusicApi.getInstance().addAttention(singerId, position, logTag, "3");
        }
    }

    private void setListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel gets the first chance to consume the tap; only otherwise is this page
                // itself asked to hide.
                if (presenter != null) {
                    if (presenter.handleBackPress()) {
                        return;
                    }
                }
                // The event carries the caller's tag so only the container that opened this page
                // reacts.
                EventBus.getDefault().post(new EventInterAlbumFragment2Hide(tag));
            }
        });

        iv_goto_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is shared until the singer info has loaded.
                if (singer == null) {
                    return;
                }
                String url = "http://www.music.example/singer/?id=" + singerId;
                String title = singer.getName();
                String cover = singer.getPath();
                String content = singer.getIntro();
                // A null intro makes decode throw NullPointerException; it is caught, and the
                // check below replaces it with a placeholder line.
                try {
                    content = URLDecoder.decode(content, "UTF-8");
                } catch (NullPointerException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (content == null || "".equals(content)) {
                    content = "这个人很赖,什么都没有留下。";
                }
                ShareDialog.show(getActivity(), iv_goto_play, url, "0",
                        "", title, cover, content, singerId, "2");
            }
        });

        iv_singer_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == singer) {
                    return;
                }

                // Loads the full cover bitmap and opens it in a preview dialog; before the singer
                // has loaded, a tap does nothing.
                Glide.with(SingerFragment.this)
                        .setDefaultRequestOptions(new RequestOptions())
                        .asBitmap()
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide; the preview
                                // simply does not open.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // submit() calls back on Glide's worker thread; the dialog is shown on the main thread.
                                iv_singer_path.post(() -> new PhotoPreviewDialog(getActivity()).showBitmap(resource));
                                return false;
                            }
                        }).load(singer.getPath()).submit();
            }
        });

        rg_singer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Tab-driven switches run with the pager's animation flag off; onPageSelected
                // turns it back on.
                vp_singer.setAnimation(false);
                switch (i) {
                    // Each tab posts its page index (0 here, 1 for albums) to the container named
                    // by tag, with the main screen as the fallback, and then shows that page.
                    case R.id.rb_hot:
                        if ("AlbumFragment".equals(tag)) {
                            EventBus.getDefault().post(new EventAlbumSlidingEnable(0));
                        } else if ("SingerListFragment".equals(tag)) {
                            EventBus.getDefault().post(new EventSingerListSlidingEnable(0));
                        }  else if ("AttentionFragment".equals(tag)) {
                            EventBus.getDefault().post(new EventAttentionSlidingEnable(0));
                        } else {
                            EventBus.getDefault().post(new EventMainSlidingEnable(0));
                        }
                        vp_singer.setCurrentItem(0);
                        break;
                    case R.id.rb_album:
                        if ("AlbumFragment".equals(tag)) {
                            EventBus.getDefault().post(new EventAlbumSlidingEnable(1));
                        } else if ("SingerListFragment".equals(tag)) {
                            EventBus.getDefault().post(new EventSingerListSlidingEnable(1));
                        }  else if ("AttentionFragment".equals(tag)) {
                            EventBus.getDefault().post(new EventAttentionSlidingEnable(1));
                        } else {
                            EventBus.getDefault().post(new EventMainSlidingEnable(1));
                        }
                        vp_singer.setCurrentItem(1);
                        break;
                }
            }
        });

        vp_singer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group in sync when the page changes some other way; checking the
                // button that is already checked does not refire the group listener.
                vp_singer.setAnimation(true);
                switch (position) {
                    case 0:
                        ((RadioButton)rg_singer.getChildAt(0)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton)rg_singer.getChildAt(1)).setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        sll.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                //滚动的高度大于等于整个头部的高度 title就变深色
                if (currentY >= maxY) {
                    // The view tag records the current colour state, so the background is reset
                    // only when crossing the threshold. For example, with maxY 300, currentY 300
                    // turns it dark and a later 299 turns it transparent.
                    if (!"non-transparent".equals(rl_title_view.getTag())) {
                        rl_title_view.setTag("non-transparent");
                        rl_title_view.setBackgroundColor(getResources().getColor(com.dianyinge.com.R.color.title_bar));
                    }
                } else {
                    //滚动的高度在在头部中部 title就变透明色
                    if (!"transparent".equals(rl_title_view.getTag())) {
                        rl_title_view.setTag("transparent");
                        rl_title_view.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
            }
        });

        // Follow clicks go through onAttentionClick, which checks login first.
        tvFansFollow.setOnClickListener((view) -> onAttentionClick(view));
    }

    private void initLoadView() {
        // The right-hand sliding area is shown together with the loading view.
        rootView.findViewById(R.id.fm_singer_sliding_right).setVisibility(View.VISIBLE);
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry sends the request again only when no request is outstanding, which means
                // after EventSingerIOE has cleared the flag.
                if (!requested)
                    requestSingerInfo();
            }
        });
    }

    /**
     * Fills the header from singer; it must be called only after singer is set, as onEventSinger
     * does.
     */
    private void showSingerInfo() {
        tv_attention_num.setText(getString(R.string.format_my_attention, singer.getAttent_num()));
        tv_fans_num.setText(getString(R.string.format_my_fans, singer.getFans_num()));
        String intro = singer.getIntro();
        try {
            // The intro is URL-encoded, so it is decoded first; a null intro falls through to the
            // placeholder below.
            intro = URLDecoder.decode(intro, "UTF-8");
        } catch (NullPointerException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (intro == null || "".equals(intro)) {
            intro = "这个人很赖,什么都没有留下。";
        }
        // The intro is prefixed with a "signature:" label.
        tv_intro.setText("个性签名：" + intro);
        tv_name.setText(singer.getName());
        // The false argument is passed unchanged to the shared badge helper.
        ViewBinder.updateVipBadge(iv_singer_vip, singer.getVip_status(), false);
        ViewBinder.loadImageFragment(this, iv_singer_path, singer.getPath());
    }

    /**
     * The title text is hidden and the right-hand icon is repurposed as the share button.
     */
    private void initTitleView() {
        tv_title_view_name.setVisibility(View.GONE);
        iv_goto_play.setVisibility(View.VISIBLE);
        iv_goto_play.setBackgroundResource(R.drawable.icon_share);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, so the bus handlers must stop before views are touched
        // again. Cancelling by logTag drops any in-flight request from this page.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(logTag);
        if (presenter != null) {
            presenter.unregisterFromBus();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttention(EventAttention event) {
        // Only follow results carrying this logTag and code "3" are handled; results for other
        // screens are ignored.
        if (!event.isMatching(logTag, "3")) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage("关注成功");
        // "1" is the followed state, so updateAttentionView shows the button as selected with the
        // "followed" text.
        attentionStatus = "1";
        updateAttentionView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancel(EventAttentionCancel event) {
        if (!event.isMatching(logTag, "3")) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage("取关成功");
        // "2" is the not-followed state, so the button returns to its plain "follow" text.
        attentionStatus = "2";
        updateAttentionView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancelIOE(EventAttentionCancelIOE event) {
        // Error results are matched by logTag alone; the loading dialog is closed and the server's
        // message is shown.
        final String tagClass = event.getTagClass();
        if (!logTag.equals(tagClass)) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage(event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionIOE(EventAttentionIOE event) {
        // Same filtering and handling as the unfollow error handler, for a failed follow.
        final String tagClass = event.getTagClass();
        if (!logTag.equals(tagClass)) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage(event.getMsg());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        // Reacts only to hide requests tagged "SingerFragment", the tag given to album pages
        // opened from here, and closes them by closing the singer sliding panel.
        if (!"SingerFragment".equals(event.getTag())) {
            return;
        }
        EventBus.getDefault().post(new EventCloseSingerSliding());

    }

    /*
      处理其他地方打开的歌手
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2HideBySingerId(EventInterAlbumFragment2HideBySingerId event) {
        // 把歌手条目的fragment hide掉。
        EventBus.getDefault().post(new EventCloseSingerSliding());

        // The page is reset to the first tab and the top even when the same singer is opened
        // again.
        vp_singer.setCurrentItem(0);
        sll.scrollTo(0, 0);
        String singerId = event.getSinger_id();
        // Opening the singer already shown stops here, after the panel has been closed and the
        // view reset.
        if (this.singerId.equals(singerId)) {
            return;
        }
        // Only the id is replaced here; the header refreshes when the new EventSinger arrives.
        this.singerId = singerId;

        load_view.setVisibility(View.VISIBLE);
        load_view.setLoading(getActivity());
        requestSingerInfo();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetContainer(EventSetContainer event) {
        // A status of 0 or 1 makes the event's view the scrollable container the header follows;
        // other statuses are ignored.
        int status = event.getStatus();
        if (status == 0) {
            sll.getHelper().setCurrentScrollableContainer(event.getView());
        } else if (status == 1) {
            sll.getHelper().setCurrentScrollableContainer(event.getView());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSinger(EventSinger event) {
        final String tagClass = event.getTag();
        // TextUtils.equals tolerates a null tag, so untagged results are simply ignored.
        if (!TextUtils.equals(logTag, tagClass)) {
            return;
        }


        singer = event.getSinger();

        showSingerInfo();
        load_view.setVisibility(View.GONE);
        // The follow state is taken from the loaded singer and then drawn on the button.
        attentionStatus = singer.getAttent_status();
        updateAttentionView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerAlbumShowOrHide(EventSingerAlbumShowOrHide event) {
        // Each request builds a new AlbumFragment that is opened inside the singer sliding panel.
        // Its tag is "SingerFragment" so its hide requests come back to
        // onEventInterAlbumFragment2Hide.
        final String albumId = event.getAlbum_id();
        albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("album_id", albumId);
        bundle.putString("tag", "SingerFragment");
        bundle.putString("singer_id", singerId);
        bundle.putString("type", event.getType());
        albumFragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenSingerSliding(albumFragment));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerIOE(EventSingerIOE event) {
        // Clearing the flag lets the loading view's retry send the request again.
        requested = false;
        load_view.setVisibility(View.GONE);
    }

    /**
     * Sets the follow button's selected state and text from attentionStatus; any status that does
     * not read as on shows the plain "follow" text.
     */
    private void updateAttentionView() {
        if (ViewBinder.isVipFlagOn(attentionStatus)) {
            tvFansFollow.setSelected(true);
            tvFansFollow.setText("已关注");
        } else {
            tvFansFollow.setSelected(false);
            tvFansFollow.setText("关注");
        }
    }
}
