/*
 * Spaces and paints grid dividers either between rows (orientation 1) or between columns (any
 * other value), as chosen by the newVertical or newHorizontal factory. getItemOffsets reserves the
 * gaps, and onDraw dispatches to drawHorizontal or drawVertical, which paint into them with one
 * shared Paint and Rect. For row dividers, edgeMode together with isFirstRow and isLastItem
 * decides which items get a top band and which bottom band uses headerSize instead of size. The
 * offset code and the draw code make the same choices, so the painted bands land in the reserved
 * space.
 */
package com.norronia.yueyue.electric.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 专门为GridLayoutManager设计的divider
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * 0: 绘制竖直分隔线，1: 绘制水平分隔线
     */
    private int orientation;

    /**
     * Defaults to 1, and the constructor keeps that default for a size of zero or less. headerSize
     * starts equal to size, and only setHeaderSize makes the two differ.
     */
    private int size = 1;
    private int headerSize = 1;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private Paint paint = new Paint();
    /**
     * 0: 只在中间, 1: 中间和顶部, 2: 中间和底部, 3: 中间、顶部和底部
     */
    private int edgeMode = 2;

    /**
     * The colour argument is a colour value passed straight to the Paint, not a resource id.
     */
    private GridDividerDecoration(Context context, int orientation, @ColorInt int colorId, int size) {
        this.orientation = orientation;
        if (size > 0) {
            this.size = size;
            this.headerSize = size;
        }

        paint.setColor(colorId);
    }

    public static GridDividerDecoration newVertical(Context context, @ColorInt int colorId, int size) {
        return new GridDividerDecoration(context, 0, colorId, size);
    }

    public static GridDividerDecoration newHorizontal(Context context, @ColorInt int colorId, int size) {
        return new GridDividerDecoration(context, 1, colorId, size);
    }

    /**
     * Paints a band of the given height that starts just below the view's bottom margin.
     */
    private void drawBottom(Canvas canvas, int left, int right, View view,
                            RecyclerView.LayoutParams layoutParams, int size) {
        int startY = view.getBottom() + layoutParams.bottomMargin;
        int endY = startY + size;
        bounds.set(left, startY, right, endY);
        canvas.drawRect(bounds, paint);
    }

    /**
     * Paints a band of the given height that ends just above the view's top margin.
     */
    private void drawTop(Canvas canvas, int left, int right, View view, RecyclerView.LayoutParams layoutParams,
                         int size) {
        int startY = view.getTop() - size - layoutParams.topMargin;
        int endY = view.getTop() - layoutParams.topMargin;
        bounds.set(left, startY, right, endY);
        canvas.drawRect(bounds, paint);
    }

    /**
     * 绘制垂直方向的分隔线
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // Each column line runs the full padded height of the RecyclerView rather than the child's
        // height.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // One strip of width size is drawn to the right of every child, the last column
            // included.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            bounds.set(left, top, right, bottom);
            canvas.drawRect(bounds, paint);
        }
    }

    /**
     * 绘制水平方向的分隔线
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Positions are layout positions, as in getItemOffsets. So "first row" and "last
            // item" refer to the whole list, not the children currently laid out.
            final int position = layoutParams.getViewLayoutPosition();
            final int itemCount = layoutManager.getItemCount();
            // Example for edgeMode 3 with 3 spans and 7 items: positions 0 to 2 get a headerSize
            // band on top and a size band below. Position 6 gets a headerSize band below, and
            // positions 3 to 5 get a size band below.
            if (edgeMode == 0) {
                if (!isLastItem(position, itemCount, spanCount)) {
                    drawBottom(canvas, left, right, view, layoutParams, size);
                }
            } else if (edgeMode == 1) {
                // First-row items get a bottom band here even when one of them is also the last
                // item.
                if (isFirstRow(position, spanCount)) {
                    drawTop(canvas, left, right, view, layoutParams, headerSize);
                    drawBottom(canvas, left, right, view, layoutParams, size);
                    continue;
                }
                if (!isLastItem(position, itemCount, spanCount)) {
                    drawBottom(canvas, left, right, view, layoutParams, size);
                }
            } else if (edgeMode == 2) {
                if (isLastItem(position, itemCount, spanCount)) {
                    drawBottom(canvas, left, right, view, layoutParams, headerSize);
                    continue;
                }
                drawBottom(canvas, left, right, view, layoutParams, size);
            } else if (edgeMode == 3) {
                // Because of the continue, a first-row item that is also the last item, such as
                // the only item in a list, gets size below it rather than headerSize.
                if (isFirstRow(position, spanCount)) {
                    drawTop(canvas, left, right, view, layoutParams, headerSize);
                    drawBottom(canvas, left, right, view, layoutParams, size);
                    continue;
                }
                if (isLastItem(position, itemCount, spanCount)) {
                    drawBottom(canvas, left, right, view, layoutParams, headerSize);
                } else {
                    drawBottom(canvas, left, right, view, layoutParams, size);
                }
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition =  ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (orientation == 1) {
            int itemCount = state.getItemCount();
            int spanCount = 1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }
            // With edgeMode 0 the last item gets no offset from this branch, so no band is
            // reserved below it.
            if (edgeMode == 0) {
                if (!isLastItem(itemPosition, itemCount, spanCount)) {
                    outRect.set(0, 0, 0, size);
                }
            } else if (edgeMode == 1) {
                if (isFirstRow(itemPosition, spanCount)) {
                    outRect.set(0, headerSize, 0, size);
                } else if (!isLastItem(itemPosition, itemCount, spanCount)) {
                    outRect.set(0, 0, 0, size);
                }
            } else if (edgeMode == 2) {
                if (isLastItem(itemPosition, itemCount, spanCount)) {
                    outRect.set(0, 0, 0, headerSize);
                } else {
                    outRect.set(0, 0, 0, size);
                }
            } else if (edgeMode == 3) {
                if (isFirstRow(itemPosition, spanCount)) {
                    outRect.set(0, headerSize, 0, size);
                } else if (isLastItem(itemPosition, itemCount, spanCount)) {
                    outRect.set(0, 0, 0, headerSize);
                } else {
                    outRect.set(0, 0, 0, size);
                }
            }
        } else {
            // Column gaps are split so that every item gives up the same total width. With size 12
            // and 3 spans, columns 1, 2 and 3 get left/right insets of 0/8, 4/4 and 8/0, which
            // leaves 12 between each pair.
            int spanCount;
            RecyclerView.LayoutManager parentManager = parent.getLayoutManager();
            if (parentManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) parentManager).getSpanCount();
            } else {
                // Without a grid, the span count is the item count, so all items are placed as the
                // columns of a single row.
                spanCount = parentManager.getItemCount();
            }
            // The column comes from the position alone, so it matches the laid-out column only
            // while each item takes one span.
            int column = itemPosition % spanCount + 1;
            outRect.left = size * (column - 1) / spanCount;
            outRect.right = size * (spanCount - column) / spanCount;
        }
    }

    /**
     * Values outside 0 to 3 match no branch, so rows get no offsets and no bands.
     */
    public GridDividerDecoration setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
        return this;
    }

    public GridDividerDecoration setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
        return this;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // Only 1 selects row dividers; every other orientation value draws column dividers.
        if (orientation == 1) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }

    /**
     * Only the final position counts, whatever spanCount is. With 3 spans and 6 items, position 5
     * is the last item, but positions 3 and 4 in the same row are not.
     */
    private boolean isLastItem(int itemPosition, int itemCount, int spanCount) {
        return itemPosition == itemCount - 1;
    }

    /**
     * True for positions 0 to spanCount - 1, for example 0, 1 and 2 with 3 spans.
     */
    private boolean isFirstRow(int itemPosition, int spanCount) {
        return itemPosition < spanCount || itemPosition == 0;
    }

}
