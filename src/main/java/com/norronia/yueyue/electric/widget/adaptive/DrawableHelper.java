/*
 * Shared logic for the adaptive views: it reads a drawable size and two text color lists from the
 * ICustomDrawable attributes, resizes a view's compound drawables, and applies the checked or
 * unchecked color on a CompoundButton. Subclasses supply only where the two color lists are
 * stored. applyAttributes runs from a constructor after super() and itself calls setDrawableBounds
 * and updateCheckedColor; the views call updateCheckedColor again from setChecked.
 */
package com.norronia.yueyue.electric.widget.adaptive;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.norronia.yueyue.electric.R;

public abstract class DrawableHelper {

    /**
     * Sizes in pixels, or -1 or -2 when the attribute is match_parent or wrap_content as returned
     * by getLayoutDimension; 0 means not set.
     */
    public int drawableSize = 0;
    public int drawableWidth = 0;
    public int drawableHeight = 0;

    /**
     * read attrs of customDrawable
     * @param textView
     * @param attrs
     */
    public void applyAttributes(TextView textView, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            Context context = textView.getContext();
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ICustomDrawable);
            drawableSize = a.getLayoutDimension(2, drawableSize);

            drawableWidth = a.getLayoutDimension(4, drawableWidth);
            drawableHeight = a.getLayoutDimension(3, drawableHeight);

            // getColorStateList returns null for an absent attribute, which lets the defaults
            // below take over.
            setCheckedTextColor(a.getColorStateList(0));
            setUncheckedTextColor(a.getColorStateList(5));

            a.recycle();
        }

        // android:textColor as the default
        if (getCheckedTextColor() == null) {
            setCheckedTextColor(textView.getTextColors());
        }
        if (getUncheckedTextColor() == null) {
            setUncheckedTextColor(textView.getTextColors());
        }

        // initial size meanings <=0
        if (drawableSize > 0) {
            // A positive drawableSize overrides both sides, so drawableSize 24 gives a 24 by 24
            // box even if width or height was also set.
            drawableHeight = drawableWidth = drawableSize;
        }

        // Bounds are applied only when the height is positive and the width is positive or -1, so
        // a wrap_content or unset side leaves the drawables at their own bounds.
        if (drawableWidth > 0 || -1 == drawableWidth) {
            // -1为match_parent，CustomDrawableRadioButton在onLayout()中按测量宽度重新计算
            if (drawableHeight > 0) {
                setDrawableBounds(textView, drawableWidth, drawableHeight);
            }
        }

        // Applies the starting color for the current checked state, since any setChecked run from
        // the view's superclass constructor came before this helper existed.
        if (textView instanceof CompoundButton) {
            CompoundButton cb = (CompoundButton) textView;
            updateCheckedColor(cb, cb.isChecked());
        }
    }

    public void setDrawableResource(TextView textView, int drawableResources, int position) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableResources);
        setCompoundDrawable(textView, drawable, position);
    }

    /**
     * set compoundDrawable[index] = drawable
     * @param textView
     * @param drawable
     * @param index 方位（LEFT, TOP, RIGHT, BOTTOM）
     */
    public void setCompoundDrawable(TextView textView, Drawable drawable, int index) {
        // getCompoundDrawables returns four slots in left, top, right, bottom order; the whole
        // array is written back so the other sides are kept.
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        // setCompoundDrawables does not size drawables, so the new one takes the bounds of the
        // drawable it replaces. If that slot was empty it keeps its own bounds, or takes its
        // intrinsic size when it has none.
        Drawable oldDrawable = compoundDrawables[index];
        if (oldDrawable != null) {
            drawable.setBounds(oldDrawable.getBounds());
        } else if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        compoundDrawables[index] = drawable;
        textView.setCompoundDrawables(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    /**
     * Gives every present compound drawable the same width by height bounds, then, on a
     * CompoundButton, takes the button drawable out of its usual slot.
     */
    public void setDrawableBounds(TextView textView, int width, int height) {
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        int validDrawableCount = 0;
        for (int i = 0; i < compoundDrawables.length; i++) {
            if (compoundDrawables[i] != null) {
                compoundDrawables[i].setBounds(0, 0, width, height);
                ++validDrawableCount;
            }
        }
        textView.setCompoundDrawables(
                compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);

        if (textView instanceof CompoundButton) {
            CompoundButton cb = (CompoundButton) textView;

            Drawable drawable = CompoundButtonCompat.getButtonDrawable(cb);
            if (drawable != null) {
                // On a repeat call the transparent placeholder is the button drawable, and the
                // drawable moved to the left now counts as a compound drawable, so the placeholder
                // is cleared instead.
                cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (validDrawableCount == 0) {
                    // 没有compound drawable时，将button drawable移到左侧
                    drawable.setBounds(0, 0, width, height);
                    cb.setCompoundDrawables(
                            drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
                }else{
                    // 已有compound drawable，移除button drawable
                    cb.setButtonDrawable(null);
                }
            }
        }
    }

    public void updateCheckedColor(CompoundButton cb, boolean checked){
        if (getCheckedTextColor() == null) {
            setUncheckedTextColor(cb.getTextColors());
        }

        // The color lists are compared by reference. When both hold the same object, as when each
        // was defaulted from the view's text colors, the text color is left as it is.
        if (getCheckedTextColor() != getUncheckedTextColor()) {
            if (checked) {
                if (getCheckedTextColor() != null) {
                    cb.setTextColor(getCheckedTextColor());
                }
            } else {
                if (getUncheckedTextColor() != null) {
                    cb.setTextColor(getUncheckedTextColor());
                }
            }
        }
    }

    /**
     * A null return from a getter means no color list is stored.
     */
    public abstract ColorStateList getCheckedTextColor();

    public abstract ColorStateList getUncheckedTextColor();

    public abstract void setCheckedTextColor(ColorStateList checkedTextColor);

    public abstract void setUncheckedTextColor(ColorStateList uncheckedTextColor);
}
