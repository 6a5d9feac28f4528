/*
 * Shows app-wide messages through one cached Toast whose custom layout is inflated only once.
 * Later calls rewrite the Toast's text, gravity and duration, then show it again. Callers reach it
 * through the static instance. Every public method ends in showAt, which moves the work to the
 * main thread when needed before showToast touches the Toast.
 */
package com.norronia.yueyue.electric.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.application.BaseApplication;

/**
 * 全局单例的Toast，每次显示时只更新其中的文本内容
 */
public class CustomToast {

    /**
     * Created on the first showToast call together with textView. Both stay null until then and
     * are not replaced afterwards.
     */
    private Toast toast;

    private CustomToast() {
    }

    public static CustomToast instance = new CustomToast();

    private TextView textView;

    /**
     * Bound to the main looper and created on the first call made off the main thread.
     */
    Handler handler;

    private void display(Context context, String message, int displayTime, int gravity) {
        showToast(context, message, displayTime, gravity);
    }

    /**
     * 能确保传进来的context是ApplicationContext
     */
    private void showToast(Context context, String message, int displayTime, int gravity) {
        // Building the cached Toast from the application context keeps it from referencing
        // whichever Activity happened to call first.
        Context applicationContext = context.getApplicationContext();
        if (toast == null) {
            toast = new Toast(applicationContext);
            @SuppressLint("InflateParams")
            View layout = LayoutInflater.from(applicationContext).inflate(R.layout.toast_custom_common, null);
            textView= layout.findViewById(R.id.tvCustomToast);
            toast.setView(layout);
        }

        toast.setGravity(gravity, 0, 0);
        toast.setDuration(displayTime);
        // textView is non-null here because it is assigned in the same branch that creates the
        // Toast.
        textView.setText(message);
        toast.show();
    }

    /**
     * 居中显示短时间的Toast
     * @param context context
     * @param message 消息
     */
    public void showShort(Context context, String message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 居中显示可持续不同时间的Toast
     * @param context  context
     * @param message 消息
     * @param duration Toast.LENGTH_SHORT
     *                 Toast.LENGTH_LONG
     */
    @SuppressLint("InflateParams")
    public void showWithDuration(Context context, String message, int duration) {
        showAt(context, message, duration, Gravity.CENTER);
    }

    /**
     * 可指定位置和时长的Toast
     *
     * @param context  context
     * @param message 消息
     * @param duration Toast.LENGTH_SHORT
     *                 Toast.LENGTH_LONG
     * @param gravity  Gravity.BOTTOM
     *                 Gravity.CENTER
     *                 Gravity.TOP
     */
    @SuppressLint("InflateParams")
    public void showAt(Context context, String message, int duration, int gravity) {
        Log.v("CustomToast", String.valueOf(message));
        // A background thread has no looper or a different one, so the call is posted. On the main
        // thread the Toast is shown at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(()->display(context, message, duration, gravity));
        } else {
            showToast(context, message, duration, gravity);
        }
    }

    public void showMessage(String message) {
        // Uses the application-wide context, so callers need no Context of their own.
        showWithDuration(BaseApplication.instance, message, Toast.LENGTH_SHORT);
    }
}
