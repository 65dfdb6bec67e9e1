/*
 * Callback through which the list asks its owner to load the next page.
 */
package com.calsazo.toolslibrary.library.refresh.loadmore;

/**
 * Called by PtrFrameLayout when the list has been scrolled to its last row and more can be
 * loaded; answer with loadMoreComplete or loadMoreFail.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
