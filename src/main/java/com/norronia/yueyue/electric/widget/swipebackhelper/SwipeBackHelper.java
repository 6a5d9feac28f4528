package com.norronia.yueyue.electric.widget.swipebackhelper;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps one swipe-back page per living activity, in creation order. The base activities call
 * onCreate, onPostCreate and onDestroy from the matching lifecycle methods and configure their
 * page through getCurrentPage.
 */
public class SwipeBackHelper {

    private static final Stack<SwipeBackLayout2> pages = new Stack<>();

    public static void onCreate(Activity activity) {
        SwipeBackLayout2 page = findPage(activity);
        if (page == null) {
            pages.push(new SwipeBackLayout2(activity));
        }
    }

    /**
     * The content view exists only after setContentView, so the swipe layout is put around it
     * here.
     */
    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).onPostCreate();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackLayout2 page = findPage(activity);
        if (page != null) {
            pages.remove(page);
        }
    }

    /**
     * @throws IllegalStateException when onCreate was not called for this activity, or it is
     *                               already destroyed.
     */
    public static SwipeBackLayout2 getCurrentPage(Activity activity) {
        SwipeBackLayout2 page = findPage(activity);
        if (page == null) {
            throw new IllegalStateException("SwipeBackHelper.onCreate(activity) was not called");
        }
        return page;
    }

    /**
     * The page created just before the given one, or null for the first.
     */
    static SwipeBackLayout2 getPrePage(SwipeBackLayout2 page) {
        int index = pages.indexOf(page);
        return index > 0 ? pages.get(index - 1) : null;
    }

    private static SwipeBackLayout2 findPage(Activity activity) {
        for (SwipeBackLayout2 page : pages) {
            if (page.getActivity() == activity) {
                return page;
            }
        }
        return null;
    }
}
