/*
 * Drives the now-playing screen: it binds the layout, wires the transport, seek, mode and social
 * buttons, and redraws them from playback and server events. onCreateView inflates and binds the
 * views, registers for EventBus and restores the play mode before attaching listeners.
 * onViewCreated then builds the PlayHolder and a two-page ViewPager with its dot indicator.
 * currentMusic is set only when EventFirstPrePlay arrives; the handlers that use it check it for
 * null, and server replies are matched against its id. Playback commands go straight to
 * MusicPlayService.instance. onDestroyView unbinds the views and unregisters from EventBus and the
 * holder.
 */
package com.norronia.yueyue.electric.fragment.fragment.play;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventClosePlay;
import com.norronia.yueyue.electric.entity.event_bus.EventClosedPlay;
import com.norronia.yueyue.electric.entity.event_bus.EventPlayBg;
import com.norronia.yueyue.electric.entity.event_bus.EventSkinSelected;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventUpdatePlayProgress;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventMusicInfo;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventMusicInfoIOE;
import com.norronia.yueyue.electric.entity.event_bus.skin.EventChangeSkinColor;
import com.norronia.yueyue.electric.entity.event_bus.zan.EventZan;
import com.norronia.yueyue.electric.entity.event_bus.zan.EventZanCancel;
import com.norronia.yueyue.electric.entity.event_bus.zan.EventZanCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.zan.EventZanIOE;
import com.norronia.yueyue.electric.anim.AnimUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.time.TimeFormatter;
import com.norronia.yueyue.electric.f.playback.MusicBoxManager;
import com.norronia.yueyue.electric.f.playback.MusicQualityManager;
import com.norronia.yueyue.electric.f.playback.MusicVipUtils;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.fragment.fragment.comment.CommentFragment;
import com.norronia.yueyue.electric.fragment.fragment.play.holder.PlayHolder;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.utils.download.DownloadUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.StrokeTextView;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;
import com.norronia.yueyue.electric.widget.share.ShareDialog;
import com.norronia.yueyue.electric.widget.popup.PlayListPopupWindow;
import com.norronia.yueyue.electric.widget.popup.TimerPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放页面
 */
public class PlayFragment extends BaseFragment {

    @Bind(R.id.rl_play_holder)
    RelativeLayout rl_play_holder;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_music_name)
    TextView tv_music_name;
    @Bind(R.id.iv_play_share)
    ImageView iv_play_share;
    @Bind(R.id.vp_play)
    ViewPager vp_play;
    @Bind(R.id.ll_vp_dot)
    LinearLayout ll_vp_dot;

    @Bind(R.id.tv_play_time)
    StrokeTextView tv_play_time;
    @Bind(R.id.sb_play)
    SeekBar sb_play;
    @Bind(R.id.tv_play_duration)
    StrokeTextView tv_play_duration;

    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.iv_play_model)
    ImageView iv_play_model;
    @Bind(R.id.iv_play_up)
    ImageView iv_play_up;
    @Bind(R.id.iv_play_status)
    ImageView iv_play_status;
    @Bind(R.id.iv_play_next)
    ImageView iv_play_next;
    @Bind(R.id.iv_play_list)
    ImageView iv_play_list;

    @Bind(R.id.iv_play_zan)
    CustomDrawableTextView iv_play_zan;
    @Bind(R.id.iv_play_download)
    CustomDrawableTextView iv_play_download;
    @Bind(R.id.iv_play_collection)
    CustomDrawableTextView iv_play_collection;
    @Bind(R.id.iv_play_comment)
    CustomDrawableTextView iv_play_comment;
    @Bind(R.id.iv_play_timing)
    CustomDrawableTextView iv_play_timing;
    @Bind(R.id.iv_play_status_circle)
    ImageView iv_play_status_circle;
    @Bind(R.id.pb_pre_play)
    ProgressBar pb_pre_play;

    /**
     * Created in onViewCreated. The page listener, onResume and onStop call it without a null
     * check, so it must exist before the pager is set up.
     */
    PlayHolder playHolder;
    /**
     * The track shown on screen. It is null until the first EventFirstPrePlay and is replaced by
     * each later one.
     */
    BaseMusic currentMusic;

    /**
     * Indicator dots in page order, one per pager page. Null until initDots runs.
     */
    private ArrayList<View> dotViews;
    /**
     * Index of the selected page whose dot is highlighted. Starts at 0 and is updated in
     * onPageSelected.
     */
    int currentPage;
    /**
     * Kept as the anchor for the timer popup.
     */
    View rootView;

    /**
     * Must run after initViewPager, because the dot count comes from the adapter that method
     * installs. Dot 1 starts highlighted to match setCurrentItem(1).
     */
    private void initDots() {
        dotViews = new ArrayList<>();
        // Dot diameter in pixels. The same value is used as the gap between dots.
        int dotSize = Math.round(getResources().getDimension(R.dimen.dp_6));

        for (int i = 0; i < vp_play.getAdapter().getCount(); i++) {
            View view = new View(getActivity());
            if (i == 1) {
                view.setBackgroundResource(R.drawable.shape_circular_white60);
            } else {
                view.setBackgroundResource(R.drawable.shape_circular_white20);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Only even indexes get a right margin. With two pages, dot 0 is followed by a gap one
            // dot wide and dot 1 ends flush.
            if (i % 2 == 0) {
                params.setMargins(0, 0, dotSize, 0);
            }
            ll_vp_dot.addView(view, params);
            dotViews.add(view);
        }
    }

    private void initViewPager() {
        // 放入 Fragment
        final List<Fragment> fragments = new ArrayList<>();
        // Page 0 is PlayLeftFragment and page 1 is an EmptyFragment, so the pager has two pages
        // and page 1 leaves the holder in view.
        PlayLeftFragment playLeftFragment = new PlayLeftFragment();
        fragments.add(playLeftFragment);
        EmptyFragment emptyFragment = new EmptyFragment();
        fragments.add(emptyFragment);

        // Uses the child fragment manager, so the pages live inside this fragment and go away with
        // it.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        vp_play.setAdapter(adapter);
        vp_play.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fades the holder in while moving from page 0 toward page 1 (an offset of 0.5
                // gives alpha 0.5) and out in the other direction. At rest on page 1 the offset is
                // 0, taking the else branch, so alpha is 1.
                if (position == 0 || position == 2) {
                    rl_play_holder.setAlpha(positionOffset);
                } else {
                    rl_play_holder.setAlpha(1 - positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Skips the dot update if selection fires before initDots has built the list.
                // currentPage is still updated, so the holder state stays in step.
                if (dotViews != null) {
                    if (currentPage >= 0 && currentPage < dotViews.size()) {
                        dotViews.get(currentPage).setBackgroundResource(R.drawable.shape_circular_white20);
                        View dotView = dotViews.get(position);
                        dotView.setBackgroundResource(R.drawable.shape_circular_white60);
                    }
                }
                // Stored before setCenterState, so both the holder and the next selection see the
                // new page.
                currentPage = position;

                // 页面改变 改变所有状态
                playHolder.setCenterState(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With two pages the limit is 1, so both pages stay created and neither is rebuilt on a
        // swipe.
        vp_play.setOffscreenPageLimit(fragments.size() - 1);
        // Starts on the empty center page, where the holder is fully visible.
        vp_play.setCurrentItem(1);
    }

    private void recordPlay() {
        // Reports the current track by id. Called only from onEventFirstPrePlay, after
        // currentMusic has been set.
        MusicApi.getInstance().reportBehavior(2, currentMusic.getId());
    }

    /**
     * Asks the API for the track's info. The reply handlers below accept a result only if its id
     * matches currentMusic.
     */
    private void loadMusicInfo() {
        if (currentMusic == null) {
            return;
        }
        MusicApi.getInstance().loadMusicInfo(currentMusic.getId());
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is requested through EventBus rather than done here, so whoever owns
                // this fragment carries out the close.
                EventBus.getDefault().post(new EventClosePlay());
            }
        });

        iv_play_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMusic == null) {
                    CustomToast.instance.showShort(getActivity(), "还没有歌曲哦");
                    return;
                }
                // Share data is read from currentMusic at click time. The timer button is passed
                // as the dialog's anchor view.
                String fullUrl = MusicQualityManager.getInstance().getFullUrl(currentMusic);
                String musicName = currentMusic.getName();
                String picPath = currentMusic.getPath();
                String musicId = currentMusic.getId();
                ShareDialog.show(getActivity(), iv_play_timing, MusicQualityManager.getInstance().getPlayPageUrl(currentMusic), fullUrl, "1", "", musicName, picPath, "来自乐音坊音乐网：www.music-site.example", musicId, "1");
            }
        });

        iv_play_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play and pause share one button. Its icon is switched later by EventPlay and
                // EventPause, not here.
                MusicPlayService.instance.togglePlay();
            }
        });

        iv_play_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayService.instance.playPrevious();
            }
        });

        iv_play_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayService.instance.playNextInList();
            }
        });

        /**
         * 播放模式 3 种：
         * 随机播放，单曲播放，列表循环
         * 点击图标切换模式
         */
        iv_play_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the stored mode 0, 1, 2, then back to 0. For example, a stored 2 becomes
                // 3 and is reset to 0 (list loop); setPlayModel writes the new value back.
                int model = SpUtils.getIntDefault("play_model", 0);
                model++;
                if (model > 2) {
                    model = 0;
                }

                setPlayModel(model, true);
            }
        });

        sb_play.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags on a loaded track update the time label. Example: progress 50 of
                // max 100 on a 200000 ms track shows 100000 ms.
                if (fromUser && MusicPlayService.instance.isActive()) {
                    // 音乐存在
                    String s = TimeFormatter.format(progress * MusicPlayService.instance.getDuration() / seekBar.getMax());
                    tv_play_time.setText(s);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A cached track shows the VIP dialog instead. Otherwise the progress thread
                // stops for the drag; the track plays on.
                if (MusicPlayService.instance.isActive() && MusicPlayService.instance.isCached()) {
                    // 播放缓存
                    MusicVipUtils.showVipDialog(getActivity(), rl_play_holder);
                } else if (MusicPlayService.instance.isActive() && MusicPlayService.instance.isPlaying()) {
                    // Stopping the thread keeps progress events from moving the thumb while the
                    // user drags it. onStopTrackingTouch restarts the thread.
                    MusicPlayService.instance.stopProgressThread();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MusicPlayService.instance.isActive()) {
                    int duration = MusicPlayService.instance.getDuration();
                    int progress = seekBar.getProgress();
                    int max = seekBar.getMax();
                    // Maps the thumb position to milliseconds, as in onProgressChanged. Progress
                    // 25 of 100 on a 240000 ms track seeks to 60000. The product is taken in int
                    // before dividing.
                    int position = progress * duration / max;
                    MusicPlayService.instance.seekTo(position);

                    // The thread is restarted only while playing, so a seek while paused leaves
                    // progress updates off.
                    if (MusicPlayService.instance.isPlaying()) {
                        MusicPlayService.instance.startProgressThread();
                    }
                } else {
                    // With no active track, the thumb snaps back to 0.
                    seekBar.setProgress(0);
                }
            }
        });

        // 播放列表
        iv_play_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click and shown at the bottom center of the window.
                new PlayListPopupWindow(getActivity()).showAtLocation(iv_play_list, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        iv_play_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty stored uid counts as logged out: the user is sent to login
                // and nothing is liked.
                if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                    CustomToast.instance.showShort(getActivity(), "请先登录哦");
                    LoginNavigator.startLoginActivity();
                    return;
                }
                if (currentMusic == null) {
                    CustomToast.instance.showShort(getActivity(), "还没有歌曲哦");
                    return;
                }

                String id = currentMusic.getId();
                // The tag is written by showZanState and showUnZanState. A null tag (no info
                // loaded yet) or "un_zan" sends a like; any other value sends an unlike.
                String tag = (String) iv_play_zan.getTag();
                if (tag != null && !tag.equals("un_zan")) {
                    // 已赞
                    MusicApi.getInstance().unlikeDance(id);
                } else {
                    // 未点赞
                    MusicApi.getInstance().likeDance(id);
                }
            }
        });

        iv_play_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                    CustomToast.instance.showShort(getActivity(), "请先登录");
                    LoginNavigator.startLoginActivity();
                    return;
                }
                // The loading circle is visible from EventFirstPrePlay until EventFirstPlay, so
                // download is refused while a track is still preparing.
                if (iv_play_status_circle.getVisibility() == View.VISIBLE || currentMusic == null) {
                    CustomToast.instance.showShort(getActivity(), "还没有歌曲哦");
                    return;
                }

                // The download helper takes a list; here it holds just the current track.
                List<BaseMusic> musics = new ArrayList<>();
                musics.add(currentMusic);
                DownloadUtils.getInstance().startDownload(v, currentMusic.getId(), musics);
            }
        });

        iv_play_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                    CustomToast.instance.showShort(getActivity(), "请先登录");
                    LoginNavigator.startLoginActivity();
                    return;
                }
                // Uses the same gate as download: logged in, a track set, and not still preparing.
                if (iv_play_status_circle.getVisibility() == View.VISIBLE || currentMusic == null) {
                    CustomToast.instance.showShort(getActivity(), "还没有歌曲哦");
                    return;
                }

                //收藏音乐盒子
                MusicBoxManager.getInstance().showAddToBoxPopup(v,currentMusic.getId());

            }
        });

        iv_play_timing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMusic == null) {
                    CustomToast.instance.showShort(getActivity(), "还没有歌曲哦");
                    return;
                }

                // Anchored to the fragment root rather than to the button.
                new TimerPopupWindow(getActivity()).showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        iv_play_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMusic == null) {
                    CustomToast.instance.showShort(getActivity(), "还没有歌曲哦");
                    return;
                }

                // The play page close is posted first, and the comment page is opened 200 ms later
                // rather than at once.
                EventBus.getDefault().post(new EventClosePlay());

                // The runnable reads currentMusic when it runs, so a track change within the 200
                // ms delay sends the newer track's data.
                iv_play_comment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventInterFragmentShow(10));
                        CommentFragment commentFragment = new CommentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "PlayFragment");
                        bundle.putString("type", "1");
                        bundle.putString("type_id", currentMusic.getId());
                        bundle.putString("path", currentMusic.getPath());
                        bundle.putString("name", currentMusic.getName());
                        bundle.putString("singer", currentMusic.getSinger_name());
                        bundle.putString("singer_id", currentMusic.getSinger_id());
                        // Besides the separate string fields, the whole track object is passed, so
                        // BaseMusic must stay Serializable.
                        bundle.putSerializable("baseMusic", currentMusic);
                        commentFragment.setArguments(bundle);
                        EventBus.getDefault().post(new EventOpenMainSliding(null, commentFragment));
                    }
                }, 200);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no root layout params from the container are applied.
        rootView = inflater.inflate(R.layout.fragment_play, null, false);
        // Binding must come before restorePlayModel and initListeners, which both use the bound
        // views.
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so the event handlers run only while
        // the views are bound.
        EventBusHelper.register(this);
        restorePlayModel();
        initListeners();
        return rootView;
    }

    /**
     * Maps 0 to list loop, 1 to single-track loop and 2 to random, setting the icon and toast
     * text, then persists the value. Any other value leaves the icon unchanged and the tip empty,
     * but is still stored.
     */
    private void setPlayModel(int model, boolean showTips) {
        String tips = "";
        if (model == 0) {
            iv_play_model.setImageResource(R.drawable.icon_loop_play);
            tips = "列表循环";
        } else if (model == 1) {
            iv_play_model.setImageResource(R.drawable.icon_single_play);
            tips = "单曲循环";
        } else if (model == 2) {
            iv_play_model.setImageResource(R.drawable.icon_random_play);
            tips = "随机播放";
        }
        if (showTips) {
            CustomToast.instance.showShort(getActivity(), tips);
        }
        SpUtils.putIntDefault("play_model", model);
    }

    private void restorePlayModel() {
        int model = SpUtils.getIntDefault("play_model", 0);
        setPlayModel(model, false);
        // The status button starts in its play state. EventFirstPlay and EventPlay switch it to
        // the suspend icon.
        SkinManager.getInstance().applyImageDrawable(iv_play_status, "icon_play_play");
    }

    @Override
    public void onDestroyView() {
        // The views are nulled here, so EventBus and holder callbacks are stopped in the same
        // method.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        if (playHolder != null) {
            playHolder.unregister();
        }
        super.onDestroyView();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPlay(EventFirstPlay event) {
        // Preparation is over: this hides the loading circle and progress bar and shows the status
        // button with the suspend icon, reversing onEventFirstPrePlay.
        SkinManager.getInstance().applyImageDrawable(iv_play_status, "icon_play_suspend");
        iv_play_status_circle.setVisibility(View.GONE);
        pb_pre_play.setVisibility(View.GONE);
        iv_play_status.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay event) {
        // A new track replaces the old one. Its name is shown, the progress is reset, and the
        // status button is hidden behind the loading circle until EventFirstPlay. It then reports
        // the play and loads the like and comment info.
        currentMusic = event.getBaseMusic();
        tv_music_name.setText(currentMusic.getName());
        sb_play.setProgress(0);
        SkinManager.getInstance().applyImageDrawable(iv_play_status, "icon_play_play");

        iv_play_status_circle.setVisibility(View.VISIBLE);
        pb_pre_play.setVisibility(View.VISIBLE);
        iv_play_status.setVisibility(View.GONE);

        recordPlay();
        refreshMusicInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPause(EventPause event) {
        SkinManager.getInstance().applyImageDrawable(iv_play_status, "icon_play_play");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlay(EventPlay event) {
        SkinManager.getInstance().applyImageDrawable(iv_play_status, "icon_play_suspend");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdatePlayProgress(EventUpdatePlayProgress event) {
        int currentMs = event.getCurrentPosition();
        int durationMs = event.getDuration();

        int max = sb_play.getMax();
        // Scales the position to the seek bar: 30000 ms of 120000 ms with max 100 gives 25. The
        // product is computed in int before widening to long, and durationMs must be nonzero.
        long fraction = currentMs * max / durationMs;

        sb_play.setProgress((int) fraction);

        String currentPosition = TimeFormatter.format(currentMs);
        String duration = TimeFormatter.format(durationMs);

        tv_play_time.setText(currentPosition);
        tv_play_duration.setText(duration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClosedPlay(EventClosedPlay event) {
        // Returns the pager to the center page, so the next open starts with the holder visible.
        vp_play.setCurrentItem(1);
    }

    /************************** 点赞逻辑 *****************************/
    private void refreshMusicInfo() {
        loadMusicInfo();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playHolder = new PlayHolder(getActivity(), view);
        initViewPager();
        initDots();
    }

    @Override
    public void onResume() {
        super.onResume();
        playHolder.setVisualizerReady(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        playHolder.setVisualizerReady(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventZan(EventZan event) {
        if (currentMusic == null) {
            return;
        }
        // Events for any other track id are ignored, because a reply can arrive after the track
        // has changed.
        if (!event.getId().equals(currentMusic.getId())) {
            return;
        }

        // The server confirmed the like: shows the liked state and bounces the button.
        showZanState();

        AnimUtils.bounce(iv_play_zan);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventZanIOE(EventZanIOE event) {
        if (currentMusic == null) {
            return;
        }
        if (!event.getId().equals(currentMusic.getId())) {
            return;
        }

        // Uses the server's message when present, otherwise a fixed failure text.
        if (TextUtils.isEmpty(event.getMsg())) {
            CustomToast.instance.showShort(getActivity(), "点赞失败");
        } else {
            CustomToast.instance.showShort(getActivity(), event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicInfo(EventMusicInfo event) {
        if (currentMusic == null) {
            return;
        }
        if (!event.getId().equals(currentMusic.getId())) {
            return;
        }
        String comment_num = event.getMusicInfo().getComment_num();
        // A missing count becomes 0, and counts of 999 or more display as 999 (1500 shows
        // "(999)"). The count must be numeric for parseInt.
        if (comment_num == null || "".equals(comment_num)) {
            comment_num = "0";
        }
        int count = Integer.parseInt(comment_num);
        if (count >= 999) {
            comment_num = 999 + "";
        }

        // "0".contains is true for "0" and for an empty string, so a zero count shows just the
        // label with no parentheses.
        if ("0".contains(comment_num)) {
            comment_num = "";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("评论");
        int comment_num_text_size = (int) Math.round(iv_play_comment.getTextSize() * 0.8);
        if (!TextUtils.isEmpty(comment_num)) {
            spannableStringBuilder.append("(" + comment_num + ")");
            // The span starts at index 2, right after the two-character label, so only the "(12)"
            // part is drawn at 80% of the button's text size, e.g. 32 px for a 40 px font.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(comment_num_text_size), 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        iv_play_comment.setText(spannableStringBuilder);

        /**
         * 是否已赞：
         * zan_status 0 未赞
         * zan_status 1 已赞
         */
        String zan_status = event.getMusicInfo().getZan_status();
        // Only "1" means liked. Any other value, including null, shows the not-liked state.
        if ("1".equals(zan_status)) {
            // 已赞
            showZanState();
        } else {
            // 未赞
            showUnZanState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicInfoIOE(EventMusicInfoIOE event) {
        if (currentMusic == null) {
            return;
        }
        if (!event.getId().equals(currentMusic.getId())) {
            return;
        }

        // If the info fails to load, the button falls back to the not-liked state, so a click
        // sends a like.
        showUnZanState();
    }

    /**
     * 展示未点赞状态
     */
    private void showUnZanState() {
        // The tag holds the state read by the like click and skin-color handlers. "un_zan" makes
        // the next click send a like.
        iv_play_zan.setTag("un_zan");
        iv_play_zan.setDrawableResource(R.drawable.icon_thumbs_up_normal, 1);
        iv_play_zan.setText("点赞");
        iv_play_zan.setTextColor(ResUtils.getColor(R.color.white_70));
    }

    /**
     * 展示点赞状态
     */
    private void showZanState() {
        // Any tag other than "un_zan" makes the next click send an unlike. "zan" is also the value
        // the skin handler checks.
        iv_play_zan.setTag("zan");
        iv_play_zan.setDrawableResource(R.drawable.icon_thumbs_up_normal_selected, 1);
        iv_play_zan.setText("已点赞");
        iv_play_zan.setTextColor(ContextCompat.getColor(getActivity(), com.dianyinge.com.R.color.green));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventZanCancel(EventZanCancel event) {
        if (currentMusic == null) {
            return;
        }
        if (!event.getId().equals(currentMusic.getId())) {
            return;
        }

        // The server confirmed the unlike.
        showUnZanState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventZanCancelIOE(EventZanCancelIOE event) {
        if (currentMusic == null) {
            return;
        }
        if (!event.getId().equals(currentMusic.getId())) {
            return;
        }

        CustomToast.instance.showShort(getActivity(), "取消点赞失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinSelected(EventSkinSelected event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeSkinColor(EventChangeSkinColor event) {
        String tag = (String) iv_play_zan.getTag();
        // Reapplies the liked look when the skin color changes. The not-liked look is left as it
        // is.
        if (tag != null && tag.equals("zan")) {
            showZanState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayBg(EventPlayBg event) {
    }

}
