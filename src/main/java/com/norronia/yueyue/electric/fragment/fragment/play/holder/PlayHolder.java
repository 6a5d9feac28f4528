/*
 * Runs the center area of a play screen: the spinning cover, the blurred backdrop, the singer
 * name, the quality label, the VIP audition hint and an audio-reactive effect view. The
 * constructor must bind views first, because every later step reads a bound view. Event-bus
 * handlers drive the rotation and the playing flag, and the pre-play event loads images and sets
 * qualityLevel. Clicks open dialogs that can flip quality and reload the current track. The
 * visualizer only feeds the effect view while playing, visualizerReady and visualizerSupported are
 * all true, and the owner must call unregister to leave the bus and release it.
 */
package com.norronia.yueyue.electric.fragment.fragment.play.holder;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build.VERSION_CODES;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dianyinge.com.R;
import com.norronia.acoustics.util.PaletteSwatches;
import com.norronia.musiceffect.widget.EffectView;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventPlayBg;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.DeviceInfo;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.anim.AnimHelper;
import com.norronia.yueyue.electric.image.BitmapSaver;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.util.playback.AudioVisualizer;
import com.norronia.yueyue.electric.f.playback.MusicQualityManager;
import com.norronia.yueyue.electric.f.playback.MusicVipUtils;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;
import com.norronia.yueyue.electric.widget.popup.QualityPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permison.PermissionUtil;
import permison.callback.PermissionCallback;

public class PlayHolder {
    /**
     * 1 means normal quality and 2 means high. It stays 0 until the first pre-play event, and in
     * that state switchQuality changes nothing but still reloads.
     */
    private int qualityLevel;
    @Bind(R.id.tv_singer_name)
    TextView tv_singer_name;
    @Bind(R.id.iv_root)
    ImageView iv_root;
    @Bind(R.id.tv_quality)
    TextView tv_quality;
    @Bind(R.id.tv_effect)
    TextView tv_effect;
    @Bind(R.id.fm_center_bg)
    FrameLayout fm_center_bg;
    @Bind(R.id.iv_center_header)
    ImageView iv_center_header;
    @Bind(R.id.effect)
    EffectView effect;
    @Bind(R.id.fm_clear)
    FrameLayout fm_clear;
    @Bind(R.id.tv_audition)
    TextView tv_audition;
    //中间部分的状态
    int centerState = 1;
    /**
     * Used as the context for permissions, toasts, dialogs, Glide and starting activities.
     */
    Activity activity;
    View rootView;
    /**
     * Created once in the constructor. The play events start, pause or resume it, and the pre-play
     * event cancels it.
     */
    ObjectAnimator rotateAnimator;
    /**
     * 可视化
     */
    private AudioVisualizer visualizer;
    /**
     * True after a first-play or play event, false after a pause. It gates visualizer data.
     */
    private boolean playing;
    /**
     * Only changed from outside through setVisualizerReady.
     */
    private boolean visualizerReady;
    /**
     * Computed each time startVisualizer actually creates a visualizer.
     */
    private boolean visualizerSupported;

    public PlayHolder(Activity activity, View rootView){
        this.activity = activity;
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        // Needs iv_center_header already bound by the line above.
        rotateAnimator = AnimHelper.createRotateAnimator(iv_center_header,20);
        requestAudioPermission();
        bindClickListeners();
    }

    // 切换音质后通知播放器重载
    private void notifyQualitySwitched() {
        // Stopping and replaying the current index reloads the same track so the new quality
        // setting takes effect.
        MusicPlayService.instance.stopPlayback();
        MusicPlayService.instance.playAt(MusicPlayService.instance.getPlayIndex());
        // Any level other than 2, including the initial 0, shows the normal-quality text.
        String tip = qualityLevel == 2 ? "高品音质" : "普通音质";
        CustomToast.instance.showShort(activity, "已为您切换至\n" + tip + "音乐");
    }

    /**
     * 动态请求录音权限
     */
    private void requestAudioPermission() {
        // These two steps run on every construction, even when the permission logic below returns
        // early.
        effect.init();
        // Deferred with post so the width read in adjustCenterLayout comes from a later UI-thread
        // pass, not from construction time.
        fm_center_bg.post(()-> adjustCenterLayout());
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String itemTime = SpUtils.getStringDefault("permissions_dialog_audio_time", null);
        // Without the permission, the dialog is shown at most once per calendar day, and never on
        // the very first call. Day A, first call: records A and returns. Day A again: returns. Day
        // B: requests, then records B. With the permission granted, the request always goes
        // through.
        boolean hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission && itemTime == null) {
            SpUtils.putStringDefault("permissions_dialog_audio_time", time);
            return;
        }
        if (!hasPermission && time.equals(itemTime)) {
            return;
        }
        PermissionUtil.request(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                startVisualizer();
                PermissionUtil.setHandled(true);
            }

            @Override
            public void onDenied() {
                PermissionUtil.setHandled(true);
            }
        }, Manifest.permission.RECORD_AUDIO);
        // Recorded right after issuing the request, whatever the user answers.
        SpUtils.putStringDefault("permissions_dialog_audio_time", time);
    }

    /**
     * 动态计算中间内容部分的大小
     */
    private void adjustCenterLayout() {
        ViewGroup.LayoutParams bgParams = fm_center_bg.getLayoutParams();
        // Makes the background square. For a width of 800, the height becomes 800.
        bgParams.height = fm_center_bg.getWidth();
        fm_center_bg.setLayoutParams(bgParams);
        ViewGroup.LayoutParams params = iv_center_header.getLayoutParams();
        // The cover is half the square: 400 x 400 for a width of 800.
        params.height = params.width = fm_center_bg.getWidth() / 2;
        iv_center_header.setLayoutParams(params);
        int iconEffectMarginHorizontal = params.width / 2;
        // Radius is half the cover plus a tenth of that: 200 + 20 = 220 for a width of 800.
        effect.setRadius(iconEffectMarginHorizontal + iconEffectMarginHorizontal / 10);
    }

    /**
     * 开通VIP页面
     */
    private void openVipPage(View view){
        // A missing uid defaults to the empty string, which is treated as not logged in.
        String st_uid = SpUtils.getStringDefault("uid","");
        if("".equals(st_uid)){
            CustomToast.instance.showShort(activity,"请先登录");
            LoginNavigator.startLoginActivity();
        }else {
            Intent intent = new Intent(activity, WebActivity2.class);
            // The uid is appended directly to the payment URL, and the pay flag is passed along to
            // the web page.
            String url = ApiUrls.payVipUrl + st_uid;
            intent.putExtra("url",url);
            intent.putExtra("title","开通VIP");
            intent.putExtra("pay",true);
            activity.startActivity(intent);
        }
    }

    /**
     * 切换LOSS还是HIFI
     */
    private void switchQuality(BaseMusic music, String musicId) {
        // Fully downloaded tracks are left alone with no reload. Otherwise the level flips 1 to 2
        // or 2 to 1, and the change is pushed to MusicQualityManager before the reload.
        if (CacheFiles.isMusicDownloaded(music) && MusicStore.getInstance().isCompleted(musicId)) {
            return;
        } else if (qualityLevel == 1) {
            tv_quality.setText("高品音质");
            qualityLevel = 2;
            MusicQualityManager.getInstance().setQuality(qualityLevel);
        } else if (qualityLevel == 2) {
            tv_quality.setText("普通音质");
            qualityLevel = 1;
            MusicQualityManager.getInstance().setQuality(qualityLevel);
        }
        notifyQualitySwitched();
    }

    /**
     * 设置音质
     */
    private void showQualityPicker(View view){
        UserInfo userInfo = MusicStore.getInstance().getUserInfo();
        boolean isVip = false;
        // Only a vip_status of exactly "1" counts. A null user info falls through to the non-VIP
        // popup.
        if (userInfo != null && "1".equals(userInfo.getVip_status())) {
            isVip = true;
        }
        if (isVip) {
            BaseMusic music = MusicPlayService.instance.getCurrentMusic();
            if (music == null) {
                CustomToast.instance.showMessage("还没有播放歌曲哟");
                return;
            }
            String musicId = music.getId();
            String tipStr;
            // Uses the same downloaded-and-complete test as switchQuality, so the dialog text
            // matches what confirming will do.
            if (CacheFiles.isMusicDownloaded(music) && MusicStore.getInstance().isCompleted(musicId)) {
                tipStr = "已下载的音乐无需切换音质";
            } else if (qualityLevel == 2) {
                tipStr = "点击切换为普通音质";
            } else {
                tipStr = "您已是VIP用户,可享受高品音质\n点击确定即可切换为高品音质";
            }
            CommonDialog commonDialog = new CommonDialog(activity);
            commonDialog.setIntro(tipStr);
            // The listener captures this track. If playback moves on before confirming, the check
            // still uses the captured track.
            commonDialog.setSureListener(() -> switchQuality(music, musicId));
            commonDialog.show();
        } else {
            new QualityPopupWindow(activity).showAtLocation(tv_quality, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 点击开启效果
     */
    private void onEffectClick(View view) {
        // Marks permission handling as done before asking again through enableEffect.
        PermissionUtil.setHandled(true);
        enableEffect();
    }

    /**
     * 清除效果的操作
     */
    private void onClearClick(View view) {
        // Acts only while centerState holds its initial value 1. Any other value set through
        // setCenterState makes clicks a no-op.
        if (centerState != 1) return;
        AnimHelper.startHideAnimation(fm_center_bg, fm_clear, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both views are only set to GONE once the hide animation ends.
                fm_center_bg.setVisibility(View.GONE);
                fm_clear.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Posted immediately, without waiting for the animation to finish.
        EventBus.getDefault().post(new EventPlayBg(0));
    }

    /**
     * 打开效果
     */
    private void enableEffect() {
        PermissionUtil.request(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                // startVisualizer does nothing if a visualizer already exists, but the toast is
                // shown on every grant.
                startVisualizer();
                PermissionUtil.setHandled(true);
                String msg = "已开启" + tv_effect.getText();
                CustomToast.instance.showMessage(msg);
            }

            @Override
            public void onDenied() {
                PermissionUtil.setHandled(true);
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 初始化点击事件
     */
    private void bindClickListeners(){
        // tv_audition opens the VIP page, tv_quality opens the quality picker, tv_effect turns on
        // the effect, and fm_clear hides the center area.
        tv_audition.setOnClickListener(view -> {openVipPage(view); });
        tv_quality.setOnClickListener(view -> { showQualityPicker(view); });
        tv_effect.setOnClickListener(view -> { onEffectClick(view); });
        fm_clear.setOnClickListener(view -> onClearClick(view));
    }

    /**
     * 开启音频可视化
     */
    public void startVisualizer() {
        // Guarding on visualizer keeps this idempotent. Since unregister does not null it, calling
        // this after unregister also returns here.
        if (visualizer != null) return;
        visualizer = new AudioVisualizer();
        // Needs SDK 26 or newer and a total memory above 5 * 1024 * 1000 = 5,120,000, in whatever
        // unit DeviceInfo reports.
        visualizerSupported = DeviceInfo.getSdkInt() >= VERSION_CODES.O && DeviceInfo.getTotalMemory() > 5 * 1024 * 1000;
        visualizer.start(activity, new AudioVisualizer.VisualizerListener() {

            @Override
            public void onWaveform(byte[] bytes) {
                // Data is dropped, not buffered, while any gate is false.
                if (playing && visualizerReady && visualizerSupported){
                    effect.updateWaveform(bytes);
                }
            }

            @Override
            public void onFft(byte[] bytes) {
                if (playing && visualizerReady && visualizerSupported){
                    effect.updateFft(bytes);
                }
            }
        });
    }

    /**
     * ObjectAnimator.pause and resume need API 19, which is why these handlers carry this
     * annotation.
     */
    @RequiresApi(api = VERSION_CODES.KITKAT)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPause(EventPause event) {
        rotateAnimator.pause();
        playing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext eventDownloadNext) {
        // Reloads only when the finished download is the current track and high quality is not
        // selected, so playback switches to the local copy.
        BaseMusic cur = MusicPlayService.instance.getCurrentMusic();
        if (cur == null) return;
        if (!cur.getId().equals(eventDownloadNext.getMusicDownload().getId()))
            return;
        if (MusicQualityManager.getInstance().getQuality() == 2)
            return;
        notifyQualitySwitched();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = VERSION_CODES.KITKAT)
    public void onEventFirstPlay(EventFirstPlay eventFirstPlay) {
        // Starts the rotation from the beginning. The pre-play event cancels any running rotation
        // first.
        rotateAnimator.start();
        playing = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay eventFirstPrePlay) {
        // 加载歌曲图片
        BaseMusic baseMusic = eventFirstPrePlay.getBaseMusic();
        RequestOptions requestOptions = new RequestOptions();
        // The cover goes straight into the center image, using the app's music placeholder
        // options.
        com.bumptech.glide.Glide.with(iv_center_header).applyDefaultRequestOptions(ImageOptions.getMusicNoneOptions()).load(baseMusic.getPath()).into(iv_center_header);
        // 加载背景图片
        com.bumptech.glide.Glide.with(activity)
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    // Blurs twice at radius 25 and recycles the intermediate bitmap. It then
                    // scales the second result by 20, recycles that result, and emits only the
                    // scaled one.
                    private void blur(Bitmap bitmap, rx.Subscriber emitter) {
                        Bitmap blurBitmap = BitmapSaver.blurBitmap(activity, bitmap, 25f);
                        bitmap = BitmapSaver.blurBitmap(activity, blurBitmap, 25f);
                        BitmapSaver.recycleBitmap(blurBitmap);
                        Bitmap thumbBitmap = BitmapSaver.scaleBitmap(bitmap, 20);
                        BitmapSaver.recycleBitmap(bitmap);
                        emitter.onNext(thumbBitmap);
                        emitter.onCompleted();
                    }

                    private void setBlurredBackground(Bitmap bitmap) {
                        iv_root.setImageBitmap(bitmap);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // pickSwatch can yield null for some images. The resulting
                            // NullPointerException is caught, and the effect keeps its previous
                            // color.
                            int color = PaletteSwatches.pickSwatch(resource, 4).getRgb();
                            effect.setColor(color);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // subscribeOn runs the blur on the io scheduler, and observeOn delivers
                        // the result to the main thread for setImageBitmap.
                        rx.Observable.<Bitmap>create(emitter -> blur(resource, emitter))
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(rx.schedulers.Schedulers.io()).asObservable()
                                .subscribe(bitmap -> setBlurredBackground(bitmap));
                        // Returning false lets Glide finish normally. Because the request uses
                        // submit() with no view target, the bitmap only reaches the screen through
                        // this listener.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .load(baseMusic.getPath())
                .submit();
        // 加载歌手名称
        tv_singer_name.setText(baseMusic.getSinger_name());
        // 取消动画
        if (rotateAnimator.isStarted()) rotateAnimator.cancel();
        // 显示音质
        BaseMusic music = eventFirstPrePlay.getBaseMusic();
        String musicId = music.getId();
        int quality = MusicQualityManager.getInstance().getQuality();
        // Shows high quality when the manager says 2, or when the track is fully downloaded. For
        // example, quality 1 with a complete download shows high and sets level 2.
        if (quality != 2
                && !(CacheFiles.isMusicDownloaded(music) && MusicStore.getInstance().isCompleted(musicId))) {
            tv_quality.setText("普通音质");
            qualityLevel = 1;
        } else {
            tv_quality.setText("高品音质");
            qualityLevel = 2;
        }

        // 是VIP歌曲的话显示试听提示
        if (MusicVipUtils.isVipSong(music)) {
            tv_audition.setVisibility(View.VISIBLE);
            String str = "VIP专属歌曲60秒试听中，开通VIP畅听完整版";
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.skin_red));
            // Colors from index 14 to the end of the string with the skin red, leaving the first
            // 14 characters in the default color.
            spannableString.setSpan(redSpan, 14, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_audition.setText(spannableString);
        } else {
            tv_audition.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = VERSION_CODES.KITKAT)
    public void onEventPlay(EventPlay eventPlay) {
        rotateAnimator.resume();
        playing = true;
    }

    /**
     * Must be called by the owner when the screen goes away. Otherwise the bus keeps this holder
     * and the visualizer keeps running.
     */
    public void unregister(){
        EventBusHelper.unregister(this);
        if (visualizer != null) {
            visualizer.release();
        }
    }

    /**
     * Only the value 1 allows the clear action in onClearClick.
     */
    public void setCenterState(int centerState) {
        this.centerState = centerState;
    }

    /**
     * One of the three gates checked in both visualizer callbacks.
     */
    public void setVisualizerReady(boolean visualizerReady) {
        this.visualizerReady = visualizerReady;
    }

}
