/*
 * Shows a popup of actions for one track: the singer's avatar, name, popularity and follow state,
 * plus buttons to play next, add to a music box, download, comment and share. The constructor
 * starts a singer lookup and registers with EventBus. The lookup result and the follow outcomes
 * come back as events, each filtered by the tag the requests carried, and then the views are
 * refreshed. showAtLocation dims the activity window and the dismiss listener restores it, while
 * dismiss unbinds the views and unregisters from EventBus.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventClosePlay;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancel;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSinger;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerIOE;
import com.norronia.yueyue.electric.entity.normal_entity.singer.Singer;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.fragment.fragment.comment.CommentFragment;
import com.norronia.yueyue.electric.f.playback.MusicBoxManager;
import com.norronia.yueyue.electric.f.playback.MusicQualityManager;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.utils.download.DownloadUtils;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.share.ShareDialog;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonMusicPopupWindow extends PopupWindow {

    @Bind(R.id.iv_path)
    ImageView ivPath;
    @Bind(R.id.tv_fans_name)
    TextView tvFansName;
    @Bind(R.id.tv_fans_popularity)
    TextView tvFansPopularity;
    @Bind(R.id.tv_fans_follow)
    TextView tvFansFollow;
    @Bind(R.id.bt_next_play)
    CustomDrawableTextView btNextPlay;
    @Bind(R.id.bt_collection)
    CustomDrawableTextView btCollection;
    @Bind(R.id.bt_download)
    CustomDrawableTextView btDownload;
    @Bind(R.id.bt_comment)
    CustomDrawableTextView btComment;
    @Bind(R.id.bt_share)
    CustomDrawableTextView btShare;
    private Activity activity;
    private Singer singer;
    /**
     * Follow status as a string. It is set from the loaded singer, then set to "1" after a
     * successful follow or "2" after a successful unfollow, and it is read through
     * ViewBinder.isVipFlagOn.
     */
    private String attentStatus;
    private BaseMusic music;
    private View anchorView;
    /**
     * The class's simple name. It is sent with every MusicApi request and compared with incoming
     * events, so this popup reacts only to its own responses.
     */
    private String tag;
    /**
     * When non-null, onClick hands action 0 (play next) and 1 (download) to it instead of running
     * the built-in handling.
     */
    private OnMusicActionListener listener;

    public CommonMusicPopupWindow(Activity activity, BaseMusic music, View anchorView) {
        super(activity);
        // With no music or an empty singer id, the constructor stops right after super. No content
        // view is set, nothing is bound or registered with EventBus, and activity stays null.
        if (music == null || TextUtils.isEmpty(music.getSinger_id())) {
            return;
        }
        tag = CommonMusicPopupWindow.class.getSimpleName();
        this.activity = activity;
        this.anchorView = anchorView;
        this.music = music;
        // The singer lookup starts here. onEventSinger picks up the result only if it is posted
        // after the EventBus register call below.
        MusicApi.getInstance().loadSingerInfo(music.getSinger_id(), tag, false);
        final View view = LayoutInflater.from(activity).inflate(R.layout.popup_music_common, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        updateSingerInfo();
        // This runs after ButterKnife.bind, so the lambda replaces the debounced listener the
        // binder put on the follow view. Follow clicks therefore go to onFollowClick, not to
        // onClick.
        bindListeners();
        EventBus.getDefault().register(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, with a transparent background and outside touch enabled, lets a tap
        // outside the popup or the back key dismiss it.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Animation_up_down);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied in showAtLocation.
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });

    }

    private void bindListeners() {
        tvFansFollow.setOnClickListener(view -> onFollowClick(view));
    }

    private void onFollowClick(View v) {
        // Requires a stored uid; an empty value shows a login toast and sends no request.
        final String uid = SpUtils.getStringDefault("uid", "");
        if (uid == null || "".equals(uid)) {
            CustomToast.instance.showMessage("请登录后重试");
            return;
        }
        // The current attentStatus picks the request: a followed singer is unfollowed, otherwise
        // followed. The button changes only when the matching event arrives.
        boolean follow = ViewBinder.isVipFlagOn(attentStatus);
        if (follow) {
            MusicApi.getInstance().cancelAttention(music.getSinger_id(), 0, tag, "3");
        } else {
            MusicApi.getInstance().addAttention(music.getSinger_id(), 0, tag, "3");
        }
    }

    private void updateFollowButton() {
        // The selected state and the label are always set together from attentStatus.
        if (ViewBinder.isVipFlagOn(attentStatus)) {
            tvFansFollow.setSelected(true);
            tvFansFollow.setText("已关注");
        } else {
            tvFansFollow.setSelected(false);
            tvFansFollow.setText("关注");
        }

    }

    private void updateSingerInfo() {
        tvFansName.setText(music.getSinger_name());
        // Until the singer lookup answers, only the name from the music is filled in. The avatar,
        // follow state and popularity wait for onEventSinger.
        if (singer == null) {
            return;
        }
        ViewBinder.loadImage(activity, ivPath, singer.getPath());
        attentStatus = singer.getAttent_status();
        updateFollowButton();
        // The dance count and the hit count fill the format string's two placeholders, in that
        // order.
        String tPopularity = activity.getString(R.string.format_download_popularity,
                singer.getDance_num(), singer.getHits());
        tvFansPopularity.setText(tPopularity);
    }

    public CustomDrawableTextView getCollectionButton() {
        return btCollection;
    }

    @Override
    public void dismiss() {
        // After this call the bound view fields are null, so the code that runs after dismiss in
        // onClick uses only music, activity and anchorView.
        ButterKnife.unbind(this);
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_fans_follow, R.id.bt_next_play, R.id.bt_collection, R.id.bt_download, R.id.bt_comment, R.id.bt_share})
    public void onClick(View v) {
        switch (v.getId()) {
            // Play next dismisses first, then either defers to the listener with action 0 or
            // appends the track to the play queue.
            case R.id.bt_next_play:
                dismiss();
                if (listener != null) {
                    listener.onAction(0);
                    return;
                }
                MusicPlayService.instance.addNext(music);
                CustomToast.instance.showShort(activity, "已添加到播放列表");
                break;
            case R.id.bt_collection:
                // Collecting needs a stored uid. Without one, the popup stays open and the login
                // screen is started.
                if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                    CustomToast.instance.showShort(activity, "请先登录");
                    LoginNavigator.startLoginActivity();
                    break;
                }
                if (music == null) {
                    CustomToast.instance.showShort(activity, "还没有歌曲哦");
                    break;
                }
                List<BaseMusic> musicList = new ArrayList<>();
                musicList.add(music);
                dismiss();
                // The box picker is anchored to anchorView because this popup has already been
                // dismissed.
                MusicBoxManager.getInstance().showAddToBoxPopup(anchorView, music.getId());
                break;
            case R.id.bt_download:
                // Unlike collecting, download dismisses before the login check, so a logged-out
                // user sees the popup close and then the login screen open.
                dismiss();
                if (listener != null) {
                    listener.onAction(1);
                    return;
                }
                if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                    CustomToast.instance.showShort(activity, "请先登录");
                    LoginNavigator.startLoginActivity();
                    break;
                }
                if (music == null) {
                    CustomToast.instance.showShort(activity, "还没有歌曲哦");
                    break;
                }
                // 添加到下载列表
                dismiss();
                musicList = new ArrayList<>(1);
                musicList.add(music);
                // Queues a one-item list holding this track for download.
                DownloadUtils.getInstance().startDownload(anchorView, music.getId(), musicList);
                break;
            case R.id.bt_comment:
                if (music == null) {
                    CustomToast.instance.showShort(activity, "还没有歌曲哦");
                    break;
                }
                dismiss();
                // Closes the player and posts EventInterFragmentShow with 10 before building the
                // comment screen. The bundle carries the track's id, path, name, singer and the
                // whole BaseMusic.
                EventBus.getDefault().post(new EventClosePlay());
                EventBus.getDefault().post(new EventInterFragmentShow(10));
                CommentFragment fragment = new CommentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", "PlayFragment");
                bundle.putString("type", "1");
                bundle.putString("type_id", music.getId());
                bundle.putString("path", music.getPath());
                bundle.putString("name", music.getName());
                bundle.putString("singer", music.getSinger_name());
                bundle.putString("singer_id", music.getSinger_id());
                bundle.putSerializable("baseMusic", music);
                fragment.setArguments(bundle);
                // The comment fragment is opened by posting it over EventBus, not by a fragment
                // transaction here.
                EventBus.getDefault().post(new EventOpenMainSliding(null, fragment));
                break;
            case R.id.bt_share:
                if (music == null) {
                    CustomToast.instance.showShort(activity, "还没有歌曲哦");
                    break;
                }
                dismiss();
                // Values are passed to ShareDialog.show by position. appImagePic holds
                // MusicQualityManager's full URL for the track, and text holds the track path.
                String appImagePic = MusicQualityManager.getInstance().getFullUrl(music);
                String title = music.getName();
                String text = music.getPath();
                String id = music.getId();
                String type = "1";
                ShareDialog.show(activity, anchorView, MusicQualityManager.getInstance().getPlayPageUrl(music),
                        appImagePic,
                        type,
                        "", title,
                        text,
                        "来自音乐网：www.music-site.example",
                        id,
                        "1");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttention(EventAttention event) {
        // Only responses that carry this popup's tag and the same "3" marker sent with the request
        // are handled.
        if (!event.isMatching(tag, "3")) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage("关注成功");
        // Sets the followed value locally instead of reloading the singer.
        attentStatus = "1";
        updateFollowButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancel(EventAttentionCancel event) {
        if (!event.isMatching(tag, "3")) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage("取关成功");
        attentStatus = "2";
        updateFollowButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancelIOE(EventAttentionCancelIOE event) {
        String tag = event.getTagClass();
        // Failure events are matched on the tag class alone and show the returned message.
        // attentStatus is left as it was, so the button keeps its previous state.
        if (!this.tag.equals(tag))return;
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage(event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionIOE(EventAttentionIOE event) {
        String tag = event.getTagClass();
        if (!this.tag.equals(tag))return;
        LoadingDialog.dismissLoading();
        CustomToast.instance.showMessage(event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSinger(EventSinger event) {
        // TextUtils.equals also accepts a null on either side without throwing.
        if (!TextUtils.equals(tag, event.getTag())) return;
        singer = event.getSinger();
        updateSingerInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerIOE(EventSingerIOE event) {
        // 对比标志
        if (!tag.equals(event.getMsg())) return;
        // 展示错误信息
        CustomToast.instance.showMessage(event.getMsg());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // activity is null only when the constructor returned early, so nothing is dimmed in that
        // case.
        if (activity == null) return;
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Halves the activity window's opacity behind the popup; the dismiss listener sets it back
        // to 1.0.
        lp.alpha = 0.5f;
        window.setAttributes(lp);
    }

    public interface OnMusicActionListener{
        /**
         * actionType is 0 for play next and 1 for download, as passed from onClick.
         */
        void onAction(int actionType);
    }
}
