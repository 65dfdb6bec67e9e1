/*
 * Draws filled strips between RecyclerView items and reserves their space through getItemOffsets.
 * getItemOffsets decides which items get a gap below them: never the last item, and optionally
 * neither the first nor the second-to-last item, through the skip flags. The horizontal drawing
 * pass reads each child's bottom decoration height back from the layout manager, so items without
 * a gap get no strip. Thickness defaults to 2 pixels, or to a size passed through
 * DensityUtil.dp2px in the four-argument constructor.
 */
package com.calsazo.toolslibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsazo.basicres.R;
import com.calsazo.toolslibrary.utils.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int orientation;
    /**
     * Thickness in pixels. It is used both for the offset in getItemOffsets and for the size of
     * the drawn strip.
     */
    private int dividerSize = 2;
    private Paint paint;
    private boolean skipFirst;
    private boolean skipLast;

    /**
     * When set, the item at adapter position 0 gets no bottom gap.
     */
    public void setSkipFirst(boolean skipFirst) {
        this.skipFirst = skipFirst;
    }

    /**
     * When set, the item just before the last gets no gap; the last item never has one anyway.
     * Returns this so calls can be chained.
     */
    public DividerItemDecoration setSkipLast(boolean skipLast) {
        this.skipLast = skipLast;
        return this;
    }

    /**
     * @param context A valid context.
     * @param orientation Must be {@link LinearLayoutManager#HORIZONTAL} or
     * {@link LinearLayoutManager#VERTICAL}; it is only validated, not stored.
     */
    public DividerItemDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException(
                    "请输入正确的参数！");
        }

        dividerSize = 2;
        // Default paint: an anti-aliased fill in the basicres module's spiteColor.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.spiteColor));
        paint.setStyle(Paint.Style.FILL);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, @ColorRes int colorRes) {
        this(context,orientation);
        // The delegated constructor has already checked orientation and built the default paint;
        // the size and the paint are both replaced here.
        this.dividerSize = DensityUtil.dp2px(dividerSize);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example with 5 items and both flags set: lastPos is 4, so positions 0, 3 and 4 get no
        // gap, while positions 1 and 2 get a bottom gap of dividerSize.
        int currentPos = parent.getChildAdapterPosition(view);
        int lastPos = parent.getAdapter().getItemCount() - 1;
        boolean isFirst = skipFirst && currentPos == 0;
        boolean isSecondLast = skipLast && currentPos == (lastPos-1);
        boolean isLast = currentPos == lastPos;
        boolean shouldDrawDivider = !(isFirst || isSecondLast || isLast);
        if (shouldDrawDivider) {
            // Only the bottom edge is offset, whatever the orientation.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL selects strips to the right of each child. Any other value, including the
        // field's default of 0, selects strips below each child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalLines(c, parent);
        } else {
            drawHorizontalLines(c, parent);
        }
    }

    /**
     * Each strip spans the parent's width inside its left and right padding.
     */
    private void drawHorizontalLines(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Stops one short of the child count, so the last attached child is never painted,
        // whatever its adapter position.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            // An item that getItemOffsets gives no gap gets no strip either.
            if (parent.getLayoutManager().getBottomDecorationHeight(child) == 0) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Example: for a child whose bottom is at 300 with a 10-pixel bottom margin and
            // dividerSize 2, the strip covers 310 to 312.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint!=null) {
                // Every constructor sets paint, so this rectangle is drawn for each child that
                // passes the check above.
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Strips run the parent's full inner height just past each child's right margin. Unlike the
     * horizontal pass, this loop covers every child and does not read the decoration offsets.
     */
    private void drawVerticalLines(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint!=null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
