/*
 * Shows a dialog-style popup with a title, two text inputs and cancel and confirm buttons, three
 * quarters of MainActivity.screenWidth wide. The constructor inflates popup_common, binds the
 * views and wires each button to its own listener, passing back this window and the clicked view.
 * Each input shows its clear icon only while it holds text, and tapping the icon empties that
 * input. showAtLocation dims the owning activity to half opacity, and the dismiss listener
 * restores it after dismiss has unbound the views.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;

/**
 * 两个输入框和两个按钮的弹出框
 */
public class CommonPopupWindow extends PopupWindow {

    @Bind(R.id.tv_title)
    public TextView tv_title;

    @Bind(R.id.ll_et_container)
    public LinearLayout ll_et_container;


    @Bind(R.id.ll_1)
    public LinearLayout ll_1;
    @Bind(R.id.et1)
    public EditText et1;
    @Bind(R.id.iv_clear1)
    public ImageView iv_clear1;


    @Bind(R.id.view_lin_1)
    public View view_lin_1;


    @Bind(R.id.et2)
    public EditText et2;
    @Bind(R.id.iv_clear2)
    public ImageView iv_clear2;


    @Bind(R.id.tv_cancel)
    public TextView tv_cancel;
    @Bind(R.id.tv_sure)
    public TextView tv_sure;

    /**
     * Kept so that showAtLocation and the dismiss listener can change the opacity of this
     * activity's window.
     */
    Activity activity;

    /**
     * Both listeners are called without a null check, so callers must pass a non-null listener for
     * each button.
     */
    public CommonPopupWindow(final Activity activity, final OnPopupClickListener cancelListener, final OnPopupClickListener confirmListener) {
        super(activity);
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.popup_common, null);
        setContentView(view);

        // Must come before the listener setup below, because every bound field stays null until
        // bind fills it.
        ButterKnife.bind(this, view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the window itself, so it can read et1 and et2 through the
                // public fields and call dismiss.
                cancelListener.onButtonClick(CommonPopupWindow.this, view);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmListener.onButtonClick(CommonPopupWindow.this, view);
            }
        });
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // charSequence is the whole text after the change, so typing one character shows
                // the icon and deleting the last character hides it.
                if (charSequence.length() != 0) {
                    iv_clear1.setVisibility(View.VISIBLE);
                } else {
                    iv_clear1.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        iv_clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing leaves et1 empty, the same state in which the watcher above hides the
                // icon.
                et1.getText().clear();
                iv_clear1.setVisibility(View.GONE);
            }
        });

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() != 0) {
                    iv_clear2.setVisibility(View.VISIBLE);
                } else {
                    iv_clear2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        iv_clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et2.getText().clear();
                iv_clear2.setVisibility(View.GONE);
            }
        });


        //窗口宽度
        int mScreenWidth = MainActivity.screenWidth;
        // Integer math truncates. A screenWidth of 1080 gives 1080 * 3 / 4 = 810, and 1081 also
        // gives 810 because 3243 / 4 truncates. The value is read once, at construction.
        this.setWidth(mScreenWidth * 3 / 4);
        //窗口高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable is what lets et1 and et2 take keyboard input inside the popup.
        this.setFocusable(true);
        // 触摸外面时消失
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // 1f is full opacity, which undoes the 0.5f that showAtLocation sets.
                lp.alpha = 1f;
                window.setAttributes(lp);

            }
        });


    }

    @Override
    public void dismiss() {
        // The view fields are nulled first; super.dismiss then closes the window and runs the
        // dismiss listener, which uses only activity.
        ButterKnife.unbind(this);
        super.dismiss();

    }

    public interface OnPopupClickListener {
        void onButtonClick(CommonPopupWindow popupWindow, View view);

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The popup is shown first, and then the owning activity's window alpha is set to 0.5f so
        // the activity behind looks dimmed while the popup is open.
        super.showAtLocation(parent, gravity, x, y);
        // 设置背景透明度
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
    }

}
