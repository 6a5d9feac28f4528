/*
 * Base for a pull-up load-more footer. Subclasses supply the content view and react to the pull,
 * release, loading and end callbacks. This class lazily inflates a footer layout with a status
 * label and a frame animation. The constructor's animationEnabled flag gates the whole footer:
 * when it is false, getFooterView returns null and startAnimation and stopAnimation do nothing. A
 * host layout is handed in through setRefreshLayout, and the tuning values are read back through
 * the getters.
 */
package com.norronia.yueyue.electric.widget.myBGA;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianyinge.com.R;

/**
 * 描述：上拉加载更多View抽象基类
 */
public abstract class RefreshFooter {
    /**
     * 页脚视图，如果没有，则为null
     */
    protected View footerView;
    /**
     * 内容视图
     */
    protected View contentView;
    /**
     * 组件上下文
     */
    protected Context context;
    /**
     * 状态显示TextView
     */
    protected TextView statusText;
    /**
     * 加载中图片
     */
    protected ImageView loadingImage;
    /**
     * 加载中动画
     */
    protected AnimationDrawable animationDrawable;
    protected BGARefreshLayout refreshLayout;
    /**
     * 上拉加载的比例
     */
    private float loadMoreRatio = 0.40f;
    protected String loadingText = "加载中...";
    private boolean animationEnabled = true;
    /**
     * -1 marks each background resource as unset. When both are set, backgroundResOverride is
     * applied second and so wins.
     */
    private int backgroundRes = -1;
    private int backgroundResOverride = -1;
    protected int footerState = -1;
    protected int refreshState = -1;
    private int animationDuration = 500;

    /**
     * @param context          组件上下文
     * @param animationEnabled 是否启用页脚视图及加载动画
     */
    public RefreshFooter(Context context, boolean animationEnabled) {
        this.context = context;
        this.animationEnabled = animationEnabled;
    }

    public void startAnimation(){
        // animationDrawable is only assigned in getFooterView, so this call does nothing until the
        // footer has been inflated.
        if(animationEnabled){
            if (animationDrawable!=null){
                animationDrawable.start();
            }
        }
    }
    /**
     * 获取页脚视图，如果没有，则为null
     * @return
     */
    public View getFooterView() {
        if(!animationEnabled){
            return null;
        }
        // The footer is inflated once and cached. Later calls return the same view and keep the
        // same child references.
        if (footerView == null){
            footerView = View.inflate(context, R.layout.view_normal_refresh_footer,null);
            // Starts from a transparent background so that only an explicitly set resource shows.
            footerView.setBackgroundColor(0);
            if(backgroundRes != -1){
                footerView.setBackgroundResource(backgroundRes);
            }
            if(backgroundResOverride != -1){
                footerView.setBackgroundResource(backgroundResOverride);
            }
            statusText = (TextView) footerView.findViewById(R.id.tv_normal_refresh_footer_status);
            loadingImage = (ImageView)footerView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            // The loading image in the layout must hold an AnimationDrawable, or this cast throws
            // ClassCastException.
            animationDrawable = (AnimationDrawable)loadingImage.getDrawable();
            statusText.setText(loadingText);
        }
        return footerView;
    }


    /**
     * 内容视图
     * @return contentView 内容视图
     */
    public abstract View createContentView();
    /**
     * 拉动距离的比例
     * @return
     */
    public float getPullRatio(){
        return pullRatio;
    }

    private float pullRatio = 1.8f;


    public abstract void onShowError();

    /**
     * 加载正常
     */
    public abstract void onShowNormal();

    /**
     * 显示加载
     */
    public abstract void onShowLoading();

    /**
     * 加载结束
     */
    public abstract void onShowNoMore();

    /**
     * 测量并返回内容视图的高度，没有内容视图时返回0
     */
    public int getContentHeight(){
        if (contentView != null) {
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the view reports its
            // natural height with no parent limit.
            contentView.measure(0,0);
            return contentView.getMeasuredHeight();
        }
        return 0;
    }
    /**
     * 是否支持上拉加载更多
     */
    public boolean isLoadMoreEnabled() {
        // Load-more is off by default; a subclass must override this to turn it on.
        return false;
    }
/**
     * 返回加载更多比率
     *
     * @return
     */
    public float getLoadMoreRatio() {
        return loadMoreRatio;
    }
    /**
     * 获取动画时间
     *
     * @return
     */
    public int getAnimationDuration() {
        return animationDuration;
    }

    /**
     * 移动位置
     */
    public abstract void onPullMove(float significantMoveRatio, int footerMoveY);

    /**
     * 停止加载
     */
    public void stopAnimation(){
        if(animationEnabled){
            if (animationDrawable!=null){
                // Like startAnimation, this is a no-op while the footer is disabled or not yet
                // inflated.
                animationDrawable.stop();
            }

        }
    }
    /**
     * 释放松手后，执行回弹动画之前
     */
    public abstract void onPullRelease();

    /**
     * 刷新结束
     */
    public abstract void onLoadingEnd();
    /**
     * 执行刷新
     */
    public abstract void onLoadingStart();

    /**
     * 设置布局管理器
     * @param refreshLayout
     */
    public void setRefreshLayout(BGARefreshLayout refreshLayout){
        this.refreshLayout = refreshLayout;
    }
}
