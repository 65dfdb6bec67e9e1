/*
 * Keeps the page currently under the header and an optional offset source, both set by the page or
 * its host whenever the shown page changes. getScrollableView chooses which view counts, and isTop
 * combines that view's scroll state with the offset. ScrollableLayout asks isTop on every downward
 * drag, so it must stay quick.
 */
package com.dalritor.calsazo.widgets;

import android.view.View;

/**
 * Tells a ScrollableLayout whether the page shown under its header is scrolled to its top, so the
 * header is only pulled back in once the page cannot scroll up any further.
 */
public class ScrollableHelper {

    /**
     * A page that can sit under the header. getContentView is the page's scrolling view.
     */
    public interface ScrollableContainer {
        View getContentView();
    }

    /**
     * A page that names its scrolling view separately from its content view.
     */
    public interface ContentPage extends ScrollableContainer {
        View getScrollTarget();
    }

    /**
     * An extra scroll position, for views that do not report their own (0 means at the top).
     */
    public interface OffsetProvider {
        float getOffset();
    }

    /**
     * Null until a page is registered; with no page, isTop depends only on the offset provider.
     */
    private ScrollableContainer currentContainer;
    private OffsetProvider offsetProvider;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    public void setCurrentPage(ContentPage page) {
        setCurrentScrollableContainer(page);
    }

    public void setOffsetProvider(OffsetProvider offsetProvider) {
        this.offsetProvider = offsetProvider;
    }

    /**
     * The view whose scroll position counts, or null when no page is set or its view is not built
     * yet.
     */
    public View getScrollableView() {
        if (currentContainer == null) {
            return null;
        }
        // A ContentPage's scroll target wins over its content view, so a page can scroll an inner
        // view.
        if (currentContainer instanceof ContentPage) {
            return ((ContentPage) currentContainer).getScrollTarget();
        }
        return currentContainer.getContentView();
    }

    /**
     * True when the current page cannot scroll further up and the offset provider, if any, reads
     * 0 or less.
     */
    public boolean isTop() {
        View view = getScrollableView();
        // canScrollVertically(-1) is true while content lies above, meaning the page is not at its
        // top; a null view counts as at the top.
        if (view != null && view.canScrollVertically(-1)) {
            return false;
        }
        // Example: a page at its top with a provider reading 12 is still not at the top.
        return offsetProvider == null || offsetProvider.getOffset() <= 0;
    }
}
