/*
 * Shows a tip popup with a title, an intro text and two buttons, three quarters of
 * MainActivity.screenWidth wide. The constructor only inflates popup_common_tip, binds the views
 * and sets size, focus and outside-touch dismissal; it attaches no button listeners. While the
 * popup is shown through showAtLocation, the activity window is dimmed to half opacity. The
 * dismiss listener restores full opacity after dismiss has unbound the views.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;

/**
 * 提示弹出框
 */
public class CommonTipPopupWindow extends PopupWindow {

    @Bind(R.id.tv_title)
    public TextView tv_title;

    @Bind(R.id.tv_intro)
    public TextView tv_intro;

    @Bind(R.id.tv_cancel)
    public TextView tv_cancel;
    @Bind(R.id.tv_sure)
    public TextView tv_sure;

    Activity activity;

    /**
     * Callers set the texts and the two buttons' listeners on the public fields.
     */
    public CommonTipPopupWindow(final Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_common_tip, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Integer math truncates: a screenWidth of 720 gives 720 * 3 / 4 = 540. The value is read
        // only at construction.
        this.setWidth(MainActivity.screenWidth * 3 / 4);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Restores the activity window's opacity that showAtLocation halves.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });
    }

    @Override
    public void dismiss() {
        // The fields are already null when super.dismiss runs the dismiss listener, which is why
        // that listener touches only activity.
        ButterKnife.unbind(this);
        super.dismiss();

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // 设置背景透明度
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha is applied only after super.showAtLocation returns, so if showing throws, the
        // activity stays undimmed.
        lp.alpha = 0.5f;
        window.setAttributes(lp);
    }

}
