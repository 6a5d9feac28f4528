package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;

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
     * Unbinding sets the view fields to null before the window closes, so they must not be used
     * once dismissed.
     */
    @Override
    public void dismiss() {
        ButterKnife.unbind(this);
        super.dismiss();

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // While the popup is shown, the activity window is drawn at half opacity.
        super.showAtLocation(parent, gravity, x, y);
        // 设置背景透明度
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
    }

}
