/*
 * Text view that sizes its compound drawables from the custom drawable attributes and has no
 * state-dependent text color, because its helper's color storage always reads back null.
 * setDrawableResource lets callers swap the drawable on one side at run time.
 */
package com.norronia.yueyue.electric.widget.adaptive;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 内部文本和icon为无状态
 */
public class CustomDrawableTextView extends AppCompatTextView {
    DrawableHelper drawableHelper;

    public CustomDrawableTextView(Context context) {
        this(context, null);
    }

    public CustomDrawableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomDrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        drawableHelper = new DrawableHelper() {
            @Override
            public ColorStateList getCheckedTextColor() {
                return null;
            }

            @Override
            public ColorStateList getUncheckedTextColor() {
                return null;
            }

            @Override
            public void setCheckedTextColor(ColorStateList checkedTextColor) {
                // ignore
            }

            @Override
            public void setUncheckedTextColor(ColorStateList uncheckedTextColor) {
                // ignore
            }
        };
        drawableHelper.applyAttributes(this, attrs);
    }

    /**
     * position is the compound drawable index, 0 to 3 for left, top, right, bottom. The new
     * drawable takes the bounds of the drawable it replaces, so a size set from XML is kept.
     */
    public void setDrawableResource(int drawableId, int position) {
        drawableHelper.setDrawableResource(CustomDrawableTextView.this, drawableId, position);
    }
}
