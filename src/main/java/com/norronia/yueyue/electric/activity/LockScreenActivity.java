/*
 * Shows the current track over the lock screen, with previous, play/pause and next buttons and a
 * rotating cover image, and closes when the sliding layout reports a finished slide. onCreate sets
 * the window flags so the screen appears above the keyguard, binds the views, registers on the
 * event bus and fills in the current track. It then wires the buttons to the play service. After
 * that, first-play, pre-play, play and pause events keep the play icon, loading spinner and
 * rotation in step with playback. All the handlers share one animator, made in refreshPlayState,
 * so it must exist before they can run.
 */
package com.norronia.yueyue.electric.activity;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseNoSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.anim.AnimUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.SlidingFinishLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends BaseNoSwipeNoFragmentActivity {

    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    @Bind(R.id.tv_music_name)
    TextView tv_music_name;
    @Bind(R.id.tv_singer_name)
    TextView tv_singer_name;
    @Bind(R.id.iv_play_up)
    ImageView iv_play_up;
    @Bind(R.id.iv_play_status)
    ImageView iv_play_status;
    @Bind(R.id.iv_play_status_circle)
    ImageView iv_play_status_circle;
    @Bind(R.id.pb_pre_play)
    ProgressBar pb_pre_play;
    @Bind(R.id.iv_play_next)
    ImageView iv_play_next;
    @Bind(R.id.fm_center_bg)
    FrameLayout fm_center_bg;
    @Bind(R.id.iv_center_header)
    ImageView iv_center_header;
    @Bind(R.id.slidingFinishLayout)
    SlidingFinishLayout slidingFinishLayout;

    /**
     * Rotation of the centre cover. It is made in refreshPlayState, then started, paused, resumed
     * or cancelled by the event handlers and onDestroy.
     */
    ObjectAnimator animator;

    /**
     * Only the rotation is made when there is no current track, so the event handlers below can
     * drive it once a track starts.
     */
    private void refreshPlayState() {
        BaseMusic baseMusic = MusicPlayService.instance.getCurrentMusic();
        animator = AnimUtils.createRotateAnimator(iv_center_header,20);
        if(baseMusic == null)
            return;
        // The cast needs the frame's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fm_center_bg.getLayoutParams();
        // Makes the cover frame a square two thirds as wide as MainActivity.screenWidth. The
        // multiply runs first, so a width of 1080 gives 2160 / 3 = 720, and the frame becomes 720
        // by 720.
        params.width = params.height = MainActivity.screenWidth * 2/3;
        fm_center_bg.setLayoutParams(params);
        tv_music_name.setText(baseMusic.getName());
        tv_singer_name.setText(baseMusic.getSinger_name());
        // Both branches load the same cover. They differ only in the skin icon (icon_play_suspend
        // while playing, icon_play_play otherwise) and in whether the rotation runs.
        if(MusicPlayService.instance.isPlaying()) {
            Glide.with(this).applyDefaultRequestOptions(ImageOptions.getMusicNoneOptions()).asBitmap().load(baseMusic.getPath()).into(iv_center_header);
            SkinManager.getInstance().applyImageDrawable(iv_play_status,"icon_play_suspend");
            animator.start();
        }
        else {
            Glide.with(this).applyDefaultRequestOptions(ImageOptions.getMusicNoneOptions()).asBitmap().load(baseMusic.getPath()).into(iv_center_header);
            SkinManager.getInstance().applyImageDrawable(iv_play_status,"icon_play_play");
            // pause has no effect on an animator that was never started, so the rotation stays
            // unstarted and onEventPlay starts it later rather than resuming it.
            animator.pause();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        // FLAG_SHOW_WHEN_LOCKED lets the window draw over the keyguard. From API 27 these window
        // flags are deprecated, so setShowWhenLocked is called there as well.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
        }
        setContentView(R.layout.activity_lock_screen);
        // Binding has to follow setContentView, because the binder finds the views in the inflated
        // layout, and every later step here uses those fields.
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        slidingFinishLayout.setTouchView(slidingFinishLayout);
        refreshPlayState();
        bindListeners();
    }

    /**
     * The buttons only call the play service and change no views here. Anything that shows on
     * screen afterwards comes from the event handlers below.
     */
    private void bindListeners() {
       slidingFinishLayout.setOnSildingFinishListener(new SlidingFinishLayout.OnSlidingFinishListener() {
           @Override
           public void onSlidingFinish() {
               finish();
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
        iv_play_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayService.instance.togglePlay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // The animator may never have started if nothing was playing, hence the check. Cancelling
        // stops it from animating the cover after the activity is gone.
        if(animator != null && animator.isStarted())
            animator.cancel();
        super.onDestroy();
    }

    /**
     * Ends the loading state that onEventFirstPrePlay set up: the circle and spinner are hidden,
     * the play button returns with the icon_play_suspend image, and the rotation starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPlay(EventFirstPlay e_event) {
        SkinManager.getInstance().applyImageDrawable(iv_play_status,"icon_play_suspend");
        iv_play_status_circle.setVisibility(View.GONE);
        pb_pre_play.setVisibility(View.GONE);
        iv_play_status.setVisibility(View.VISIBLE);
        animator.start();
    };

    /**
     * Shows a track that is about to start. Its cover and names come from the event, and the
     * button is swapped for the circle and spinner. Any running rotation is cancelled so that the
     * next first-play or play event starts it afresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay e_prePlay) {
        BaseMusic baseMusic = e_prePlay.getBaseMusic();
        Glide.with(this).applyDefaultRequestOptions(ImageOptions.getMusicNoneOptions()).asBitmap().load(baseMusic.getPath()).into(iv_center_header);
        SkinManager.getInstance().applyImageDrawable(iv_play_status,"icon_play_play");
        iv_play_status_circle.setVisibility(View.VISIBLE);
        pb_pre_play.setVisibility(View.VISIBLE);
        iv_play_status.setVisibility(View.GONE);
        tv_singer_name.setText(baseMusic.getSinger_name());
        tv_music_name.setText(baseMusic.getName());
        if(animator.isStarted())
            animator.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPause(EventPause e_pause) {
        SkinManager.getInstance().applyImageDrawable(iv_play_status,"icon_play_play");
        // Pausing keeps the current angle, so onEventPlay can resume from where the cover stopped.
        animator.pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlay(EventPlay e_play) {
        SkinManager.getInstance().applyImageDrawable(iv_play_status,"icon_play_suspend");
        // An animator that is unstarted or cancelled has to be started. One that is started,
        // paused or not, is resumed instead; resume does nothing if it was not paused.
        if(!animator.isStarted())
            animator.start();
        else
            animator.resume();
    }

    /**
     * Left empty so the back key does not close this screen; the slide on the sliding layout is
     * the way out.
     */
    @Override
    public void onBackPressed() {

    }


}
