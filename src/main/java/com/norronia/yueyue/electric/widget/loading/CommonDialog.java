/*
 * A two-button confirm dialog. The constructor inflates popup_common_tip, binds its TextViews with
 * ButterKnife, and wires cancel and sure to dismiss and then run the matching ActionListener.
 * Title and intro are only stored by their setters and copied into the views in show(), while the
 * button texts and cancel visibility go straight to the views. The constructor and show() both do
 * nothing when called off the main thread.
 */
package com.norronia.yueyue.electric.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class CommonDialog extends Dialog {
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tv_intro)
    TextView tv_intro;

    @Bind(R.id.tv_cancel)
    TextView tv_cancel;

    @Bind(R.id.tv_sure)
    TextView tv_sure;

    String title;
    CharSequence intro;
    ActionListener cancelListener;
    ActionListener sureListener;

    public interface ActionListener {
        void onAction();
    }


    public TextView getIntroView() {
        return tv_intro;
    }

    public void setIntro(CharSequence intro) {
        this.intro = intro;
    }

    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSureListener(ActionListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * Unbinding sets the view fields to null. show() binds them again, but setCancelText,
     * setSureText and setCancelVisible need the fields bound.
     */
    @Override
    public void dismiss() {
        ButterKnife.unbind(this);
        super.dismiss();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelText(CharSequence text) {
        tv_cancel.setText(text);
    }

    public void setSureText(CharSequence text) {
        tv_sure.setText(text);
    }

    public CommonDialog(Context context) {
        super(context, R.style.Theme_CommonDialog);
        // Built off the main thread, the dialog skips inflating and binding, so every view field
        // stays null.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.popup_common_tip, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        Log.e("gsntest", "tv_cancel:" + (tv_cancel != null));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the listener, so the view fields are already null when
                // onAction executes.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sureListener != null) {
                    sureListener.onAction();
                }
            }
        });
    }

    /**
     * true hides the button with GONE; false shows it.
     */
    public void setCancelVisible(boolean invisible) {
        tv_cancel.setVisibility(invisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        // A null tv_title means dismiss unbound the fields, so they are bound again from the
        // dialog's own content before the texts are applied.
        if (tv_title == null) {
            ButterKnife.bind(this);
        }
        // A null title or intro leaves the layout's text as it is.
        if (title != null) {
            tv_title.setText(title);
        }
        if (intro != null) {
            tv_intro.setText(intro);
        }
        super.show();
    }
}
