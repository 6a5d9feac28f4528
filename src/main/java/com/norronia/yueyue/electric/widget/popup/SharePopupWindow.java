/*
 * Shows a full-width bottom popup with four share targets and turns a tap into a ShareDialog call.
 * The constructor inflates and binds the layout and gives each row a listener. Each listener first
 * dismisses the popup, then picks shareFull, shareWithImage or shareSimple by the type string "0",
 * "1" or "2". showAtLocation dims the host activity window to half alpha, and the dismiss listener
 * sets it back to full, so the two work as a pair. dismiss also unbinds the row views.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norronia.yueyue.electric.widget.share.ShareDialog;

public class SharePopupWindow extends PopupWindow {
    Activity activity;

    /**
     * All share data is captured by the listeners at construction, so different content needs a
     * new popup. A type other than "0", "1" or "2", including null, makes every row just close the
     * popup.
     */
    public SharePopupWindow(Activity mContext, View parentView,final String imgUrl, final String url,final String type,final String title,final String summary,
                            final String webpageUrl,final String musicUrl,final String text,final String query) {
        super(mContext);
        activity = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_share, null);
        setContentView(view);
        // Binding must come before the setOnClickListener calls below, since the four row fields
        // are null until then.
        ButterKnife.bind(this,view);
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first unbinds the row fields; the share call below only uses the
                // captured constructor arguments, so it is unaffected.
                SharePopupWindow.this.dismiss();
                if ("0".equals(type)) {
                    ShareDialog.shareFull(mContext, SHARE_MEDIA.WEIXIN, summary, webpageUrl, musicUrl, url, text, query);
                }else if ("1".equals(type)) {
                    // Only this WEIXIN row prefers imgUrl: an empty or null imgUrl keeps url,
                    // while a non-empty one replaces it. The other three rows pass url.
                    String shareUrl = url;
                    if(!TextUtils.isEmpty(imgUrl))
                        shareUrl = imgUrl;
                    ShareDialog.shareWithImage(mContext, SHARE_MEDIA.WEIXIN, summary, webpageUrl, musicUrl, shareUrl, text);
                }else if ("2".equals(type)) {
                    ShareDialog.shareSimple(mContext, SHARE_MEDIA.WEIXIN, summary, webpageUrl, musicUrl);
                }
            }
        });

        ll_circle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharePopupWindow.this.dismiss();
                if ("0".equals(type)) {
                    ShareDialog.shareFull(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, summary, webpageUrl, musicUrl, url, text, query);
                }else if ("1".equals(type)) {
                    ShareDialog.shareWithImage(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, summary, webpageUrl, musicUrl, url, text);
                }else if ("2".equals(type)) {
                    ShareDialog.shareSimple(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, summary, webpageUrl, musicUrl);
                }
            }
        });

        ll_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharePopupWindow.this.dismiss();
                if ("0".equals(type)) {
                    ShareDialog.shareFull(mContext, SHARE_MEDIA.QQ, summary, webpageUrl, musicUrl, url, text, query);
                }else if ("1".equals(type)) {
                    ShareDialog.shareWithImage(mContext, SHARE_MEDIA.QQ, summary, webpageUrl, musicUrl, url, text);
                }else if ("2".equals(type)) {
                    ShareDialog.shareSimple(mContext, SHARE_MEDIA.QQ, summary, webpageUrl, musicUrl);
                }
            }
        });

        ll_sina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharePopupWindow.this.dismiss();
                if ("0".equals(type)) {
                    ShareDialog.shareFull(mContext, SHARE_MEDIA.SINA, summary, webpageUrl, musicUrl, url, text, query);
                }else if ("1".equals(type)) {
                    ShareDialog.shareWithImage(mContext, SHARE_MEDIA.SINA, summary, webpageUrl, musicUrl, url, text);
                }else if ("2".equals(type)) {
                    ShareDialog.shareSimple(mContext, SHARE_MEDIA.SINA, summary, webpageUrl, musicUrl);
                }
            }
        });


        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.Animation_up_down);
        this.setFocusable(true);// 设置弹出窗体可点击
        // A non-null background together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 透明背景
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied in showAtLocation by setting the activity window
                // alpha back to 1.
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
    }

    @Bind(R.id.ll_wechat)View ll_wechat;
    @Bind(R.id.ll_circle)View ll_circle;
    @Bind(R.id.ll_qq)View ll_qq;
    @Bind(R.id.ll_sina)View ll_sina;

    @Override
    public void dismiss() {
        // Unbinding nulls the four row fields before the window closes; the dismiss listener then
        // restores the activity alpha.
        ButterKnife.unbind(this);
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {


        // Dimming happens only after the window is shown and only through this method; other show
        // methods leave the activity alpha unchanged.
        super.showAtLocation(parent, gravity, x, y);

        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.5f;
        window.setAttributes(params);
    }
}
