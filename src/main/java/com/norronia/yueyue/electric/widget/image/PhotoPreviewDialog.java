/*
 * Shows a drawable full-screen in a zoom-enabled PhotoView placed inside a FrameLayout. The
 * constructor builds the view tree, so showBitmap and showDrawable can set the image before the
 * dialog first appears. onCreate stretches the window to MATCH_PARENT in both directions, and tap
 * listeners on both the frame and the image close the dialog.
 */
package com.norronia.yueyue.electric.widget.image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dianyinge.com.R;

/**
 * A full-screen dialog that shows one drawable in a zoomable PhotoView. Any single tap closes it.
 */
public class PhotoPreviewDialog extends Dialog {
    private com.bm.library.PhotoView zoomImageView;

    public PhotoPreviewDialog(@NonNull Context context) {
        super(context, R.style.ShowPhotoDialog);
        initView();
    }

    private void initView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        zoomImageView = new com.bm.library.PhotoView(getContext());
        zoomImageView.enable();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        zoomImageView.setLayoutParams(layoutParams);
        frameLayout.addView(zoomImageView);
        setContentView(frameLayout);

        // The image view fills the frame and handles its own clicks, so both views need a dismiss
        // listener to cover every tap.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        zoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Wrapping the bitmap with the context's Resources gives the drawable the screen density; it
     * is then shown like any other drawable.
     */
    public void showBitmap(Bitmap bm) {
        Drawable drawable = new BitmapDrawable(getContext().getResources(), bm);
        showDrawable(drawable);
    }

    /**
     * This is the public way to open the dialog: it sets the image first and then calls the base
     * show() directly, not the deprecated override.
     */
    public void  showDrawable(Drawable drawable) {
        zoomImageView.setImageDrawable(drawable);
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置参数
        window.setGravity(Gravity.CENTER);
        // Set after super.onCreate so the window spans the whole screen in both directions.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }

    /**
     * Deprecated so that callers use showDrawable or showBitmap, which set an image before
     * showing.
     */
    @Deprecated
    @Override
    public void show() {
        super.show();
    }
}
