/*
 * One shared loading dialog with a tip line, placed near the top (type 0) or centred (type 1).
 * show2 gets or creates the instance, makes it non-cancelable with the tip shown, and shows it.
 * dismiss clears the static reference, so the next show2 builds a new dialog. createInstance drops
 * an instance whose owner activity is finishing or destroyed, using double-checked locking on the
 * class. The back key is ignored unless the cancelable flag is true.
 */
package com.norronia.yueyue.electric.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dianyinge.com.R;

public class LoadingDialog extends Dialog {

    private boolean showTip = true;

    private String tipText;

    private boolean cancelable = false;

    private boolean touchOutsideCancelable = false;

    int yOffset;

    /**
     * volatile so the unlocked reads in createInstance see an instance published by another
     * thread.
     */
    private static volatile LoadingDialog instance;

    TextView tipView;

    private LoadingDialog(Context context, int type) {
        super(context, R.style.custom_dialog_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // type must be 0 or 1. Any other value leaves view null, and findViewById then throws.
        if (type == 0) {
            view = inflater.inflate(R.layout.dialog_loading_top, null);
        } else if (type == 1) {
            view = inflater.inflate(R.layout.dialog_loading_center, null);
        }

        tipView = view.findViewById(R.id.tipTextView);
        setContentView(view);

        if (type == 0) {
            // yOffset is still 0 in a new instance, so the value comes from loading_top_offset.
            if (yOffset == 0) {
                yOffset = context.getResources().getDimensionPixelSize(com.dianyinge.com.R.dimen.loading_top_offset);
            }
            //代表在页面的上方!!!!!
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.TOP);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With TOP gravity, y moves the window down from the top edge by yOffset pixels.
            layoutParams.y = yOffset;
            window.setAttributes(layoutParams);
        }
    }

    public static void dismissLoading() {
        if (getInstance() != null) {
            getInstance().dismiss();
        }
    }

    /**
     * type and context apply only when a new instance is created. While one exists and its screen
     * is not finishing or destroyed, later calls reuse it with its first layout.
     */
    private static LoadingDialog createInstance(Context context, int type) {
        // Read once into a local so the owner check and the locked compare refer to the same
        // object.
        LoadingDialog current = instance;
        if (current != null) {
            // The owner is null unless the dialog was built from an Activity; such an instance is
            // not discarded here.
            Activity owner = current.getOwnerActivity();
            if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
                synchronized (LoadingDialog.class) {
                    // The identity check stops this from clearing an instance another thread has
                    // already replaced.
                    if (instance == current) {
                        instance = null;
                    }
                }
            }
        }
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog(context, type);
                }
            }
        }
        return instance;
    }

    public static LoadingDialog getInstance() {
        return instance;
    }

    /**
     * @param type    0代表loading在上方， 1代表loading在中间
     */
    public static void show2(Context context, String tipText, int type) {
        LoadingDialog loadingDialog = createInstance(context, type);
        loadingDialog.setTouchOutsideCancelable(false);
        loadingDialog.setShowTip(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setTipText(tipText);
        loadingDialog.show();
    }

    public void setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
    }

    @Override
    public void dismiss() {
        // Clearing the reference first means a later dismissLoading finds nothing, and the next
        // show2 builds a new dialog.
        instance = null;
        super.dismiss();
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    @Override
    public void onBackPressed() {
        if (!cancelable) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Only stores the flag and does not call the base method; onBackPressed reads it.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void show() {
        // When the tip is hidden, its visibility is set to GONE; the true branch sets the text but
        // does not change visibility.
        if (showTip) {
            tipView.setText(tipText);
        } else {
            tipView.setVisibility(View.GONE);
        }
        // Applied at every show from the flag, which show2 sets to false.
        setCanceledOnTouchOutside(touchOutsideCancelable);
        super.show();
    }
}
