/*
 * Lists the repayment periods of one debt. The id given to newInstance is read back in initView
 * and sent to the server, and the returned periods fill a RecyclerView. The adapter holds
 * periodList itself, so each response is copied into that same list before the adapter is told to
 * redraw. The request lives only until the view is destroyed, and onDestroyView then releases the
 * view bindings.
 */
package com.dalritor.calsazo.activity.debt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.DebtDetailPeriodBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.widgets.LoadingLayout.ContentPage;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description ${借款详情还款计划}
 * <p>
 */
public class DebtDetailPeriodFragment extends BaseFragment implements ContentPage {

    Unbinder unbinder;
    private Context context;
    private String debtId;
    private LinearLayoutManager layoutManager;

    /**
     * The id is stored under the "id" key that initView reads. A fragment created any other way
     * has no such argument.
     */
    public static DebtDetailPeriodFragment newInstance(String debtId) {

        Bundle args = new Bundle();

        DebtDetailPeriodFragment fragment = new DebtDetailPeriodFragment();
        args.putString("id", debtId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Kept for building the LinearLayoutManager in initView.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bid_fragment_repay;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseRecyclerAdapter<DebtDetailPeriodBean> adapter;
    private List<DebtDetailPeriodBean> periodList = new ArrayList<>();

    @Override
    protected void initView() {
        debtId = getArguments().getString("id");
        // Binding fills recyclerView, so it must happen before the layout manager and adapter are
        // attached below.
        unbinder = ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(context);

        adapter = new BaseRecyclerAdapter<DebtDetailPeriodBean>(periodList) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.debt_list_item_period;
            }

            @Override
            protected void convert(BaseViewHolder holder, DebtDetailPeriodBean period, int position) {
                holder.setText(R.id.name_tv,period.getBidName());
                // Appending "" turns the value into a String for setText.
                holder.setText(R.id.price_tv,period.getAmount()+"");
                holder.setText(R.id.price_state,period.getAmountTypeName()+"");
                // Shows progress as current over total; for example, current 3 and total 12 gives
                // "3/12".
                holder.setText(R.id.period_tv,period.getCurrentPeriod()+"/"+period.getTotalPeriod());
                holder.setText(R.id.date_line_tv,period.getRepayDate());
                holder.setText(R.id.stauts_tv,period.getDebtStatusName());
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        RequestBean request = new RequestBean();
        request.put("debtId", debtId);

        // Binding until DESTROY_VIEW drops the response once the view is gone, so onResult never
        // reaches views that have been unbound.
        ApiClient.getApiService().getCanDebtPageDetailList(request.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<BaseResultBean<List<DebtDetailPeriodBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<DebtDetailPeriodBean>> responseBean) {
                        // Clearing and refilling the list, instead of replacing it, keeps the same
                        // list object the adapter was built with.
                        periodList.clear();
                        periodList.addAll(responseBean.getBody().getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView(). Unbinding sets recyclerView to null, and a second
        // unbind throws.
        unbinder.unbind();
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }
}
