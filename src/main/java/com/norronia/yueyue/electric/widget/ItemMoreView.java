/*
 * Builds a header row in code: a 16sp white title pinned to the left and a smaller, translucent
 * label pinned to the right, both centred vertically; callers set only the title text.
 */
package com.norronia.yueyue.electric.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A section header row: the title on the left and "更多 >" on the right. The whole row is the
 * click target.
 */
public class ItemMoreView extends RelativeLayout {

    private final TextView titleView;

    public ItemMoreView(Context context) {
        // Delegates with null attributes so both constructors build the same two children.
        this(context, null);
    }

    public ItemMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The title view is kept in a field because setTextTitle changes it later; the right-hand
        // label is a local and is not referenced again once added.
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        titleParams.addRule(CENTER_VERTICAL);
        addView(titleView, titleParams);

        TextView moreView = new TextView(context);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        moreView.setTextColor(0x99FFFFFF);
        moreView.setGravity(Gravity.CENTER_VERTICAL);
        moreView.setText("更多 >");
        LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreParams.addRule(ALIGN_PARENT_RIGHT);
        moreParams.addRule(CENTER_VERTICAL);
        addView(moreView, moreParams);
    }

    public void setTextTitle(String title) {
        titleView.setText(title);
    }
}
