/*
 * Moves a header out of view by scrolling this whole layout by up to the header's height.
 * onMeasure makes the layout one header taller than its box and sizes the last child to what is
 * left below the middle children. dispatchTouchEvent decides, move by move, whether a vertical
 * drag scrolls the header or goes to the children, switching between them with synthetic CANCEL
 * and DOWN events. A release fling runs through the Scroller and computeScroll, and the header
 * only reopens once the helper reports the page at its top.
 */
package com.dalritor.calsazo.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that collapses before the page below scrolls.
 * Dragging up first scrolls the header out of sight; dragging down brings it back only once the
 * current page (see getHelper) is at its top. The last child (usually the ViewPager) is sized to
 * fill the screen below the children between it and the header (e.g. the tabs).
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * One helper per layout; pages register through getHelper, and movesHeader asks it before
     * reopening the header.
     */
    private final ScrollableHelper helper = new ScrollableHelper();
    /**
     * Drives release flings; every new DOWN stops one still running.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    /**
     * Obtained on the first event of a gesture and recycled on UP or CANCEL, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;

    /**
     * The header's height: how far this layout scrolls.
     */
    private int maxY;
    private float downX;
    private float downY;
    /**
     * The y already consumed, which can lag the finger by a fraction of a pixel while the header
     * scrolls.
     */
    private float lastY;
    /**
     * At most one of the two flags is set per gesture and it stays set until the next DOWN.
     */
    private boolean verticalDrag;
    private boolean horizontalDrag;
    /**
     * True while the children receive the current gesture; false while this layout moves the
     * header itself.
     */
    private boolean childrenTouched;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        // Reset on every pass, so a header that becomes GONE gives 0 and the layout stops
        // scrolling.
        maxY = 0;
        if (head != null && head.getVisibility() != GONE) {
            // An UNSPECIFIED height lets the header take its full content height whatever room
            // this layout has.
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) head.getLayoutParams();
            // Example: a 240-pixel header with a 10-pixel top margin gives maxY 250.
            maxY = head.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // Taller than the screen by the header, so the part below fills the screen once the
        // header has scrolled away.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 1000-pixel box with maxY 250 measures the layout at 1250 pixels.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));

        // The last child (the pager) gets exactly the room left under the children between it
        // and the header, whatever its own layout_height says.
        int count = getChildCount();
        View last = count > 1 ? getChildAt(count - 1) : null;
        if (last != null && last.getVisibility() != GONE) {
            // Padding counts as used room, then each visible middle child adds its height and
            // margins.
            int used = getPaddingTop() + getPaddingBottom();
            // Index 0 (the header) and the last index are skipped; only the children between them
            // count.
            for (int i = 1; i < count - 1; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                }
            }
            MarginLayoutParams lp = (MarginLayoutParams) last.getLayoutParams();
            // Example: a 1000-pixel box, no padding and 120-pixel tabs leave 880 for the pager; if
            // the middle children need more than the box, the result is 0 rather than negative.
            int lastHeight = Math.max(0, height - used - lp.topMargin - lp.bottomMargin);
            // The pager is measured a second time only when super chose a different height.
            if (last.getMeasuredHeight() != lastHeight) {
                last.measure(getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                        MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When the header has shrunk, an offset beyond the new maxY is pulled back so no gap
        // remains.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including View.scrollBy and each fling step, is clamped to 0..maxY: with
        // maxY 250, a request for 400 gives 250 and one for -30 gives 0.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public void computeScroll() {
        // Returns false once the fling has finished, so a new frame is requested only while it
        // runs.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                verticalDrag = false;
                horizontalDrag = false;
                childrenTouched = true;
                // A finger coming down stops a running fling where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // Kept even when no child takes it, so a drag that starts on the header still
                // reaches this layout.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture is classified once; until then its moves go to the children unchanged.
                if (!verticalDrag && !horizontalDrag) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    // The movement must pass the slop and lean to one axis; equal dx and dy leave
                    // the gesture undecided.
                    if (dy > touchSlop && dy > dx) {
                        verticalDrag = true;
                    } else if (dx > touchSlop && dx > dy) {
                        // Sideways swipes (the pager) stay with the children.
                        horizontalDrag = true;
                    }
                }
                // Positive when the finger moves up.
                int deltaY = (int) (lastY - y);
                if (verticalDrag) {
                    // Example: with maxY 250 and the header fully open, a 12-pixel upward move
                    // gives deltaY 12 and scrolls the layout to 12.
                    if (movesHeader(deltaY)) {
                        if (childrenTouched) {
                            // The children get a single CANCEL, so a pressed row or a list drag
                            // ends while the header moves.
                            sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                            childrenTouched = false;
                        }
                        // The fraction of a pixel left over counts towards the next move.
                        lastY -= deltaY;
                        scrollBy(0, deltaY);
                        return true;
                    }
                    // While the header owns the gesture, a move smaller than a pixel is swallowed
                    // without handing the drag back, and lastY stays put so the fraction keeps
                    // adding up.
                    if (deltaY == 0 && !childrenTouched) {
                        return true;
                    }
                }
                // Moves the children see are tracked from the raw position.
                lastY = y;
                if (!childrenTouched) {
                    // The header has reached its end: the page takes over the rest of the drag.
                    sendToChildren(ev, MotionEvent.ACTION_DOWN);
                    childrenTouched = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // True when the header, not the children, held the gesture at its end.
                boolean ownGesture = !childrenTouched;
                if (ownGesture && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Velocity is measured in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    // getYVelocity is negative for an upward flick while the scroll offset grows
                    // upward, so it is negated: a flick up at 3000 px/s gives 3000 and collapses
                    // the header.
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity) {
                        // The fling may only end between 0 and maxY, the same range scrollTo
                        // enforces.
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                if (ownGesture) {
                    // The children already received a CANCEL, so this UP is not passed on.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Up-drags collapse the header until it is gone; down-drags open it once the page is at its
     * top.
     */
    private boolean movesHeader(int deltaY) {
        // An upward drag moves the header until the layout reaches maxY; from then on the page
        // scrolls instead.
        if (deltaY > 0) {
            return getScrollY() < maxY;
        }
        if (deltaY < 0) {
            // A downward drag reopens the header only if it is partly hidden and the page cannot
            // scroll further up; otherwise the page scrolls first.
            return getScrollY() > 0 && helper.isTop();
        }
        return false;
    }

    private void sendToChildren(MotionEvent ev, int action) {
        // A copy is changed so that ev keeps its own action for the rest of dispatchTouchEvent,
        // and the copy is recycled once sent.
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        // super is called so that the synthetic event skips this layout's own gesture tracking.
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }
}
