/*
 * Keeps one vertical offset shared by touch handling, animation and layout. Dragging sets it, a
 * ValueAnimator moves it back to 0 or to the header's height, and onLayout places header and
 * content by it. status changes only through setStatus, which tells the header. Load-more state
 * lives in four flags that updateFooter turns into the adapter's footer state, and checkLoadMore
 * reads that footer state back to decide when to call the listener. A refresh and a load never
 * start together, because startLoadMore returns while refreshing.
 */
package com.calsazo.toolslibrary.library.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.calsazo.toolslibrary.library.refresh.adapter.HeaderFooterAdapter;
import com.calsazo.toolslibrary.library.refresh.loadmore.OnLoadMoreListener;

/**
 * Pull-to-refresh with load-more. Holds a header view (see PtrClassicFrameLayout) above one
 * content view. Pulling the content down while the handler's checkCanRefresh allows it shows the
 * header; releasing past the header's height starts a refresh (handler.onRefresh) that lasts until
 * refreshComplete. Load-more works on the RecyclerView inside the content, whose adapter must be a
 * HeaderFooterAdapter: once enabled, the footer row shows the load-more state, and when the list
 * reaches its last row with more to load, OnLoadMoreListener.loadMore is called; it is answered
 * with loadMoreComplete(hasMore) or loadMoreFail (a tap on the footer then retries).
 */
public class PtrFrameLayout extends ViewGroup {

    public static final int STATUS_IDLE = 0;
    /** Pulled less than the header's height: releasing springs back. */
    public static final int STATUS_PULL = 1;
    /** Pulled past the header's height: releasing refreshes. */
    public static final int STATUS_RELEASE = 2;
    public static final int STATUS_REFRESHING = 3;
    /** Refresh done, the header is sliding away. */
    public static final int STATUS_COMPLETE = 4;

    /** The content moves half as far as the finger. */
    private static final float RESISTANCE = 0.5f;
    /**
     * Length of every slide in milliseconds, whatever the distance.
     */
    private static final int DURATION = 300;

    private View header;
    private View content;
    private DefaultRefreshHandler handler;
    /**
     * Goes to PULL or RELEASE while dragging, then REFRESHING, COMPLETE and back to IDLE. A drag
     * can only start from IDLE.
     */
    private int status = STATUS_IDLE;
    /** How far header and content are moved down, in px. */
    private int offset;
    private ValueAnimator animator;

    /**
     * Downward travel a move must exceed before it can become a pull, so taps and small jitters
     * reach the content.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Finger y at which offset would be 0, so each move computes offset from it rather than adding
     * up deltas.
     */
    private float pullStartY;
    /**
     * True from the move that claims the gesture until up or cancel.
     */
    private boolean pulling;

    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable;
    /**
     * Starts true so the first load can run before any loadMoreComplete.
     */
    private boolean hasMore = true;
    private boolean loadingMore;
    private boolean loadMoreFailed;

    /**
     * Ends the slide started by startRefresh with a layout, which sets offset to the header's real
     * height.
     */
    private final Runnable relayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    /**
     * One instance, so onDetachedFromWindow can remove a posted load with removeCallbacks.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            startLoadMore();
        }
    };

    /** A tap on the footer loads more, or retries after a failure. */
    private final OnClickListener footerClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps while a load runs are ignored.
            if (!loadingMore) {
                loadMoreFailed = false;
                startLoadMore();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Device-scaled slop, in pixels.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        // Index 0 keeps the header first, so any other child is taken as content.
        // MarginLayoutParams are needed because onMeasure and onLayout read margins.
        addView(view, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPtrHandler(DefaultRefreshHandler handler) {
        this.handler = handler;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Shows the refreshing header and calls the handler's onRefresh, without a pull.
     */
    public void autoRefresh() {
        // A second call while refreshing is ignored, so onRefresh runs once per refresh.
        if (status != STATUS_REFRESHING) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        // Does nothing unless a refresh is running, so calling it when no refresh runs changes
        // nothing.
        if (status != STATUS_REFRESHING) {
            return;
        }
        setStatus(STATUS_COMPLETE);
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                // Only a status still at COMPLETE when the slide ends goes back to IDLE.
                if (status == STATUS_COMPLETE) {
                    setStatus(STATUS_IDLE);
                }
            }
        });
    }

    /**
     * Called when the status changes; the header shows it.
     */
    protected void onStatusChanged(int status) {
    }

    private void setStatus(int value) {
        // Setting the same value does not call onStatusChanged again, so the many moves of a drag
        // past the header's height notify RELEASE only once.
        if (status != value) {
            status = value;
            onStatusChanged(value);
        }
    }

    private void startRefresh() {
        setStatus(STATUS_REFRESHING);
        // Before the first layout the header has no height yet; the relayout then places it.
        animateTo(headerHeight(), relayout);
        // onRefresh is called at once, while the header is still sliding in; the handler answers
        // later with refreshComplete.
        if (handler != null) {
            handler.onRefresh(this);
        }
    }

    private int headerHeight() {
        // This is 0 before the first measure, and then the refresh slide goes nowhere until
        // onLayout corrects it.
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private void setOffset(int value) {
        // Moves both views by the difference instead of laying them out again, so each drag step
        // is cheap. onLayout uses the same offset, so a later layout keeps them in place. Example:
        // setting offset from 40 to 100 moves header and content 60 px down.
        int delta = value - offset;
        if (delta != 0) {
            offset = value;
            if (header != null) {
                header.offsetTopAndBottom(delta);
            }
            if (content != null) {
                content.offsetTopAndBottom(delta);
            }
            invalidate();
        }
    }

    private void animateTo(int target, final Runnable end) {
        // stopAnimation drops the listeners before cancel, because cancel still fires
        // onAnimationEnd and would otherwise run the old end Runnable.
        stopAnimation();
        // Starts from the current offset, so a slide can begin mid-way, for example from a drag
        // released at 70 px.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        // A load posted by checkLoadMore must not run once the view is gone.
        removeCallbacks(loadMoreRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child that is not the header becomes the content; only that child is
        // positioned in onLayout.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size from the specs. Each child is then measured to
        // fit it, the header with WRAP_CONTENT height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // During a refresh with no slide running, offset follows the header's current height.
        // Example: autoRefresh before the first layout slides from 0 to 0; relayout then finds the
        // header measured at 120 px and sets offset to 120 here.
        if (status == STATUS_REFRESHING && (animator == null || !animator.isStarted())) {
            offset = headerHeight();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (header != null) {
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            // The header's bottom edge sits at offset below the top, so at offset 0 it is just
            // above the visible area. Example: a 120 px header at offset 0 spans -120 to 0; at
            // offset 120 it spans 0 to 120 and the content starts at 120.
            int bottom = top + offset - lp.bottomMargin;
            header.layout(left + lp.leftMargin, bottom - header.getMeasuredHeight(),
                    left + lp.leftMargin + header.getMeasuredWidth(), bottom);
        }
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int contentTop = top + lp.topMargin + offset;
            content.layout(left + lp.leftMargin, contentTop,
                    left + lp.leftMargin + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, or without both views, touches pass straight through.
        if (!isEnabled() || header == null || content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts unclaimed, and the pull decision is made afresh on the
                // moves.
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // A pull begins only from IDLE, and only after more than touchSlop of downward
                // travel that is steeper than the sideways travel, when the handler allows it.
                // Example: with touchSlop 16, a move of 20 down and 5 sideways starts a pull; 20
                // down and 30 sideways does not.
                if (!pulling && status == STATUS_IDLE && y - downY > touchSlop && y - downY > Math.abs(ev.getX() - downX)
                        && handler != null && handler.checkCanRefresh(this, content, header)) {
                    // The pull takes over the gesture; the content gets a cancel.
                    pulling = true;
                    stopAnimation();
                    // Picks up from the current offset. Grabbing the header at offset 60 with y at
                    // 500 gives pullStartY 380, and (500 - 380) * 0.5 is 60 again.
                    pullStartY = y - offset / RESISTANCE;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // Example: a finger 200 px below pullStartY gives offset 100. The max with 0
                    // keeps the header from going above its rest position when the finger moves
                    // back up.
                    setOffset(Math.max(0, (int) ((y - pullStartY) * RESISTANCE)));
                    // Status flips between PULL and RELEASE as the offset crosses the header's
                    // height, so the header text follows the finger.
                    setStatus(offset >= headerHeight() ? STATUS_RELEASE : STATUS_PULL);
                    // Consuming the move keeps the content, which has already been cancelled, from
                    // scrolling along with it.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // A cancel is treated like a release, so a cancelled gesture past the header's
                    // height also refreshes.
                    if (status == STATUS_RELEASE) {
                        startRefresh();
                    } else {
                        setStatus(STATUS_IDLE);
                        animateTo(0, null);
                    }
                    return true;
                }
                break;
        }
        // Moves not taken by a pull reach the content as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only MarginLayoutParams are kept; other params given to addView are converted through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads layout_width, layout_height and the margins from XML attributes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---- load more ----

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        // The RecyclerView is looked up in content now and its scroll listener attached once. The
        // footer state is only pushed when its adapter is already a HeaderFooterAdapter, so the
        // adapter should be set before this call.
        findRecyclerView();
        updateFooter();
    }

    /**
     * Enables load-more and shows the footer row, or hides it.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (!enable) {
            // Disabling also clears loadingMore, so a later enable does not start with a stuck
            // loading footer.
            loadingMore = false;
        }
        updateFooter();
    }

    public void hideLoadMore() {
        setLoadMoreEnable(false);
    }

    /**
     * Ends a load; with hasMore false the footer reads "no more" and no further load starts.
     */
    public void loadMoreComplete(boolean hasMore) {
        // hasMore stays as set until the next call here; disabling and enabling again does not
        // reset it.
        this.hasMore = hasMore;
        loadingMore = false;
        loadMoreFailed = false;
        updateFooter();
    }

    /**
     * Ends a load that failed; the footer offers a retry by tap.
     */
    public void loadMoreFail() {
        loadingMore = false;
        loadMoreFailed = true;
        updateFooter();
    }

    private void startLoadMore() {
        // No load starts while refreshing, while another load runs, without a listener, when
        // disabled, or when hasMore is false.
        if (onLoadMoreListener == null || !loadMoreEnable || !hasMore || loadingMore || status == STATUS_REFRESHING) {
            return;
        }
        // Set before calling the listener, so scroll checks made meanwhile stop at the guard
        // above, and the footer shows loading before loadMore runs.
        loadingMore = true;
        loadMoreFailed = false;
        updateFooter();
        onLoadMoreListener.loadMore();
    }

    private RecyclerView findRecyclerView() {
        // Searched once and cached, so the scroll listener is added only once. While content is
        // still null, the search is retried on the next call.
        if (recyclerView == null && content != null) {
            recyclerView = findRecyclerView(content);
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView rv, int newState) {
                        // Checked both while scrolling and when a fling settles.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            checkLoadMore();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        checkLoadMore();
                    }
                });
            }
        }
        return recyclerView;
    }

    private static RecyclerView findRecyclerView(View view) {
        // Depth-first: the first RecyclerView in child order wins.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private HeaderFooterAdapter footerAdapter() {
        RecyclerView rv = findRecyclerView();
        if (rv != null && rv.getAdapter() instanceof HeaderFooterAdapter) {
            return (HeaderFooterAdapter) rv.getAdapter();
        }
        return null;
    }

    /**
     * Starts a load (posted, as this runs inside the list's scrolling and layout) when the footer
     * offers more and the list shows its last row.
     */
    private void checkLoadMore() {
        HeaderFooterAdapter adapter = footerAdapter();
        // Only FOOTER_MORE starts a load, so loading, failed, no-more and disabled footers never
        // trigger one, and the layout manager must be a LinearLayoutManager. Example: with 21
        // items, a last visible position of 20 starts a load.
        if (adapter != null && adapter.getFooterState() == HeaderFooterAdapter.FOOTER_MORE
                && recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            // Several scroll events can post before the load runs; the loadingMore guard in
            // startLoadMore drops the extras.
            post(loadMoreRunnable);
        }
    }

    private void updateFooter() {
        HeaderFooterAdapter adapter = footerAdapter();
        if (adapter == null) {
            return;
        }
        // Set on every update so that footer taps reach footerClick.
        adapter.setOnFooterClickListener(footerClick);
        int state;
        // Order matters: disabled beats loading, loading beats failed, and failed beats more.
        // Example: enabled, not loading, failed and hasMore true gives FOOTER_FAIL, so scrolling
        // does not retry and only a tap does.
        if (!loadMoreEnable) {
            state = HeaderFooterAdapter.FOOTER_NONE;
        } else if (loadingMore) {
            state = HeaderFooterAdapter.FOOTER_LOADING;
        } else if (loadMoreFailed) {
            state = HeaderFooterAdapter.FOOTER_FAIL;
        } else if (hasMore) {
            state = HeaderFooterAdapter.FOOTER_MORE;
        } else {
            state = HeaderFooterAdapter.FOOTER_NO_MORE;
        }
        adapter.setFooterState(state);
    }
}
