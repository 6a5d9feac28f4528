/*
 * Static helpers that open or close the soft keyboard through the system InputMethodManager and
 * test whether a touch falls outside a view; no state is kept between calls.
 */
package com.norronia.yueyue.electric.keyboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class InputUtils {

    /**
     * Closes the keyboard through the view's window token, so the view only identifies the window.
     * Without the service or with a null view nothing happens.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus comes first because showSoftInput opens the keyboard only for the view that
            // has input focus.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True when the touch lies outside the view's area on screen.
     */
    public static boolean isTouchOutside(MotionEvent event, View view) {
        if (view == null) return true;
        int[] location = new int[2];
        // The view's on-screen corner is compared with the raw screen touch, and the edges count
        // as inside. For a view at x 100 with width 200, touches at x 100 through 300 are inside.
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }
}
