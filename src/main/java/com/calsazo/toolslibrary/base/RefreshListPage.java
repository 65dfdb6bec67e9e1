/*
 * Extends BaseView for a refreshable list page, exposing the RecyclerView, its linear layout
 * manager, the PtrFrameLayout and the adapter. The adapter is typed as T, so callers get the
 * subclass adapter without a cast.
 */
package com.calsazo.toolslibrary.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calsazo.toolslibrary.library.refresh.PtrFrameLayout;

/**
 * 带上拉加载和下拉刷新的页面
 */
public interface RefreshListPage<T extends BaseRecyclerAdapter> extends BaseView{

    @NonNull
    RecyclerView getRecyclerView();

    @NonNull
    LinearLayoutManager getLayoutManager();

    @NonNull
    PtrFrameLayout getRefreshLayout();

    @NonNull
    T  getAdapter();

}
