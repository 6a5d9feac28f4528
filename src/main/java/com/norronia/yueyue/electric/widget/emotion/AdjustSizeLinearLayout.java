/*
 * Linear layout that reports soft keyboard show and hide events to a listener by watching changes
 * in its own height, and drops the top system inset when fitting system windows.
 */
package com.norronia.yueyue.electric.widget.emotion;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdjustSizeLinearLayout extends LinearLayout {
    SoftKeyBoardListener keyBoardListener;
    /**
     * Smallest change in height, in pixels, that counts as a keyboard event.
     */
    private int keyboardThreshold = 200;

    public AdjustSizeLinearLayout(Context context) {
        super(context);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        insets.top = 0;

        return super.fitSystemWindows(insets);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first size, when there is no earlier height to compare with.
        if (0 == oldw || 0 == oldh){
            return;
        }

        if (keyBoardListener == null){
            return ;
        }

        // Example: height falling from 1800 to 1100 gives -700, which is below -200, so
        // onKeyBoardShown(700) is called; rising back by 700 calls onKeyBoardHidden(700). Changes
        // of 200 or less are ignored.
        if (0 != oldw && (h - oldh) < -keyboardThreshold){
            // show
            keyBoardListener.onKeyBoardShown(Math.abs(h - oldh));

        }
       if(0 != oldw && (h - oldh) > keyboardThreshold){
           // hide
           keyBoardListener.onKeyBoardHidden(Math.abs(h - oldh));
        }
    }

    public void setSoftKeyBoardListener(SoftKeyBoardListener listener){
        this.keyBoardListener = listener;
    }

    public static interface SoftKeyBoardListener{
        /**
         * keyboard hidden
         * @param keyboardHeight 键盘高度
         */
        void onKeyBoardHidden(int keyboardHeight);

        /**
         * keyboard shown
         * @param keyboardHeight 键盘高度
         */
        void onKeyBoardShown(int keyboardHeight);
    }
}
