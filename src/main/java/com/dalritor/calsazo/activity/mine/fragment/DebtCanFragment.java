/*
 * Shows a pull-to-refresh, paged list of debts the user can transfer, each row with a button that
 * opens DebtCanDetailActivity for that row's bean. initViews binds the views and builds an adapter
 * over the items list. It then builds a PagedListController that reaches the layout, recycler,
 * layout manager and adapter through the RefreshListPage getters, and starts the first load. A
 * DEBT_CHANGE event on the bus reloads the list. The bus registration made in initViews is undone
 * in onDestroyView.
 */
package com.dalritor.calsazo.activity.mine.fragment;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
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
import com.dalritor.calsazo.activity.mine.DebtCanDetailActivity;
import com.dalritor.calsazo.bean.DebtCanBean;
import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可转让债权
 */
public class DebtCanFragment extends BaseFragment implements RefreshListPage {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrlayout)
    PtrClassicFrameLayout ptrlayout;
    /**
     * Set by ButterKnife.bind in initViews and used in onDestroyView; a second unbind on the same
     * binding throws.
     */
    Unbinder unbinder;
    /**
     * Captured in onAttach because initViews needs a Context for the layout manager and for the
     * Intent built in row clicks.
     */
    private Context context;
    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<DebtCanBean> adapter;
    /**
     * Kept as a field rather than a local so onEvent can reload later; it is null until initViews
     * runs, which onEvent checks.
     */
    private PagedListController loader;

    /**
     * Backing list passed to the adapter constructor.
     */
    private List<DebtCanBean> items = new ArrayList<>();

    public static DebtCanFragment newInstance() {
        return new DebtCanFragment();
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
        // EventBus rejects a second register of the same subscriber, so this call relies on the
        // unregister in onDestroyView before the view is built again.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(context);
        adapter = new BaseRecyclerAdapter<DebtCanBean>(items) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.user_list_item_debt_can;
            }

            @Override
            protected void convert(BaseViewHolder holder, DebtCanBean bean, int position) {
                holder.setText(R.id.time_tv, bean.getSubsistingEndDate());
                // Appending an empty string turns the amount into text whatever its numeric type.
                holder.setText(R.id.price_tv, bean.getAmount() + "");
                holder.setText(R.id.service_price_tv, "服务费 : " + bean.getDebtFei());
                // Period count and type name are joined with no separator, e.g. totalPeriod 12 and
                // type name X give 投资期次：12X.
                holder.setText(R.id.deadline_tv, "投资期次：" + bean.getTotalPeriod() + bean.getDeadlineTypeName());
                holder.setText(R.id.name_tv, "项目名称：" + bean.getBidName());
                // The listener is set again on every bind, so a recycled row opens the bean it
                // currently shows; the bean is passed under the key bean.
                holder.setOnClickListener(R.id.publish_tv, view -> {
                    Intent intent = new Intent(context, DebtCanDetailActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                });

            }
        };
        // The controller is given this fragment as its RefreshListPage and calls createRequest
        // with a RequestBean; this override adds no filters and sends the bean's string form.
        loader = new PagedListController<DebtCanBean>(this) {

            @Override
            public Observable<BaseResultBean<List<DebtCanBean>>> createRequest(@NonNull RequestBean bean) {
                return ApiClient.getApiService().getMyCanDebtPageList(bean.toString());
            }

            // super runs first so the controller's own handling is kept, then the list jumps to
            // the first row with zero offset.
            @Override
            public void onDataLoaded() {
                super.onDataLoaded();
                layoutManager.scrollToPositionWithOffset(0,0);
            }
        };
        loader.autoRefresh();
    }


    /**
     * Delivered on the main thread, so reloading may touch views; events of any other type are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean bean) {
        if (bean.type == EventBusHelper.EventType.DEBT_CHANGE) {
            if (loader != null) {
                loader.autoRefresh();
            }
        }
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
     * After super, the bus registration and view bindings are released, leaving the bound view
     * fields null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
