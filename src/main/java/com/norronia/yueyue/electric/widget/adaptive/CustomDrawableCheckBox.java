/*
 * Check box that sizes its compound drawables from the custom drawable attributes and switches its
 * text between a checked and an unchecked color list. An anonymous DrawableHelper stores both
 * lists in this view's fields. applyAttributes fills them from XML or from the current text
 * colors, and each setChecked call asks the helper to apply the matching one.
 */
package com.norronia.yueyue.electric.widget.adaptive;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.dianyinge.com.R;

public class CustomDrawableCheckBox extends AppCompatCheckBox {

    DrawableHelper drawableHelper;
    private ColorStateList checkedTextColor;
    private ColorStateList uncheckedTextColor;

    public CustomDrawableCheckBox(Context context) {
        this(context, null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // setChecked can run from the superclass constructor before drawableHelper is assigned, so
        // the null check skips coloring then; applyAttributes applies the starting color instead.
        if (drawableHelper != null) {
            drawableHelper.updateCheckedColor(CustomDrawableCheckBox.this, checked);
        }
    }

    public CustomDrawableCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public CustomDrawableCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        drawableHelper = new DrawableHelper() {
            @Override
            public ColorStateList getCheckedTextColor() {
                return checkedTextColor;
            }

            @Override
            public ColorStateList getUncheckedTextColor() {
                return uncheckedTextColor;
            }

            @Override
            public void setCheckedTextColor(ColorStateList checkedTextColor) {
                CustomDrawableCheckBox.this.checkedTextColor = checkedTextColor;
            }

            @Override
            public void setUncheckedTextColor(ColorStateList uncheckedTextColor) {
                CustomDrawableCheckBox.this.uncheckedTextColor = uncheckedTextColor;
            }
        };
        drawableHelper.applyAttributes(this, attrs);
    }

}
