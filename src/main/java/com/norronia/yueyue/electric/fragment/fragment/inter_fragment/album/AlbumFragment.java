/*
 * Shows the detail page of an album or playlist. The header holds the cover, a blurred copy of the
 * cover as background, the singer, the intro and a collect button, and it sits above a one-page
 * pager that hosts AlbumInterFragment. Album data comes in as an EventAlbumMusic event on the
 * EventBus, which fills songListInfo and triggers bindAlbumInfo and updateCollectionState. Most
 * click handlers post events or call MusicApi, and the replies come back as the events handled at
 * the end of the class. Views are bound and the bus registered in onCreateView and both are
 * released in onDestroyView. A sliding pane driven by AlbumSlidingController can lay a singer page
 * over this one, and back presses go to that pane first.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.music_box.MusicBoxCreateActivity;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.album.EventAlbumMusic;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadALL;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2HideBySingerId;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding.EventCloseAlbumSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding.EventOpenAlbumSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.EventInterSingerFragment2HideByAlbumId;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancel;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventDeleteMusicBox;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventDeleteMusicBoxIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventSetEditBox;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlayAll;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.entity.normal_entity.song_list.SongListInfo;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.inter.AlbumInterFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.slide.AlbumSlidingController;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.image.BitmapSaver;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;
import com.norronia.yueyue.electric.widget.image.PhotoPreviewDialog;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.popup.MusicBoxMorePopupWindow;
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;
import com.norronia.yueyue.electric.widget.share.ShareDialog;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every click handler except the back button and the play-all and download buttons checks
 * songListInfo for null first, because the view can be clicked before the EventAlbumMusic event
 * has arrived.
 */
public class AlbumFragment extends BaseFragment {

    /**
     * Serves as the request tag for MusicApi and HttpClient calls and as the key that event
     * handlers use to tell this fragment's replies apart. Every instance shares the same value.
     */
    String logTag = AlbumFragment.class.getSimpleName();
    @Bind(R.id.iv_album_path)
    ImageView iv_album_path;
    @Bind(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @Bind(R.id.tv_cover)
    View tv_cover;
    @Bind(R.id.rl_title_view)
    View rl_title_view;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.iv_back_local)
    ImageView iv_back;
    @Bind(R.id.iv_goto_play)
    ImageView iv_goto_play;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.tv_album_name)
    TextView tv_album_name;
    @Bind(R.id.iv_singer_path)
    ImageView iv_singer_path;
    @Bind(R.id.tv_singer_name)
    TextView tv_singer_name;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.iv_play_collection)
    CustomDrawableTextView iv_play_collection;
    @Bind(R.id.vp_singer)
    NoScrollViewPager vp_singer;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.ll_play_all)
    LinearLayout ll_play_all;
    @Bind(R.id.iv_download)
    ImageView iv_download;
    @Bind(R.id.iv_play_list)
    ImageView iv_play_list;
    @Bind(R.id.iv_play_all)
    ImageView iv_play_all;
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;
    @Bind(R.id.sll)
    ScrollableLayout sll;

    View rootView;

    /**
     * Holds only albumInterFragment, which initViewPager adds. Because that method adds without
     * clearing the list first, it must run only once per instance.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<Integer> pageIds;
    /**
     * Taken from the arguments, and replaced when an EventInterSingerFragment2HideByAlbumId event
     * carries a different id. It is used in the share link and is passed to the inner fragment.
     */
    String albumId;
    String singerId;
    /**
     * Names the screen that opened this fragment. iv_back posts it, and the singer avatar click
     * compares it with "SingerFragment".
     */
    String tag;
    String type;
    FragmentIdPagerAdapter pagerAdapter;
    AlbumSlidingController slidingHelper;
    /**
     * Stays null until the first EventAlbumMusic with status 0 arrives, and the null checks in the
     * click handlers depend on that.
     */
    SongListInfo songListInfo;
    // 是否开启歌单编辑
    private boolean isEditAlbum;
    private MusicBox musicBox;
    /**
     * Read only through ViewBinder.isVipStatusOn. The attention handlers overwrite it with "1"
     * after a collect and with "2" after a cancel.
     */
    private String attentionStatus;
    /**
     * Sent with every attention request and compared with each attention event's type, so only
     * events for this content kind change the collect button.
     */
    private String typeCode = "";
    AlbumInterFragment albumInterFragment;
    BaseFragment singerFragment;
    /**
     * Holds only the most recent blur job, so that onDestroyView can stop it before the views are
     * unbound.
     */
    private Subscription blurSubscription;


    /**
     * The order of steps matters. ButterKnife.bind must come before sll is used. initArguments
     * must come before the controller, which takes tag, and before updateTitleBar, which reads
     * isEditAlbum and type. The EventBus is registered before any data request, so that reply
     * events are not missed.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_album, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        // Sets how far the scrollable header can collapse, in pixels, from the title bar height,
        // so the title bar stays visible when the header is fully collapsed.
        sll.setCutDistance(ResUtils.getDimenPx(R.dimen.title_height));

        initArguments();
        slidingHelper = new AlbumSlidingController(this, mySlidingPaneLayout, tag);
        updateTitleBar();
        reloadData();
        bindListeners();

        initViewPager();
        return rootView;
    }

    /**
     * 初始化视图滑动器
     */
    private void initViewPager() {
        // The inner fragment gets its own copy of the ids and the type, plus tag and moreShowBtn
        // read straight from this fragment's arguments. getInt returns 0 when moreShowBtn was not
        // supplied.
        albumInterFragment = new AlbumInterFragment();

        Bundle bundle = new Bundle();
        bundle.putString("album_id", albumId);
        bundle.putString("singer_id", singerId);
        bundle.putString("tag", getArguments().getString("tag"));
        bundle.putInt("moreShowBtn", getArguments().getInt("moreShowBtn"));
        bundle.putString("type", type);
        albumInterFragment.setArguments(bundle);
        fragments.add(albumInterFragment);

        // pageIds is passed as it stands, and this class never assigns it.
        pagerAdapter = new FragmentIdPagerAdapter(getChildFragmentManager(), fragments, pageIds);
        vp_singer.setAdapter(pagerAdapter);
        // With the single page added above, this passes 0.
        vp_singer.setOffscreenPageLimit(fragments.size() - 1);
    }

    /**
     * Returns true when the sliding controller consumed the press, for example by closing an open
     * pane.
     */
    @Override
    public boolean onBackPressed() {
        return slidingHelper.handleBackPress();
    }


    private void reloadData() {
    }

    /**
     * Dispatches on the menu's action code: 0 plays all by re-running the play-all click, 1 opens
     * the editor, and 2 deletes after a confirmation. The delete result arrives later as
     * EventDeleteMusicBox or EventDeleteMusicBoxIOE, and both dismiss the loading dialog shown
     * here.
     */
    private void showMoreMenu(final MusicBox musicBox, final int position) {
        MusicBoxMorePopupWindow popupWindow = new MusicBoxMorePopupWindow(getActivity(), musicBox.getTitle());
        popupWindow.setListener(new MusicBoxMorePopupWindow.OnMoreActionListener() {
            @Override
            public void onMoreAction(int action) {
                switch (action) {
                    case 0:
                        // 全部播放
                        ll_play_all.performClick();
                        break;
                    case 1:
                        // 编辑
                        Intent intent = new Intent(getActivity(), MusicBoxCreateActivity.class);
                        // Request code 100 is the one that onActivityResult checks to apply the
                        // edited fields and reload the list.
                        startActivityForResult(intent, 100);
                        // The box is posted as a sticky event so that the editor activity still
                        // receives it when it registers after this post.
                        EventBus.getDefault().postSticky(new EventSetEditBox(musicBox));
                        getActivity().overridePendingTransition(R.anim.in_alpha, 0);
                        break;
                    case 2:
                        // 删除
                        CommonDialog dialog = new CommonDialog(getActivity());
                        dialog.setIntro("确认删除歌单：" + musicBox.getTitle() + "?");
                        dialog.setSureListener(new CommonDialog.ActionListener() {
                            @Override
                            public void onAction() {
                                LoadingDialog.show2(getActivity(), "正在处理..", 1);
                                MusicApi.getInstance().deleteMusicBox(musicBox.getId(), position, 1);
                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });
        popupWindow.showAtLocation(vp_singer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * musicBox is read inside a try block, so a failed cast leaves musicBox null instead of
     * stopping the fragment from being created. isEditAlbum defaults to false when the argument is
     * absent. Any type other than exactly "Album", including null, makes typeCode "4".
     */
    private void initArguments() {
        albumId = getArguments().getString("album_id");
        singerId = getArguments().getString("singer_id");
        tag = getArguments().getString("tag");
        isEditAlbum = getArguments().getBoolean("isEditAlbum");
        type = getArguments().getString("type");
        // 如果type是专辑就为1，不是则为4
        typeCode = "Album".equals(type) ? "1" : "4";
        try {
            musicBox = (MusicBox) getArguments().getSerializable("musicBox");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitleBar() {
        // The share icon replaces the background of iv_goto_play. The more button is shown only on
        // editable playlists, and otherwise it keeps its layout visibility.
        rootView.findViewById(R.id.fm_album_sliding_right).setVisibility(View.VISIBLE);
        iv_goto_play.setVisibility(View.VISIBLE);
        iv_goto_play.setBackgroundResource(R.drawable.icon_share);

        if (isEditAlbum) {
            iv_more.setVisibility(View.VISIBLE);
        }

        if ("Album".equals(type)) {
            tv_title_view_name.setText("专辑");
        } else {
            tv_title_view_name.setText("歌单");
        }
    }


    /**
     * The singer name behaves like the avatar by triggering the avatar's click handler.
     */
    private void onSingerNameClick(View view) {
        iv_singer_path.performClick();
    }

    /**
     * The current attentionStatus decides which request is sent. The button changes only when the
     * matching EventAttention or EventAttentionCancel arrives, not at click time.
     */
    private void onCollectionClick(View view) {
        if (songListInfo == null) {
            CustomToast.instance.showMessage("数据还未加载成功");
            return;
        }

        if (ViewBinder.isVipStatusOn(attentionStatus)) {
            MusicApi.getInstance().cancelAttention(songListInfo.getId(), -1, logTag, typeCode);
        } else {
            MusicApi.getInstance().addAttention(songListInfo.getId(), -1, logTag, typeCode);
        }
    }

    private void bindListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the sliding pane takes the back press, the fragment is not hidden.
                if (slidingHelper.handleBackPress()) {
                    return;
                }

                // The hide event carries this fragment's tag argument.
                // onEventInterAlbumFragment2Hide reacts only when that tag equals "AlbumFragment".
                EventBus.getDefault().post(new EventInterAlbumFragment2Hide(tag));
            }
        });

        iv_album_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songListInfo == null
                        || TextUtils.isEmpty(songListInfo.getPath())) {
                    return;
                }

                // The full-size cover is loaded again with empty request options, so no
                // rounded-corner transform is applied, and it is shown in a preview dialog.
                // submit() loads without a target view, so the callback is the only consumer.
                Glide.with(AlbumFragment.this).setDefaultRequestOptions(new RequestOptions())
                        .asBitmap()
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // submit() calls back on Glide's worker thread; the dialog is shown on the main thread.
                                iv_album_path.post(() -> new PhotoPreviewDialog(getActivity()).showBitmap(resource));
                                return false;
                            }
                        })
                        .load(songListInfo.getPath())
                        .submit();
            }
        });

        // 监听sll滑动距离，变更头部透明度
        sll.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The title bar's view tag records its current background state, so the colour is
                // changed only when the state flips, not on every scroll event.
                if (currentY >= maxY) {
                    if (!"non-transparent".equals(rl_title_view.getTag())) {
                        rl_title_view.setTag("non-transparent");
                        SkinManager.getInstance().applyBackgroundColor(rl_title_view);
                    }
                } else {
                    if (!"transparent".equals(rl_title_view.getTag())) {
                        rl_title_view.setTag("transparent");
                        rl_title_view.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }

                    // The cover dims as the header collapses. For example, with maxY 200 and
                    // currentY 50, alphaFactor is 150/200 = 0.75 and the alpha is 0.5 - 0.375 =
                    // 0.125. The alpha is 0 at the top and approaches 0.5 near the collapse point.
                    float alphaFactor = (maxY - currentY) * 1.0f / maxY;
                    tv_cover.setAlpha(0.5f - alphaFactor * 0.5f);
                }

            }
        });

        tv_singer_name.setOnClickListener(v -> onSingerNameClick(v));

        iv_singer_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songListInfo == null) {
                    return;
                }
                // When this page was opened from a singer page, it posts the singer id back and
                // stops, so no second SingerFragment is created.
                if ("SingerFragment".equals(tag)) {
                    EventBus.getDefault().post(new EventInterAlbumFragment2HideBySingerId(songListInfo.getSinger_id()));
                    return;
                }

                // The new singer page is tagged "AlbumFragment" and opened in this fragment's
                // sliding pane through the event.
                singerFragment = new SingerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("singer_id", songListInfo.getSinger_id());
                bundle.putString("tag", "AlbumFragment");
                singerFragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenAlbumSliding(singerFragment));
            }
        });

        // 分享专辑
        iv_goto_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (songListInfo == null) return;
                String detailedUrl = "http://www.app.example/mobile/malbum_p.php?id=" + albumId;
                String titleUrl = songListInfo.getName();
                String titleImageUrl = songListInfo.getPath();
                String description = songListInfo.getIntro();
                // URLDecoder throws NullPointerException on a null intro, and that exception is
                // caught here together with malformed input. In either case the raw value is kept,
                // and the fallback text covers null or empty.
                try {
                    description = URLDecoder.decode(description,"UTF-8");
                } catch (NullPointerException | IllegalArgumentException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (description == null || "".equals(description)) {
                    description = "这个人很赖,什么都没有留下。";
                }
                ShareDialog.show(getActivity(), iv_goto_play, detailedUrl, "0", "", titleUrl, titleImageUrl, description, albumId, "2");
            }
        });

        // 歌单更多操作
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(songListInfo == null) {
                    return;
                }
                // The more menu always receives position 0, which is forwarded to deleteMusicBox.
                showMoreMenu(musicBox, 0);
            }
        });

        // 全部播放
        ll_play_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the player and then asking it to play all are two separate posts. The
                // play-all event names this class as its source.
                EventBus.getDefault().post(new EventOpenPlay());
                EventBus.getDefault().post(new EventPlayAll(AlbumFragment.class.getSimpleName()));
            }
        });

        // 全部下载
        iv_download.setOnClickListener(v -> EventBus.getDefault().post(new EventDownloadALL(AlbumFragment.class.getSimpleName())));

        // 收藏
        iv_play_collection.setOnClickListener(v -> onCollectionClick(v));

    }

    /**
     * This does nothing before any data has arrived. The intro is decoded with the same fallback
     * as the share button. The cover goes into iv_album_path with the corner options, and its
     * bitmap is also passed to a background blur that sets the header background.
     */
    private void bindAlbumInfo() {
        if (songListInfo == null) {
            return;
        }

        tv_album_name.setText(songListInfo.getName());
        tv_singer_name.setText(songListInfo.getSinger_name());
        String intro = songListInfo.getIntro();
        try {
            intro = URLDecoder.decode(intro,"UTF-8");
        } catch (NullPointerException | IllegalArgumentException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (intro == null || "".equals(intro)) {
            intro = "这个人很赖,什么都没有留下。";
        }
        tv_intro.setText(intro);

        ViewBinder.loadImageFragment(this, iv_singer_path, songListInfo.getUser_path());

        // 加载专辑封面
        Glide.with(this)
                .applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    // Returning false lets Glide still put the bitmap into iv_album_path. A new
                    // load replaces the stored subscription without cancelling the earlier one.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // 在后台线程模糊封面，再回到主线程设置为顶部背景
                        blurSubscription = Observable.<Bitmap>create(subscriber -> blur(resource, subscriber))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .asObservable()
                                .subscribe(bitmap -> setTopBackground(bitmap));
                        return false;
                    }
                })
                .load(songListInfo.getPath()).into(iv_album_path);
    }

    private void setTopBackground(Bitmap bitmap) {
        iv_top_bg.setBackground(new BitmapDrawable(bitmap));
    }

    /**
     * Runs on an io thread. It blurs twice at radius 25 and then applies transform with 15. Each
     * intermediate bitmap is recycled once the next one exists, and only the final bitmap is
     * emitted.
     */
    private void blur(Bitmap resource, Subscriber<? super Bitmap> subscriber) {
        Bitmap bitmap = BitmapSaver.blur(getActivity(), resource, 25);
        Bitmap bitmap3 = BitmapSaver.blur(getActivity(), bitmap, 25);
        BitmapSaver.recycle(bitmap);
        bitmap = BitmapSaver.transform(bitmap3, 15);
        BitmapSaver.recycle(bitmap3);
        subscriber.onNext(bitmap);
        subscriber.onCompleted();
    }

    /**
     * 刷新收藏状态
     */
    private void updateCollectionState() {
        // The selected flag, the text, the icon and the colour change together, so the button has
        // exactly two looks.
        if (ViewBinder.isVipStatusOn(attentionStatus)) {
            iv_play_collection.setSelected(true);
            iv_play_collection.setText("已收藏");
            iv_play_collection.setDrawableResource(R.drawable.icon_collection_normal_selected, 1);
            iv_play_collection.setTextColor(ResUtils.getColor(com.dianyinge.com.R.color.green));
        } else {
            iv_play_collection.setSelected(false);
            iv_play_collection.setText("收藏");
            iv_play_collection.setDrawableResource(R.drawable.icon_collection_normal, 1);
            iv_play_collection.setTextColor(ResUtils.getColor(R.color.white_50));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the editor started with request code 100 is handled. It
        // copies the intro, name, path and category extras into musicBox and then reloads the
        // inner list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (albumInterFragment != null) {
                        if (musicBox != null && data != null) {
                            musicBox.setIntro(data.getStringExtra("intro"));
                            musicBox.setTitle(data.getStringExtra("name"));
                            musicBox.setPath(data.getStringExtra("path"));
                            musicBox.setCate_id(data.getStringExtra("cate_id"));
                        }
                        albumInterFragment.loadData(false);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (slidingHelper != null) {
            slidingHelper.unregister();
        }
    }

    @Override
    public void onDestroyView() {
        // The blur job is stopped first, so its main-thread callback cannot reach iv_top_bg after
        // unbind has set it to null.
        if (blurSubscription != null) {
            blurSubscription.unsubscribe();
        }
        // Unregistering from the bus right after unbinding keeps event handlers, which touch view
        // fields, from running on nulled views. Pending HTTP calls tagged logTag are cancelled as
        // well.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelTag(logTag);
        super.onDestroyView();
    }

    /*----------------------EventBus----------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlbumMusic(EventAlbumMusic event) {
        // Only status 0 is handled. The info is stored before binding because bindAlbumInfo and
        // the click handlers read the field.
        switch (event.getStatus()) {
            case 0:
                songListInfo  = event.getSongListInfo();
                attentionStatus = songListInfo.getAttent_status();
                bindAlbumInfo();
                updateCollectionState();
                break;
        }
    }

    /**
     * 关闭界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        // Any AlbumFragment instance that receives this event closes the sliding pane when the tag
        // is "AlbumFragment".
        if (!AlbumFragment.class.getSimpleName().equals(event.getTag())) return;
        EventBus.getDefault().post(new EventCloseAlbumSliding());
    }


    /**
     * 关闭滑动页，专辑ID不同时切换到该专辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterSingerFragment2HideByAlbumId(EventInterSingerFragment2HideByAlbumId event) {
        // The pane is closed even when the album id has not changed. The loading view is shown
        // only when switching to a different album.
        EventBus.getDefault().post(new EventCloseAlbumSliding());

        String albumId = event.getAlbum_id();
        if(this.albumId.equals(albumId)) {
            return;
        }
        this.albumId = albumId;
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoading(getActivity());
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetContainer(EventSetContainer event) {
        // Only status 2 sets the scroll container, and it hands the posted view to the scrollable
        // header.
        if(event.getStatus() == 2) {
            sll.getHelper().setCurrentScrollableContainer(event.getView());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteMusicBox(EventDeleteMusicBox event) {
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(getActivity(), "删除成功");
        // Reuses the back button's handling to leave the page, then refreshes the user's box list
        // under logTag.
        iv_back.performClick();
        MusicApi.getInstance().loadCurrentUserMusicBoxes(true, logTag, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteMusicBoxIOE(EventDeleteMusicBoxIOE event) {
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(getActivity(), event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttention(EventAttention event) {
        // Only a request made by this fragment shows the toast. Any attention event of the same
        // type updates the button, even one started elsewhere.
        if (event.isMatching(logTag, typeCode)) {
            CustomToast.instance.showShort(getActivity(), "收藏成功");
            LoadingDialog.dismissLoading();
        }
        if (typeCode.equals(event.getType())) {
            attentionStatus = "1";
            updateCollectionState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionIOE(EventAttentionIOE event) {
        String tagClass = event.getTagClass();
        // The failure toast is shown only for requests tagged by this class, and the collect
        // button keeps its previous state.
        if (logTag.equals(tagClass)) {
            CustomToast.instance.showShort(getActivity(), event.getMsg());
            LoadingDialog.dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancel(EventAttentionCancel event) {
        if (event.isMatching(logTag, typeCode)) {
            LoadingDialog.dismissLoading();
            CustomToast.instance.showShort(getActivity(), "取消收藏成功");
        }
        // Mirrors onEventAttention: "2" is the value that makes updateCollectionState show the
        // uncollected look.
        if (typeCode.equals(event.getType())) {
            attentionStatus = "2";
            updateCollectionState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancelIOE(EventAttentionCancelIOE event) {
        String tagClass = event.getTagClass();
        if (logTag.equals(tagClass)) {
            LoadingDialog.dismissLoading();
            CustomToast.instance.showShort(getActivity(), event.getMsg());
        }
    }
}
