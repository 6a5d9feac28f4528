/*
 * Shows a full-width action sheet for one item, with an opaque black background, the item's title,
 * and play, edit and delete icons, using the Animation_up_down animation style. Each icon click
 * first dismisses the window. Then, if a listener was set through setListener, it reports the
 * action as a code: 0 for play, 1 for edit and 2 for delete. showAtLocation halves the activity
 * window's opacity, and the dismiss listener restores it.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class MusicBoxMorePopupWindow extends PopupWindow {


    @Bind(R.id.ivPlay)
    ImageView ivPlay;
    @Bind(R.id.ivEdit)
    ImageView ivEdit;
    @Bind(R.id.ivDelete)
    ImageView ivDelete;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    Activity activity;
    /**
     * Optional: while it is null, icon clicks only dismiss the window.
     */
    OnMoreActionListener listener;

    public interface OnMoreActionListener {
        /**
         * @param type 0 play 1 edit 2 delete
         */
        void onMoreAction(int type);
    }

    /**
     * The click handlers read this field when they run, not when they are created, so setting it
     * any time before a click is enough.
     */
    public void setListener(OnMoreActionListener listener) {
        this.listener = listener;
    }


    public MusicBoxMorePopupWindow(final Activity activity, String title) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_music_box_more, null);
        setContentView(view);

        ButterKnife.bind(this, view);
        // MATCH_PARENT makes the sheet as wide as the window it is shown in.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 触摸外面时消失
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xff000000));

        // 各种动画
        this.setAnimationStyle(R.style.Animation_up_down);

        // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);

            }
        });

        // Must follow ButterKnife.bind, since tvTitle is null until then.
        tvTitle.setText(title);

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first closes the window and clears its view fields before the
                // listener runs, so a listener that opens another popup does so after this one is
                // gone.
                dismiss();
                if (listener != null) {
                    listener.onMoreAction(0);
                }

            }
        });
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onMoreAction(1);
                }

            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onMoreAction(2);
                }

            }
        });

    }

    @Override
    public void dismiss() {
        // Also reached from each icon click, because those clicks call dismiss before notifying
        // the listener.
        ButterKnife.unbind(this);
        super.dismiss();

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // 设置背景透明度
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0.5f dims the activity behind the sheet until onDismiss sets it back to 1f.
        lp.alpha = 0.5f;
        window.setAttributes(lp);
    }

}
