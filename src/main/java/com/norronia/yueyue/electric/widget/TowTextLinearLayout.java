package com.norronia.yueyue.electric.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of two texts; the first TextView child in the layout is the left one.
 */
public class TowTextLinearLayout extends LinearLayout {

    public TowTextLinearLayout(Context context) {
        super(context);
    }

    public TowTextLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getLeftTextView() {
        return (TextView) getChildAt(0);
    }
}
