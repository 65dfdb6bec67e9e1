/*
 * Only groups ContentLayout.ContentPage; since that type adds no getScrollTarget, ScrollableHelper
 * checks its getContentView when deciding whether the page is at its top.
 */
package com.dalritor.calsazo.widgets;

/**
 * Holds the page contract of pages whose content is shown as is, without in-page loading states.
 */
public final class ContentLayout {

    /**
     * getContentView is the view that scrolls. Being a ScrollableHelper.ScrollableContainer, such a
     * page can be handed to ScrollableHelper.setCurrentScrollableContainer.
     */
    public interface ContentPage extends ScrollableHelper.ScrollableContainer {
    }

    /**
     * Private and empty, so the holder is never instantiated.
     */
    private ContentLayout() {
    }
}
