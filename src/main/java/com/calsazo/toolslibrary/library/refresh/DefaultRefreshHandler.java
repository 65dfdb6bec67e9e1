/*
 * Subclasses supply onRefresh and may replace checkCanRefresh, which PtrFrameLayout asks before a
 * downward drag becomes a pull.
 */
package com.calsazo.toolslibrary.library.refresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives PtrFrameLayout's refresh; by default a pull may start only while the content is
 * scrolled to its top.
 */
public abstract class DefaultRefreshHandler {

    public abstract void onRefresh(PtrFrameLayout frame);

    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    /**
     * True if the view, or a visible view inside it, can still scroll towards its top.
     */
    public static boolean canScrollUp(View view) {
        // -1 asks about scrolling up, so true means the content is not at its top.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Only visible children count. For example, a FrameLayout holding a RecyclerView
                // that is scrolled down returns true through the child.
                if (child.getVisibility() == View.VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
