/*
 * Shows a pull-to-refresh, paged list of the user's debt transfer records and lets rows in one
 * status be cancelled after a confirm dialog. initViews binds views and builds an adapter over
 * items. It then builds a PagedListController that reaches the views through the RefreshListPage
 * getters, and starts the first load. A successful cancel posts DEBT_CHANGE on the bus. This
 * fragment's onEvent, and DebtCanFragment's while it is registered, reload on that event. The bus
 * registration made in initViews is undone in onDestroyView.
 */
package com.dalritor.calsazo.activity.mine.fragment;

import io.reactivex.Observable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.base.RefreshListPage;
import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.calsazo.toolslibrary.library.refresh.PtrFrameLayout;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ConfirmDialog;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.PagedListController;
import com.dalritor.calsazo.bean.DebtHistoryBean;
import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 转让记录
 */
public class DebtHistoryFragment extends BaseFragment implements RefreshListPage {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrlayout)
    PtrClassicFrameLayout ptrlayout;
    Unbinder unbinder;
    private Context context;
    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<DebtHistoryBean> adapter;
    private PagedListController loader;
    /**
     * Backing list passed to the adapter constructor.
     */
    private List<DebtHistoryBean> items = new ArrayList<>();

    /**
     * Sets an empty arguments Bundle; this class reads no argument from it.
     */
    public static DebtHistoryFragment newInstance() {
        DebtHistoryFragment fragment = new DebtHistoryFragment();
        Bundle bundle = new Bundle();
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
        // Paired with the unregister in onDestroyView, since EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(context);
        adapter = new BaseRecyclerAdapter<DebtHistoryBean>(items) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.user_list_item_debt_history;
            }

            @Override
            protected void convert(BaseViewHolder holder, DebtHistoryBean item, int position) {
                holder.setText(R.id.title_tv, item.getBidName());
                // Only the value 2 shows the cancel control and hides the status line. Any other
                // value shows the status and makes cancel INVISIBLE, which keeps its space in the
                // row, while the hidden status view is GONE and takes none.
                int debtStatus = item.getDebtStatus();
                TextView cancelView = holder.getView(R.id.cancle_tv);
                TextView stateView = holder.getView(R.id.state_tv);
                // Status text is set on every bind even when the view is then hidden, so a
                // recycled row shows current text when it becomes visible again.
                stateView.setText("状态 : " + item.getDebtStatusName());
                if (debtStatus == 2) {
                    cancelView.setVisibility(View.VISIBLE);
                    stateView.setVisibility(View.GONE);
                } else {
                    cancelView.setVisibility(View.INVISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                }
                // The listener is attached for every row whatever its status and captures the item
                // bound now, so a recycled row cancels its current debt.
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ConfirmDialog(context, "确认撤销转让债权？") {
                            @Override
                            public void onPositiveClick() {
                                // The cancel request carries only debtId and is sent as the bean's
                                // string form.
                                RequestBean bean = new RequestBean();
                                bean.put("debtId", item.getDebtId());

                                // The call is composed with applySchedulersAndCheck and then
                                // bindToLifecycle before subscribing. On a result, a toast is
                                // shown and DEBT_CHANGE is posted, which makes onEvent here reload
                                // the records.
                                ApiClient.getApiService()
                                        .debtCancel(bean.toString())
                                        .compose(ApiClient.applySchedulersAndCheck())
                                        .compose(bindToLifecycle())
                                        .subscribe(new BaseObserver<BaseResultBean>() {
                                            @Override
                                            public void onResult(BaseResultBean resultBean) {
                                                ToastUtil.show("撤销成功");
                                                EventBusHelper.post(EventBusHelper.EventType.DEBT_CHANGE);
                                            }
                                        });
                                // super runs right after the request is started, not when it
                                // completes, so the dialog's own positive handling does not wait
                                // for the network.
                                super.onPositiveClick();
                            }
                        }.show();

                    }
                });
                holder.setText(R.id.publish_date_tv, " 发布日期: " + item.getPublishTime());
                holder.setText(R.id.price_tv, "债权总额 : " + item.getAmount());
                holder.setText(R.id.end_date_tv, " 截止日期: " + item.getCloseTime());
                holder.setText(R.id.deal_price_tv, "售出价格 : " + item.getSellAmount());

            }


        };
        loader = new PagedListController<DebtHistoryBean>(this) {


            @Override
            public Observable<BaseResultBean<List<DebtHistoryBean>>> createRequest(@NonNull RequestBean bean) {
                // The three filters are sent as empty strings rather than left out of the request.
                bean.put("debtStatus", "");
                bean.put("bidName", "");
                bean.put("publishTime", "");
                return ApiClient.getApiService().getMyDebtPageList(bean.toString());

            }

            // Scrolls to the first row with zero offset whenever the controller reports loaded
            // data.
            @Override
            public void onDataLoaded() {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        };
        // Starts the first load once the adapter and controller exist.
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
     * Delivered on the main thread; other event types are ignored, and the null check covers
     * events that arrive before initViews assigns loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean bean) {
        if (bean.type == EventBusHelper.EventType.DEBT_CHANGE) {
            if (loader != null) {
                loader.autoRefresh();
            }
        }
    }

    /**
     * Releases the bus and view bindings after super; unbinder must have been set by initViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
