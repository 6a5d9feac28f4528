package com.norronia.yueyue.electric.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds a tab strip's indicator; the page listener moves the indicator by scrolling this
 * container.
 */
public class MyNavigationLayoutContainer extends RelativeLayout {

    public MyNavigationLayoutContainer(Context context) {
        super(context);
    }

    public MyNavigationLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
