/*
 * Runs the purchase dialog for downloading music, using one shared instance that is subscribed to
 * the event bus from its construction. startDownload notes whether any chosen track is exclusive,
 * asks for storage permission, inflates the dialog layout and requests download details; the reply
 * event fills in and shows the dialog. Its buttons either play an ad, open the VIP payment page,
 * or ask the server to deduct coins. A successful deduction, or a watched ad, ends in
 * DownloadManager2 queuing every track, and dismissing the dialog clears musicId and the view
 * state so the next call starts fresh.
 */
package com.norronia.yueyue.electric.utils.download;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.application.ActivityStack;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDanceInsert;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownDeduction;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownDeductionIOE;
import com.norronia.yueyue.electric.entity.event_bus.download.EventMusicDownload;
import com.norronia.yueyue.electric.entity.event_bus.download.EventMusicDownloadIOE;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.DownloadTemp;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownloadInfo;
import com.norronia.yueyue.electric.util.CollectionUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.VipUtils;
import com.norronia.yueyue.electric.util.ad.DownloadAd;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.file.FileSizeUtil;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.DownloadDialog;
import com.norronia.yueyue.electric.widget.MultiShapeView;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import permison.PermissionUtil;
import permison.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadUtils {

    /**
     * Taken from the download-info reply, not from startDownload's argument, and cleared when the
     * dialog is dismissed; onClick ignores VIP and coin clicks while it is null.
     */
    private String musicId;//音效ID
    private Dialog dialog;
    /**
     * Inflated layout reused across calls until release clears it.
     */
    private View rootView;
    /**
     * Set by startDownload when a track is exclusive; it hides the ad and VIP buttons and is shown
     * above the coin amount.
     */
    private String exclusiveTip;

    @Bind(R.id.tv_download_coin_num)
    TextView tvDownloadCoinNum;
    @Bind(R.id.tv_download_music_name)
    TextView tvDownloadMusicName;
    @Bind(R.id.ctv_download_format)
    CustomDrawableTextView ctvDownloadFormat;
    @Bind(R.id.ctv_download_size)
    CustomDrawableTextView ctvDownloadSize;
    @Bind(R.id.ctv_download_sampling)
    CustomDrawableTextView ctvDownloadSampling;
    @Bind(R.id.btn_download_open_ad)
    MultiShapeView btnDownloadOpenAd;
    @Bind(R.id.btn_download_open_vip)
    Button btnDownloadOpenVip;
    @Bind(R.id.btn_download_coin)
    Button btnDownloadCoin;

    /**
     * Tracks from the latest startDownload, read when an ad reward event arrives.
     */
    List<BaseMusic> musicList;
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built object.
     */
    private static volatile DownloadUtils instance;

    /**
     * Each step checks for or tolerates null, so a second call, as from the dismiss listener,
     * finds nothing left to do.
     */
    private void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (rootView != null) {
            ButterKnife.unbind(rootView);
        }
        dialog = null;
        rootView = null;
        tvDownloadCoinNum = null;
        tvDownloadMusicName = null;
        ctvDownloadFormat = null;
        ctvDownloadSize = null;
        ctvDownloadSampling = null;
        btnDownloadOpenAd = null;
        btnDownloadOpenVip = null;
        btnDownloadCoin = null;
    }


    /**
     * Private, so the event bus only ever gets the single instance from getInstance as a
     * subscriber.
     */
    private DownloadUtils() {
        EventBusHelper.register(this);
    }

    public static DownloadUtils getInstance() {
        if (instance == null) {
            synchronized (DownloadUtils.class) {
                if (instance == null) {
                    instance = new DownloadUtils();
                }
            }
        }
        return instance;
    }

    //填充布局
    private void inflateDialogView(Context context) {
        // Keeps one inflated layout; a second inflation would rebind the fields to views that are
        // never shown.
        if (rootView != null) {
            return;
        }
        // A null parent means no layout params are taken from a container; the dialog supplies
        // them later.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_download_music, null, false);
        rootView = inflate;
        ButterKnife.bind(this, rootView);
    }

    private void requestDownloadUrl(String musicId, List<BaseMusic> musics) {
        // The loading dialog is dismissed by whichever of onEventMusicDownload or
        // onEventMusicDownloadIOE receives the reply.
        LoadingDialog.show2(ActivityStack.getInstance().currentActivity(), "正在获取地址", 1);
        MusicApi.getInstance().downloadMusic(musicId, musics, 1);
    }

    //设置对话框内容
    private void showDownloadInfo(EventMusicDownload model) {
        MusicDownloadInfo musicDownloadInfo = model.getMusicDownload();
        String coin = musicDownloadInfo.getSum_coin();
        // An empty coin value is shown and priced as 0.
        if (TextUtils.isEmpty(coin)) {
            coin = "0";
        }
        Context context = rootView.getContext();
        String coinText = context.getString(R.string.format_download_coin_num, coin);
        if (!TextUtils.isEmpty(exclusiveTip)) {
            coinText = exclusiveTip + "\n" + coinText;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(coinText);
        // Colours and enlarges the first occurrence of the coin text within the full string.
        int toIndex = coinText.indexOf(coin);
        int toIndex1 = toIndex + coin.length();
        //设置颜色
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                com.dianyinge.com.R.color.green)),
                toIndex, toIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置大小
        float textSize = tvDownloadCoinNum.getTextSize();
        // Example: a 40px text size gives 44.8, rounded to 45; AbsoluteSizeSpan with an int takes
        // pixels.
        int closeSize = (int) Math.round(textSize * 1.12);
        ssb.setSpan(new AbsoluteSizeSpan(closeSize), toIndex, toIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDownloadCoinNum.setText(ssb);

        //判断是否是VIP
        boolean isVip = VipUtils.isCurrentUserVip();
        // Exclusive tracks must be paid in coins, so both alternatives are hidden; VIP users also
        // see only the coin button.
        if (!TextUtils.isEmpty(exclusiveTip)) {
            btnDownloadOpenAd.setVisibility(View.GONE);
            btnDownloadOpenVip.setVisibility(View.GONE);
        } else {
            if (isVip) {
                btnDownloadOpenAd.setVisibility(View.GONE);
                btnDownloadOpenVip.setVisibility(View.GONE);
            } else {
                btnDownloadOpenAd.setVisibility(View.VISIBLE);
                btnDownloadOpenVip.setVisibility(View.VISIBLE);
            }
        }

        // Only these three spellings count as free: "0.00" gets the confirm label, while "0.000"
        // would still use the priced format.
        if ("0".equals(coin) || "0.0".equals(coin) || "0.00".equals(coin)) {
            btnDownloadCoin.setText("确认下载");
        } else {
            btnDownloadCoin.setText(context.getString(R.string.format_download_btn, coin));
        }

        List<BaseMusic> listBase = model.getListBase();
        // Only the first track's name is shown; with an empty list the view keeps whatever text it
        // already held.
        if (!CollectionUtils.isEmpty(listBase)) {
            BaseMusic baseMusic = listBase.get(0);
            tvDownloadMusicName.setText(baseMusic.getName());
        }

        ctvDownloadFormat.setText(musicDownloadInfo.getDance_type());
        ctvDownloadSampling.setText(musicDownloadInfo.getBit_rate());
        String ddyg_size = musicDownloadInfo.getDdyg_size();
        // The size is passed to FileSizeUtil with 3 as its second argument and the returned number
        // is labelled MB.
        double v1 = FileSizeUtil.formatSize(ddyg_size, 3);
        ctvDownloadSize.setText(v1 + "MB");
    }

    //开始下载
    public void startDownload(final View view, final String musicId, final List<BaseMusic> musics) {
        // musics must not be null, since the loop below would throw.
        this.musicList = musics;
        // Reset on every call so a tip from an earlier exclusive track does not carry over.
        exclusiveTip = null;
        for (BaseMusic music : musics) {
            if ("1".equals(music.getExclusive_status())) {
                exclusiveTip = "独家授权歌曲您需要使用金币下载";
                break;
            }
        }
        // The view's context must be an Activity or this cast throws.
        PermissionUtil.requestPermission((Activity) view.getContext(), new PermissionCallback() {
            @Override
            public void onDenied() {
                CustomToast.instance.showMessage("请打开储存权限");
            }

            @Override
            public void onGranted() {
                // Inflation waits for permission and happens before the request, because the reply
                // handler fills rootView.
                inflateDialogView(view.getContext());
                requestDownloadUrl(musicId, musics);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @OnClick({R.id.btn_download_open_ad, R.id.btn_download_open_vip, R.id.btn_download_coin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download_open_ad:
                // Unlike the other buttons this one has no null check on musicId; the reward
                // arrives later as EventDanceInsert.
                new DownloadAd(musicId);
                break;
            case R.id.btn_download_open_vip:
                // musicId is assigned just before the dialog is created and cleared in its dismiss
                // listener, so this also keeps dialog non-null below.
                if (musicId == null) {
                    return;
                }
                // With no stored uid the URL ends with an empty string.
                String uid = SpUtils.getStringDefault("uid", "");
                Intent intent = new Intent(dialog.getContext(), WebActivity2.class);
                intent.putExtra("url", ApiUrls.payVipUrl + uid);
                intent.putExtra("title", "开通VIP");
                intent.putExtra("pay", true);
                dialog.getContext().startActivity(intent);
                break;
            case R.id.btn_download_coin:
                if (musicId == null) {
                    return;
                }
                // The outcome arrives as EventDownDeduction or EventDownDeductionIOE, which
                // dismiss this loading dialog.
                LoadingDialog.show2(ActivityStack.getInstance().currentActivity(), "正在处理..", 1);
                MusicApi.getInstance().deductDownload(musicId, 1);
                break;
        }
    }

    //接收看广告成功的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDanceInsert(EventDanceInsert model) {
        // A null musicList yields an empty list, so nothing gets queued.
        List<MusicDownload> list = new ArrayList<>();
        if (musicList != null) {
            for (BaseMusic music : musicList) {
                MusicDownload musicDownload = MusicDownload.clone(music);
                list.add(musicDownload);
            }
        }
        // Status 1 makes onEventDownDeduction of this same instance queue the tracks without a
        // server deduction; posted from the main thread, that MAIN subscriber runs before the
        // dismiss below.
        EventBus.getDefault().post(new EventDownDeduction(list, 1));
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /*
     * 接收后台扣除金币成功的回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownDeduction(EventDownDeduction model) {
        // Handles only status 1, the same number this class passes as the last argument to its
        // MusicApi and LoadingDialog calls.
        if (model.getStatus() != 1) {
            return;
        }
        LoadingDialog.dismissLoading();
        List<MusicDownload> list = model.getList();
        // Each track becomes its own DownloadTemp in DownloadManager2; an empty list only closes
        // the loading dialog.
        for (int i = 0; i < list.size(); i++) {
            MusicDownload musicDownload = list.get(i);
            DownloadTemp downloadTemp = new DownloadTemp(musicDownload);
            DownloadManager2.getInstance().addDownload(downloadTemp);
        }
    }

    /*
     * 接受后台扣除金币失败的回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownDeductionIOE(EventDownDeductionIOE model) {
        if (model.getStatus() != 1) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(BaseApplication.instance, model.getMsg());
    }

    /*
     * 接收获取地址成功的回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicDownload(EventMusicDownload model) {
        if (model.getStatus() != 1) {
            return;
        }
        LoadingDialog.dismissLoading();
        // showDownloadInfo reads rootView, so startDownload's onGranted must have inflated it
        // before this reply arrives.
        musicId = model.getMusic_id();
        showDownloadInfo(model);

        // A new dialog is built for each reply, attached to whichever activity is current.
        dialog = new DownloadDialog(ActivityStack.getInstance().currentActivity());
        ViewParent parent = rootView.getParent();
        // A view can have only one parent, so rootView is detached from a previous dialog before
        // setContentView.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        dialog.setContentView(rootView);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener's parameter hides the field, hence the qualified name.
                DownloadUtils.this.dialog = null;
                DownloadUtils.this.musicId = null;
                release();
            }
        });
    }

    /*
     * 接受获取地址失败的回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicDownloadIOE(EventMusicDownloadIOE model) {
        if (model.getStatus() != 1) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(BaseApplication.instance, model.getMsg());
        // Clearing rootView here makes the next startDownload inflate a fresh layout.
        release();
    }
}
