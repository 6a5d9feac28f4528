/*
 * Builds the header view lazily on first request, as a centered column of a 36 dp image over a
 * small gray status line. It switches both between three looks as the layout calls
 * changeToPullDown, changeToReleaseRefresh and changeToRefreshing. Resource ids are read at each
 * switch, so a setter takes effect from the next one. The change methods need getRefreshHeaderView
 * to have run first, because they use the views it creates.
 */
package com.norronia.yueyue.electric.widget.myBGA;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pull-down header of a BGARefreshLayout: an image and a status line. The image shows the
 * pull-down picture while pulling, the change-to-release animation once letting go would refresh,
 * and the refreshing animation while the refresh runs.
 */
public class RefreshViewHolder {

    protected Context context;
    private final boolean loadingMoreEnabled;
    private int pullDownImageResource;
    private int changeToReleaseRefreshAnimResId;
    private int refreshingAnimResId;

    private View headerView;
    private ImageView imageView;
    private TextView statusText;

    /**
     * @param loadingMoreEnabled whether the layout asks its delegate to load more at the list end
     */
    public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    public void setPullDownImageResource(int resId) {
        pullDownImageResource = resId;
    }

    public void setChangeToReleaseRefreshAnimResId(int resId) {
        changeToReleaseRefreshAnimResId = resId;
    }

    public void setRefreshingAnimResId(int resId) {
        refreshingAnimResId = resId;
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    View getRefreshHeaderView() {
        // Built once and cached, so every call returns the same view, and the image and text
        // fields stay bound to it.
        if (headerView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int padding = dp(10);
            layout.setPadding(0, padding, 0, padding);
            imageView = new ImageView(context);
            layout.addView(imageView, new LinearLayout.LayoutParams(dp(36), dp(36)));
            statusText = new TextView(context);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            statusText.setTextColor(Color.GRAY);
            layout.addView(statusText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            headerView = layout;
            // Starts in the pull-down look, the one shown while the header comes into view.
            changeToPullDown();
        }
        return headerView;
    }

    void changeToPullDown() {
        show(pullDownImageResource, "下拉刷新");
    }

    void changeToReleaseRefresh() {
        show(changeToReleaseRefreshAnimResId, "释放更新");
    }

    void changeToRefreshing() {
        show(refreshingAnimResId, "加载中...");
    }

    void onEndRefreshing() {
        changeToPullDown();
    }

    private void show(int resId, String status) {
        // A running frame animation is stopped before its drawable is replaced.
        Drawable old = imageView.getDrawable();
        if (old instanceof AnimationDrawable) {
            ((AnimationDrawable) old).stop();
        }
        // A resource id of 0, the unset default, clears the image instead of loading one.
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
        Drawable drawable = imageView.getDrawable();
        // An animation resource is started explicitly; a plain picture is simply shown.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        statusText.setText(status);
    }

    private int dp(int dp) {
        // Converts dp to px, rounded to the nearest pixel. At density 2.75, 36 dp is 99 + 0.5,
        // giving 99 px, and 10 dp is 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
