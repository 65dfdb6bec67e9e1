/*
 * Shows a pull-to-refresh, paged list of the user's investments filtered by a status string given
 * at creation. newInstance stores the string in the arguments and initViews reads it back. A
 * PagedListController then sends it as investStatus on each request. The controller reaches the
 * views through the RefreshListPage getters. No bus events are handled, so the list reloads only
 * through the controller.
 */
package com.dalritor.calsazo.activity.mine.fragment;

import io.reactivex.Observable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.PagedListController;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.SubscribeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的认投
 */
public class SubscribeFragment extends BaseFragment implements RefreshListPage {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrlayout)
    PtrClassicFrameLayout ptrlayout;
    Unbinder unbinder;
    private Context context;
    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<SubscribeBean> adapter;

    private List<SubscribeBean> items = new ArrayList<>();
    /**
     * Replaced in initViews by the argument; it becomes null if the arguments lack the key, since
     * getString returns null then.
     */
    private String type = "";

    /**
     * The type may be empty or null; it is sent unchanged as the investStatus filter.
     */
    public static SubscribeFragment newInstance(String type) {
        SubscribeFragment fragment = new SubscribeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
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
    protected void initViews() {
        // Requires arguments set by newInstance; with the bare constructor getArguments is null
        // and this line fails.
        type = getArguments().getString("type");
        unbinder = ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(context);
        adapter = new BaseRecyclerAdapter<SubscribeBean>(items) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.user_list_item_subscribe;
            }

            @Override
            protected void convert(BaseViewHolder holder, SubscribeBean bean, int position) {
                holder.setText(R.id.time_tv, bean.getInvestTime());

                holder.setText(R.id.title_tv, bean.getAmountTypeName());
                // Status is shown with a label prefix, while amount, name and type name are shown
                // as returned.
                holder.setText(R.id.state_tv, "认购状态 : "+bean.getInvestStatusName());
                holder.setText(R.id.price_tv, bean.getBuyAmt());
                holder.setText(R.id.name_tv, bean.getBidName());
            }
        };
        // Kept as a local because nothing outside initViews triggers a reload on this screen.
        PagedListController loader = new PagedListController<SubscribeBean>(this) {

            @Override
            public Observable<BaseResultBean<List<SubscribeBean>>> createRequest(@NonNull RequestBean bean) {
                // Put on every request the controller builds, so each page uses the same status
                // filter.
                bean.put("investStatus", type);
                return ApiClient.getApiService().getMyInvestList(bean.toString());
            }
        };
        // Starts the first load as soon as the adapter and controller exist.
        loader.autoRefresh();
    }


    @NonNull
    @Override
    public PtrFrameLayout getRefreshLayout() {
        return ptrlayout;
    }

    @NonNull
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only the view bindings are released; unbinder must have been set by initViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
