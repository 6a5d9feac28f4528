/*
 * Radio button that sizes its compound drawables from custom attributes, swaps its text color when
 * checked, and can also swap its text size. The color lists live in this view's fields through
 * RadioButtonDrawableHelper. The sizes are read in the constructor after applyAttributes, and
 * setChecked then applies both color and size. A match_parent drawable width is resolved in
 * onLayout from the measured width.
 */
package com.norronia.yueyue.electric.widget.adaptive;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.dianyinge.com.R;

public class CustomDrawableRadioButton extends AppCompatRadioButton {

    DrawableHelper drawableHelper;
    private ColorStateList checkedTextColor;
    private ColorStateList uncheckedTextColor;
    private float normalTextSize;
    /**
     * Text size in pixels while checked, read from attribute index 1; zero means the size is not
     * switched.
     */
    private float checkedTextSize;

    public CustomDrawableRadioButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // match_parent时，在onLayout()中按测量宽度计算drawable bounds
        if (-1 == drawableHelper.drawableWidth) {
            drawableHelper.setDrawableBounds(
                    this, getMeasuredWidth(), drawableHelper.drawableHeight);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (drawableHelper != null) {
            drawableHelper.updateCheckedColor(CustomDrawableRadioButton.this, checked);
        }
        if(checkedTextSize != 0){
            // For example, with normalTextSize 42 and checkedTextSize 48, checking sets 48 px and
            // unchecking returns to 42 px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, !checked ? normalTextSize : checkedTextSize);
        }
    }

    public CustomDrawableRadioButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public CustomDrawableRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        drawableHelper = new RadioButtonDrawableHelper();
        drawableHelper.applyAttributes(this, attrs);

        // Taken in pixels after super() has applied any XML text size, so this is the size
        // restored on uncheck.
        normalTextSize = getTextSize();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    com.norronia.yueyue.electric.R.styleable.CustomDrawableRadioButton);
            checkedTextSize = (float) a.getDimensionPixelSize(1, 0);
            a.recycle();
        }
        // super applied a checked state from XML before the sizes were known.
        setChecked(isChecked());
    }

    class RadioButtonDrawableHelper extends DrawableHelper {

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
            CustomDrawableRadioButton.this.checkedTextColor = checkedTextColor;
        }

        @Override
        public void setUncheckedTextColor(ColorStateList uncheckedTextColor) {
            CustomDrawableRadioButton.this.uncheckedTextColor = uncheckedTextColor;
        }

    }
}
