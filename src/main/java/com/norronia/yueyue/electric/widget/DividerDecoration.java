/*
 * Reserves gaps around RecyclerView items in getItemOffsets and paints them in onDraw with one
 * Paint, which is grey by default, at a default size of 1. The offsets follow the orientation of
 * the parent's LinearLayoutManager, with extra cross-axis gaps for a GridLayoutManager. onDraw
 * paints a bar to the right of and a bar below every attached child, whatever the orientation.
 * Settings come from chained setters or from the nested Builder, which writes straight into the
 * one instance it returns.
 */
package com.norronia.yueyue.electric.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 给RecyclerView设置间隔线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int dividerSize;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * When false, onDraw leaves out the last attached child, which is not necessarily the last
     * adapter item.
     */
    private boolean includeLast = true;
    private int insetStart = 0;
    private int insetEnd = 0;
    /**
     * Leading and trailing gaps, used only by horizontal lists: firstSpace goes before position 0
     * and lastSpace after the final position.
     */
    private int firstSpace = 0;
    private int lastSpace = 0;

    public DividerDecoration() {
        dividerSize = 1;
        ensurePaint();
        paint.setColor(Color.GRAY);
    }

    private void ensurePaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public DividerDecoration setColor(int color) {
        ensurePaint();
        paint.setColor(color);
        return this;
    }

    public DividerDecoration setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        return this;
    }

    public void setInsetStart(int insetStart) {
        this.insetStart = insetStart;
    }

    public void setInsetEnd(int insetEnd) {
        this.insetEnd = insetEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout manager is read from the first parent seen and reused for every later call.
        if (layoutManager == null) {
            layoutManager = parent.getLayoutManager();
        }

        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.VERTICAL) {
                // Vertical lists reserve dividerSize below every item, the last one included.
                outRect.bottom = dividerSize;
            } else if (orientation == RecyclerView.HORIZONTAL) {
                // In a row, the first item gets firstSpace before it and the last lastSpace after it.
                int position = parent.getChildAdapterPosition(view);
                outRect.left = position == 0 ? firstSpace : 0;
                // Every other item gets dividerSize on its right, so neighbours sit exactly
                // dividerSize apart. With 5 items, position 4 is the one that gets lastSpace.
                outRect.right = position == state.getItemCount() - 1 ? lastSpace : dividerSize;
            }

            // GridLayoutManager extends LinearLayoutManager, so grids pass the check above and
            // then also get a cross-axis gap. In a vertical grid with 3 spans, items at span index
            // 1 and 2 get dividerSize on their left, while span index 0 stays flush.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if (orientation == RecyclerView.VERTICAL && layoutParams != null && layoutParams.getSpanIndex() > 0) {
                    outRect.left = dividerSize;
                } else if (orientation == RecyclerView.HORIZONTAL && layoutParams != null && layoutParams.getSpanIndex() > 0) {
                    outRect.top = dividerSize;
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Half the divider size, rounded up: 3 gives 2. Each bar is stretched by this amount so
        // that vertical and horizontal bars overlap at the corners.
        int dis = (int) Math.ceil(dividerSize * 1.0f/2);

        int count = parent.getChildCount();
        if (!includeLast) count--;
        for (int i=0;i<count;i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Vertical bar that starts at the child's right margin edge and is dividerSize wide.
            // It spans the child's height plus margins, and extends by dis at each end.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerSize;
            c.drawRect(left, child.getTop()-dis-params.topMargin, right, child.getBottom()+dis+params.bottomMargin, paint);


            // Horizontal bar under the bottom margin, widened by dis on both sides and then
            // shortened by insetStart on the left and insetEnd on the right.
            left = child.getLeft() - dis - params.leftMargin + insetStart;
            right = child.getRight() + dis + params.rightMargin - insetEnd;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);


        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    /**
     * Each setter writes into the single DividerDecoration made in the constructor. build
     * therefore returns that same object every time, and setters called after build still change
     * it.
     */
    public static class Builder {
        protected Resources resources;
        private DividerDecoration divider;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            resources = context.getResources();
            divider = new DividerDecoration();
        }

        public Builder setColor(int color) {
            divider.setColor(color);
            return this;
        }

        public DividerDecoration build() {
            return divider;
        }

        public Builder setDividerSize(int dividerSize) {
            divider.setDividerSize(dividerSize);
            return this;
        }

        public Builder setInsetStart(int insetStart) {
            divider.setInsetStart(insetStart);
            return this;
        }

        public Builder setInsetEnd(int insetEnd) {
            divider.setInsetEnd(insetEnd);
            return this;
        }

        public Builder setFirstSpace(int firstSpace) {
            divider.firstSpace = firstSpace;
            return this;
        }

        public Builder setLastSpace(int lastSpace) {
            divider.lastSpace = lastSpace;
            return this;
        }

        /**
         * A space is a divider of that size drawn in no colour.
         */
        public Builder setSpace(int space) {
            // A setColor call after this one overwrites the transparent colour, because both
            // change the same paint.
            divider.setDividerSize(space);
            divider.setColor(Color.TRANSPARENT);
            return this;
        }

        /**
         * The orientation is read from the RecyclerView's layout manager, so this changes nothing.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }
    }

}
