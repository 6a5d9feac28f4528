/*
 * Button whose compound drawables are sized from the custom drawable attributes that
 * DrawableHelper reads, but whose text color never changes with state, because the helper's color
 * storage always reads back null.
 */
package com.norronia.yueyue.electric.widget.adaptive;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * 内部按钮的文本和icon为无状态
 */
public class CustomDrawableButton extends AppCompatButton {
    DrawableHelper drawableHelper;

    public CustomDrawableButton(Context context) {
        this(context, null);
    }

    public CustomDrawableButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CustomDrawableButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The helper is built after super() has set up the view, because applyAttributes reads the
        // view's text colors and compound drawables. AppCompatButton is not a CompoundButton, so
        // no checked-color update follows.
        drawableHelper = new ButtonDrawableHelper();
        drawableHelper.applyAttributes(this, attrs);
    }

    /**
     * 无状态，true false保持一致
     */
    class ButtonDrawableHelper extends DrawableHelper {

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
    }
}
