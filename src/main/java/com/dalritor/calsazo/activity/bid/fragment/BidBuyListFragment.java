/*
 * Shows a bid's buy records in a vertical list, loaded through a PagedListController and reloaded
 * after bid-change events. The bid id goes from newInstance through the fragment arguments into
 * every request the controller builds. initView binds the views, registers with EventBus, builds
 * the adapter and controller, and starts the first load; onDestroyView undoes the binding and the
 * registration. This fragment is passed to the controller and exposes the refresh layout, list,
 * layout manager and adapter through its RefreshListPage getters.
 */
package com.dalritor.calsazo.activity.bid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.base.RefreshListPage;
import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.calsazo.toolslibrary.library.refresh.PtrFrameLayout;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.widget.DividerItemDecoration;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.PagedListController;
import com.dalritor.calsazo.bean.BidBuyBean;
import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.EventBusHelper.EventType;
import com.dalritor.calsazo.widgets.ContentLayout.ContentPage;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BidBuyListFragment extends BaseFragment implements RefreshListPage, ContentPage {
    Unbinder unbinder;
    /**
     * These fields are package-visible because the binding class in this package assigns them
     * directly. They are null before initView binds them and again after onDestroyView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrlayout)
    PtrClassicFrameLayout ptrlayout;
    private PagedListController loader;
    private BaseRecyclerAdapter<BidBuyBean> adapter;
    /**
     * Captured in onAttach so that initView can build the layout manager and the divider with it.
     */
    private Context context;
    private List<BidBuyBean> beanList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private String bidId;

    public static BidBuyListFragment newInstance(String bidId) {
        BidBuyListFragment fragment = new BidBuyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bid", bidId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_recycle_list;
    }

    @Override
    protected void initView() {
        bidId = getArguments().getString("bid");
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        // Each row copies three bean values into the phone, date and amount text views of
        // bid_list_item_buy. The adapter is not set on recyclerView in this method; it is only
        // returned from getAdapter.
        adapter = new BaseRecyclerAdapter<BidBuyBean>(beanList) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.bid_list_item_buy;
            }

            @Override
            protected void convert(BaseViewHolder holder, BidBuyBean item, int position) {
                holder.setText(R.id.phone_tv, item.getInvestUser());
                holder.setText(R.id.date_tv, item.getInvestTime());
                holder.setText(R.id.amount_tv, item.getBuyAmt());
            }
        };
        loader = new PagedListController<BidBuyBean>(this) {
            @Override
            public Observable<BaseResultBean<List<BidBuyBean>>> createRequest(@NonNull RequestBean requestBean) {
                // Adds the bid id to the requestBean the controller passes in, then sends the bean
                // to getBuyList in its string form.
                requestBean.put("bid", bidId);
                return ApiClient.getApiService().getBuyList(requestBean.toString());
            }

            @Override
            public void onDataLoaded() {
                // Scrolls back to the first row with no offset after each load, so a reloaded list
                // is shown from its top.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public boolean canRefresh() {
                return false;
            }
        };
        loader.refresh();
    }

    @Override
    @NonNull
    public PtrFrameLayout getRefreshLayout() {
        return ptrlayout;
    }

    @Override
    @NonNull
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    @NonNull
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    @NonNull
    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroyView() {
        // Unbind nulls the bound views and throws if it runs twice. Unregistering afterwards stops
        // further onEvent deliveries to this instance.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    /**
     * EventBus calls this on the main thread for each EventFilterBean posted while the fragment is
     * registered, which is from initView until onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean filterBean) {
        if (filterBean.type == EventType.BID_CHANGE) {

            // loader is null until initView assigns it, and recyclerView is null after
            // onDestroyView unbinds, so in either case the reload is skipped.
            if (loader != null && recyclerView != null) {
                // 3 * 1000 is in milliseconds, so the refresh runs on the main thread three
                // seconds after the event arrives.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loader.refresh();
                    }
                }, 3 * 1000);
            }
        }
    }
}
