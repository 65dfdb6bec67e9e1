/*
 * Only groups LoadingLayout.ContentPage; because it is a ScrollableHelper.ContentPage, the helper
 * reads its getScrollTarget rather than getContentView.
 */
package com.dalritor.calsazo.widgets;

/**
 * Holds the page contract of pages that load their content with in-page loading and error states.
 */
public final class LoadingLayout {

    /**
     * getContentView is the view those states cover. Being a ScrollableHelper.ContentPage, such a
     * page can also sit under a ScrollableLayout (setCurrentPage or setCurrentScrollableContainer).
     */
    public interface ContentPage extends ScrollableHelper.ContentPage {
    }

    /**
     * Private and empty, so the holder is never instantiated.
     */
    private LoadingLayout() {
    }
}
