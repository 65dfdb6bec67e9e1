/*
 * Drives a paged, pull-to-refresh RecyclerView list. The constructor wires the page's views and
 * adapter, listeners on the refresh layout start requests, and one reused observer applies each
 * response. pageNumber is the state they share: refresh resets it to 1, and load-more raises it
 * before requesting. The observer lowers it again when a later page is empty or fails, so the next
 * load-more asks for the same page. Subclasses supply the request in createRequest and may
 * override the empty hooks and canRefresh.
 */
package com.dalritor.calsazo.api;

import io.reactivex.Observable;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.RefreshListPage;
import com.calsazo.toolslibrary.library.refresh.DefaultRefreshHandler;
import com.calsazo.toolslibrary.library.refresh.PtrFrameLayout;
import com.calsazo.toolslibrary.library.refresh.adapter.HeaderFooterAdapter;
import com.calsazo.toolslibrary.library.refresh.loadmore.OnLoadMoreListener;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.ExceptionHandle;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.net.basbean.ResultPageBean;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.bean.RequestBean;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public abstract class PagedListController<T> {
    /**
     * pageSize is sent with every request; pageNumber is 1-based, and page 1 means replacing the
     * list rather than appending to it.
     */
    private int pageSize = 15;
    private int pageNumber = 1;
    /**
     * items holds the list from the adapter's getDataList; the observer clears and fills it and
     * then notifies listAdapter.
     */
    private List items;
    private List pageData;
    private RecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private BaseObserver<BaseResultBean<List<T>>> observer;
    private BaseRecyclerAdapter listAdapter;
    private HeaderFooterAdapter headerAdapter;
    private RefreshListPage pageView;

    public PagedListController(RefreshListPage page) {
        this.pageView = page;
        this.refreshLayout = pageView.getRefreshLayout();
        this.recyclerView = pageView.getRecyclerView();
        this.listAdapter = pageView.getAdapter();
        // The RecyclerView gets this header/footer wrapper, not listAdapter itself.
        this.headerAdapter = new HeaderFooterAdapter(listAdapter);
        this.items = listAdapter.getDataList();
        recyclerView.setLayoutManager(pageView.getLayoutManager());
        recyclerView.setAdapter(headerAdapter);
        pageNumber = 1;
        // The observer is created before the listeners are attached, so a refresh triggered right
        // away already has an observer to subscribe.
        createObserver();
        setupListeners();
    }

    /**
     * 创建网络请求监听
     */
    private void createObserver() {
        observer = new BaseObserver<BaseResultBean<List<T>>>() {
            @Override
            public void onResult(BaseResultBean<List<T>> value) {
                handleResult(value);
            }

            public void handleResult(BaseResultBean<List<T>> baseResultBean) {
                boolean hasNext = false;
                // getBody is used without a null check because requestData composes
                // applySchedulersAndCheck, which passes only results with a body and data. hasNext
                // is currentPage < totalPage, so 2 of 3 gives true and 3 of 3 gives false; without
                // page info it stays false.
                ResultPageBean resultPageBean = baseResultBean.getBody().getPage();
                if (resultPageBean != null) {
                    hasNext = resultPageBean.getCurrentPage() < resultPageBean.getTotalPage();
                }

                // 处理页面数据显示
                pageData = baseResultBean.getBody().getData();
                // Page 1 replaces the list. An empty result shows the empty view and closes
                // load-more; otherwise rows are added, load-more is enabled, and it is left open
                // only while hasNext holds.
                if (pageNumber == 1) {
                    // 刷新时
                    refreshLayout.refreshComplete();
                    items.clear();
                    if (pageData == null || pageData.isEmpty()) {
                        listAdapter.showEmptyView();
                        refreshLayout.loadMoreComplete(false);
                        refreshLayout.hideLoadMore();
                    } else {
                        items.addAll(pageData);
                        refreshLayout.setLoadMoreEnable(true);
                        if (hasNext) {
                            refreshLayout.loadMoreComplete(true);
                        } else {
                            // 无更多数据
                            refreshLayout.loadMoreComplete(false);
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                    onDataLoaded();
                } else {
                    // 加载更多时
                    if (pageData != null && !pageData.isEmpty()) {
                        items.addAll(pageData);
                        listAdapter.notifyDataSetChanged();
                        if (hasNext) {
                            refreshLayout.loadMoreComplete(true);
                        } else {
                            // 无更多数据
                            refreshLayout.loadMoreComplete(false);
                        }
                    } else {
                        // An empty later page is rolled back; for example, an empty page 3 returns
                        // pageNumber to 2, and the next load-more requests page 3 again.
                        pageNumber--;
                        // 无更多数据
                        refreshLayout.loadMoreComplete(false);
                    }
                }
                onLoadFinished();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ExceptionHandle.ResponseThrowable throwable = ExceptionHandle.handleException(e);
                if (pageNumber == 1) {
                    refreshLayout.refreshComplete();
                }

                // With nothing on screen, the error view replaces the list. With rows already
                // shown, they are kept, load-more is marked failed, and a page number above 1 is
                // rolled back.
                if (items.isEmpty()) {
                    showErrorView(throwable.code, throwable.message);
                    refreshLayout.hideLoadMore();
                } else {
                    refreshLayout.loadMoreFail();
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                }
            }

        };
    }

    /**
     * 显示数据请求错误
     */
    public void showErrorView(int code, String message) {
        View netView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.no_network_layout, recyclerView, false);
        TextView reLoad = (TextView) netView.findViewById(R.id.re_load);
        TextView netTv = (TextView) netView.findViewById(R.id.net_tv);
        ImageView netIv = (ImageView) netView.findViewById(R.id.net_iv);

        // Only code 100800 with a non-empty message changes the layout, hiding the image and
        // showing the server message; other errors keep the layout's own text and image.
        if (!TextUtils.isEmpty(message) && code == 100800) {
            netIv.setVisibility(View.GONE);
            netTv.setText(message);
        }

        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.autoRefresh();
            }
        });
        listAdapter.setEmptyView(netView);
    }

    /**
     * 设置刷新监听
     */
    private void setupListeners() {
        // 下拉刷新
        this.refreshLayout.setPtrHandler(new DefaultRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Reset before requesting so that a pull always fetches the first page and the
                // observer treats the result as a replacement.
                pageNumber = 1;
                onRefreshStart();
                requestData();
            }

            @Override
            public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
                // canRefresh can veto a pull before the layout's default check runs.
                if (canRefresh()) {
                    return super.checkCanRefresh(frame, content, header);
                }
                return false;
            }
        });

        // 上拉加载
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request so that it asks for the next page; the observer
                // rolls this back on an empty or failed page.
                pageNumber += 1;
                requestData();
                onLoadMoreStart();
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        RequestBean request = new RequestBean();
        request.putPageNumber(pageNumber, pageSize);
        Observable<BaseResultBean<List<T>>> observable = createRequest(request);
        // A null Observable from createRequest only shows a toast; the observer is never called,
        // so the refresh or load-more indicator is left as it was.
        if (observable == null) {
            pageView.showToast("Observable is null");
        } else {
            // The same observer instance handles every request, bound to pageView's lifecycle with
            // ActivityEvent.DESTROY and FragmentEvent.DESTROY_VIEW.
            observable.compose(ApiClient.applySchedulersAndCheck())
                    .compose(pageView.bindFragmentLifecycle(ActivityEvent.DESTROY, FragmentEvent.DESTROY_VIEW))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


    /**
     * 刷新之前，可做些初始化（如：已经有一些数据的情况 ）
     */
    public void onRefreshStart() {
    }

    /**
     * 第一页数据加载完成之后，清空页面多余数据或其他操作
     */
    public void onDataLoaded() {
    }

    /**
     * 上拉加载开始
     */
    public void onLoadMoreStart() {
    }

    /**
     * 数据加载完成
     */
    public void onLoadFinished() {

    }

    /**
     * 创建网络请求
     */
    public abstract Observable<BaseResultBean<List<T>>> createRequest(@NonNull RequestBean pageRequest);


    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Resets to page 1 and, after 200 ms, asks the layout to auto-refresh rather than
        // requesting directly as refresh does.
        this.pageNumber = 1;
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 200);
    }

    /**
     * 直接调用刷新方法
     */
    public void refresh() {
        // Requests page 1 as a pull would, but without going through the refresh layout.
        this.pageNumber = 1;
        onRefreshStart();
        requestData();
    }

    /**
     * 判断是否可以刷新
     */
    public boolean canRefresh() {
        return true;
    }
}
