/*
 * Shows a splash ad through the ad SDK, configured by intent extras: custom skip button, whether
 * to start MainActivity, load-only mode with its own buttons, zoom-out support and target, full
 * screen and fetch delay. onCreate reads these and starts loading with this activity as the
 * listener. Dismissal, failure and zoom-out callbacks then decide when to leave. finishSplash and
 * the resumed flag together make sure an exit requested while the activity is paused waits for the
 * next onResume.
 */
package com.norronia.yueyue.electric.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianyinge.com.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.baseActivity.BaseClickActivity;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.utils.ad.view.SplashZoomOutHelper;
import com.norronia.yueyue.electric.widget.i.AdViewUtils;

public class SplashADActivity extends BaseClickActivity implements
        SplashADZoomOutListener, View.OnClickListener {

    /**
     * Created once in loadSplashAd; the display and refresh buttons reuse the same instance.
     */
    private SplashAD splashAd;
    /**
     * Also records a pending exit: finishSplash sets it when called while paused, and the next
     * onResume then calls finishSplash again and finishes.
     */
    public boolean resumed = false;

    private ViewGroup container;
    private ViewGroup zoomOutContainer;
    /**
     * Null when the extra is absent; createSplashAd then passes 0.
     */
    private Integer fetchDelay;
    private boolean needStartMain = true;
    private boolean loadAdOnly = false;
    private LinearLayout loadAdOnlyLayout;
    private Button closeButton;
    private Button displayButton;
    private Button refreshButton;
    private TextView statusText;
    private boolean adDisplayed = false;
    private boolean fullScreen = false;//非全屏
    /**
     * Minimum time in milliseconds the splash stays up after a failed load; onNoAD waits out the
     * remainder.
     */
    private int fetchTimeout = 2000;
    private long startTime = 0;
    //如果可以跳过，那么设置skipView
    private TextView skipView;
    private ImageView holderImage;

    /**
     * Runs on the main thread; onDestroy clears it so a delayed exit does not run after
     * destruction.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean zoomOutPlayed = false;
    private boolean supportZoomOut = true;
    private boolean zoomOutInAnother = false;//使用其他页面承接开屏缩小

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     */
    private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String posId, SplashADListener adListener) {
        // Records the fetch start so onNoAD can measure how long loading took.
        startTime = System.currentTimeMillis();
        splashAd = createSplashAd(activity, skipContainer, posId, adListener, fetchDelay);
        // Load-only mode fetches without showing, and the display button shows the ad later.
        // Otherwise the SDK shows the ad in adContainer as soon as it is fetched.
        if (loadAdOnly) {
            if (fullScreen) {
                splashAd.fetchFullScreenAdOnly();
            } else {
                splashAd.fetchAdOnly();
            }
        } else {
            if (fullScreen) {
                splashAd.fetchFullScreenAndShowIn(adContainer);
            } else {
                splashAd.fetchAndShowIn(adContainer);
            }
        }
    }

    private void finishSplash() {
        // When resumed, it optionally starts MainActivity, hands over zoom-out state and finishes.
        // When paused, for example after an ad click leaves the app, it only sets resumed so
        // onResume repeats the call.
        if (resumed) {
            if (needStartMain) {
                this.startActivity(new Intent(this, MainActivity.class));
            }
            // When the zoom-out is shown elsewhere, the holder image shows the ad's zoom-out
            // bitmap so the screen is not blank. The ad view and decor view go to the helper, and
            // RESULT_OK tells the caller to take them over.
            if (zoomOutPlayed && zoomOutInAnother) {
                Bitmap zoomOutBitmap = splashAd.getZoomOutBitmap();
                if (zoomOutBitmap != null) {
                    holderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holderImage.setImageBitmap(zoomOutBitmap);
                }
                SplashZoomOutHelper.getInstance().saveSplashInfo(splashAd, container.getChildAt(0),
                        getWindow().getDecorView());
                setResult(RESULT_OK);
            }
            finish();
        } else {
            resumed = true;
        }
    }

    protected SplashAD createSplashAd(Activity activity, View skipView, String posId, SplashADListener adListener, Integer fetchDelay) {
        // A null fetchDelay becomes 0 here.
        SplashAD splashAD = new SplashAD(activity, posId, adListener, fetchDelay == null ? 0 : fetchDelay);
        if (fullScreen) {
            // The logo resource comes from the developer_logo extra, 0 when absent, and is set
            // only for full-screen ads.
            splashAD.setDeveloperLogo(getIntent().getIntExtra("developer_logo", 0));
        }
        return splashAD;
    }

    @Override
    public boolean isSupportZoomOut() {
        // Taken from the support_zoom_out extra, which defaults to false.
        return supportZoomOut;
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Detaches any container made by the in-page zoom-out before leaving.
        if (zoomOutContainer != null) {
            AdViewUtils.removeFromParent(zoomOutContainer);
        }
        // Dismissal reports an empty message, while onNoAD reports the error text through the same
        // call.
        MusicApi.getInstance().reportPlay("1", "");
        finishSplash();
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {

    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            // Rounds to whole seconds; for example, 2600 ms shows 3 and 2400 ms shows 2.
            skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
        }
    }

    private void showErrorMessage(String message) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.splash_load_ad_close:
                // Closing the load-only panel finishes without starting MainActivity.
                finish();
                break;
            case R.id.splash_load_ad_display:
                loadAdOnlyLayout.setVisibility(View.GONE);
                // Marking the ad displayed makes a later onNoAD take the delayed-exit path instead
                // of writing to the status text.
                adDisplayed = true;
                if (fullScreen) {
                    splashAd.showFullScreenAd(container);
                } else {
                    splashAd.showAd(container);
                }
                break;
            case R.id.splash_load_ad_refresh:
                // Re-fetches with the same SplashAD, and the display button is disabled until a
                // new fetch result.
                adDisplayed = false;
                if (fullScreen) {
                    splashAd.fetchFullScreenAdOnly();
                } else {
                    splashAd.fetchAdOnly();
                }
                statusText.setText("广告加载中...");
                displayButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // The entry transition must be set before super.onCreate.
        overridePendingTransition(R.anim.no_alpha, 0);
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_splash);

        container = findViewById(R.id.splash_container);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("custom_skip_btn", false)) {
            skipView = findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
        holderImage = findViewById(R.id.splash_holder);
        needStartMain = intent.getBooleanExtra("need_start_main", false);
        loadAdOnly = intent.getBooleanExtra("load_ad_only", false);
        supportZoomOut = intent.getBooleanExtra("support_zoom_out", false);
        zoomOutInAnother = intent.getBooleanExtra("zoom_out_in_another", false);
        // Defaults to true here, although the field starts as false.
        fullScreen = intent.getBooleanExtra("is_full_screen", true);//默认true
        // A missing extra yields null, which createSplashAd handles.
        fetchDelay = (Integer) intent.getSerializableExtra("fetch_delay");
        loadAdOnlyLayout = findViewById(R.id.splash_load_ad_only);
        closeButton = findViewById(R.id.splash_load_ad_close);
        closeButton.setOnClickListener(this);
        displayButton = findViewById(R.id.splash_load_ad_display);
        displayButton.setOnClickListener(this);
        refreshButton = findViewById(R.id.splash_load_ad_refresh);
        refreshButton.setOnClickListener(this);
        statusText = findViewById(R.id.splash_load_ad_status);
        if (loadAdOnly) {
            loadAdOnlyLayout.setVisibility(View.VISIBLE);
            statusText.setText("广告加载中...");
            displayButton.setEnabled(false);
        }
        loadSplashAd(this, container, skipView, getAppId(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed exit posted by onNoAD.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows back and home so the ad cannot be skipped, except back while the load-only
        // panel is visible.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK && loadAdOnlyLayout.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD(AdError error) {
        String str = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg());
        Log.i("AD_DEMO", str);
        MusicApi.getInstance().reportPlay("1", str);
        handler.post(() -> showErrorMessage(str));
        // In load-only mode, before display, the error only appears in the status text and the
        // screen stays open. Otherwise the exit waits out fetchTimeout: a failure after 500 ms
        // waits 1500 ms, and one after 2500 ms leaves at once.
        if (loadAdOnly && !adDisplayed) {
            statusText.setText(str);
        } else {
            long loadAdUseTime = System.currentTimeMillis() - startTime;
            long delay = loadAdUseTime > fetchTimeout ? 0 : fetchTimeout - loadAdUseTime;
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (needStartMain) {
                        startActivity(new Intent(SplashADActivity.this, MainActivity.class));
                    }
                    finish();
                }
            }, delay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a finishSplash call made while paused is deferred.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume sees false and only sets the flag. A later resume sees true only if
        // finishSplash ran while paused, and then exits.
        if (resumed) {
            finishSplash();
        }
        resumed = true;
    }

    @Override
    public void onZoomOut() {
        // Read by finishSplash to decide whether to hand the zoom-out state to the caller.
        zoomOutPlayed = true;
        Log.d("AD_DEMO", "onZoomOut");
        // If another screen hosts the zoom-out, this activity exits now. Otherwise the ad view is
        // animated inside this activity's content root, and the SDK is told when the animation
        // ends.
        if (zoomOutInAnother) {
            finishSplash();
        } else {
            SplashZoomOutHelper splashZoomOutHelper = SplashZoomOutHelper.getInstance();
            ViewGroup root = findViewById(android.R.id.content);
            zoomOutContainer = splashZoomOutHelper.startZoomOut(container.getChildAt(0), root,
                    root, new SplashZoomOutHelper.ZoomOutAnimationListener() {
                        @Override
                        public void onAnimationStart(int duration) {
                            Log.d("AD_DEMO", "animationStart:" + duration);
                        }

                        @Override
                        public void onAnimationEnd() {
                            Log.d("AD_DEMO", "animationEnd");
                            splashAd.zoomOutAnimationFinish();
                        }
                    });
            // Hides the splash layout so only the zoomed ad view remains over the content root.
            findViewById(R.id.splash_main).setVisibility(View.GONE);
        }
    }

    @Override
    public void onZoomOutPlayFinish() {
        Log.d("AD_DEMO", "onZoomOutPlayFinish");
    }

    /**
     * Supplies the ad position id that loadSplashAd passes to the SplashAD constructor.
     */
    private String getAppId() {
         return ("YOUR_SPLASH_AD_POS_ID");
    }
}
