/*
 * Draws its text twice per frame: first as a stroked outline in STROKE_COLOR, one dp wide, then as
 * the normal filled text on top, restoring the original colours between the passes.
 */
package com.norronia.yueyue.electric.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a thin dark outline, readable over any cover picture.
 */
public class StrokeTextView extends TextView {

    private static final int STROKE_COLOR = 0x66000000;
    private final float strokeWidth;
    /**
     * True only between the two passes, so the setTextColor calls inside onDraw do not trigger a
     * redraw.
     */
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = getResources().getDisplayMetrics().density;
    }

    /**
     * Swapping the text colour for the outline pass would otherwise ask for another draw.
     */
    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawingStroke = true;
        // The colour state list is saved before the swap so the fill pass gets the caller's
        // colours back, state-dependent ones included.
        ColorStateList textColors = getTextColors();
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        setTextColor(STROKE_COLOR);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(textColors);
        drawingStroke = false;
        super.onDraw(canvas);
    }
}
