/*
 * Builds and shows a new update prompt from dialog_update on each show call, using the title and
 * intro stored by the setters. The title view is hidden when the title is null or empty. Back
 * presses and outside touches cannot close the dialog, so only its two buttons do; each runs its
 * listener, if set, and then dismisses.
 */
package com.norronia.yueyue.electric.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dianyinge.com.R;

public class UpdateDialogHelper {
    /**
     * Starts empty, so without setIntro the intro shows nothing, and without setTitle the title
     * view is hidden.
     */
    String intro = "";
    String title = "";
    ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm();
    }

    CancelListener cancelListener;

    public interface CancelListener {
        void onCancel();
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing.
     */
    private void onConfirmClicked(Dialog dialog, View view) {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dialog.dismiss();
    }

    private void onCancelClicked(Dialog dialog, View view) {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        dialog.dismiss();
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each call creates a new Dialog and returns it, so the caller can keep it or dismiss it.
     */
    public Dialog show(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.Theme_CommonDialog);
        dialog.setContentView(R.layout.dialog_update);
        TextView tvTitle = dialog.findViewById(R.id.tv_update_title);
        TextView tvIntro = dialog.findViewById(R.id.tv_update_intro);
        TextView tvCancel = dialog.findViewById(R.id.tv_update_cancel);
        TextView tvConfirm = dialog.findViewById(R.id.tv_update_confirm);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvIntro.setText(intro);
        tvConfirm.setOnClickListener(bv -> onConfirmClicked(dialog, bv));
        tvCancel.setOnClickListener(bv -> onCancelClicked(dialog, bv));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
