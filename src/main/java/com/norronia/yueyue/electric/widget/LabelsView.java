/*
 * Lays out pill-shaped TextView labels in wrapping rows and tracks which are selected. setLabels
 * builds one child per item, onMeasure and onLayout apply the same wrap rule with an 8dp gap, and
 * a tap marks its label selected through setSelects before passing the item and position to the
 * listener. Selected-state colour and background lists let selection alone restyle a label.
 */
package com.norronia.yueyue.electric.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Labels laid out left to right, wrapping onto new lines. One label is selected at a time: a tap
 * selects it and then reports it to the click listener.
 */
public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener<T> {
        void onLabelClick(TextView label, T data, int position);
    }

    /**
     * Read when a click happens, so a label reports the item at its position in the list from the
     * latest setLabels call.
     */
    private List<?> labels;
    private OnLabelClickListener<Object> onLabelClickListener;
    private final int gap;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(8);
    }

    /**
     * Replaces all children; the provider receives each new label along with its item, so it may
     * style the label as well as return its text.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        this.labels = labels;
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final TextView label = newLabel();
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated first, so the listener already sees this label as the
                    // only selected one.
                    setSelects(position);
                    if (onLabelClickListener != null) {
                        onLabelClickListener.onLabelClick(label, LabelsView.this.labels.get(position), position);
                    }
                }
            });
            addView(label);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void setOnLabelClickListener(OnLabelClickListener<T> listener) {
        onLabelClickListener = (OnLabelClickListener<Object>) listener;
    }

    /**
     * Selects the labels at the given positions and clears the others.
     */
    public void setSelects(int... positions) {
        // Positions outside the child range match nothing, and a call with no positions clears
        // every selection.
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = false;
            for (int p : positions) {
                selected |= p == i;
            }
            getChildAt(i).setSelected(selected);
        }
    }

    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setPadding(dp(12), dp(5), dp(12), dp(5));
        // The selected entry comes first because a state list uses its first match and the empty
        // state set matches any state.
        label.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{Color.WHITE, 0xFF999999}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, shape(0xFFFF5A5F, 0xFFFF5A5F));
        background.addState(new int[0], shape(Color.TRANSPARENT, 0xFF999999));
        label.setBackground(background);
        return label;
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(14));
        drawable.setColor(fill);
        // At least one pixel: at density 1.5, dp(1) is 2 and the stroke is 1; at density 1,
        // dp(1)/2 is 0, raised to 1.
        drawable.setStroke(Math.max(1, dp(1) / 2), stroke);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A label wraps only onto a line that already holds one, so an over-wide label still
            // gets its own line. With maxWidth 300, gap 24 and 150px labels: 150+24+150=324 > 300,
            // so the second label wraps.
            if (lineWidth > 0 && lineWidth + gap + w > maxWidth) {
                height += lineHeight + gap;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? gap : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth);
        }
        // The loop adds a line's height only when the next line starts, so the last line is added
        // here; with no children the height is just the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Mirrors onMeasure: x already includes the gap after the previous label, so x + w >
            // maxRight is the lineWidth + gap + w > maxWidth test, taken against this view's
            // actual width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 5dp at density 2.75 is 13.75, plus 0.5 gives 14.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
