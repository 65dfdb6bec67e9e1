/*
 * Lists a bid's repayment schedule, fetched once in initView and shown in a vertical list. The bid
 * id goes from newInstance through the fragment arguments into the request. The response replaces
 * the adapter's rows and switches the adapter between its empty and content states. The
 * subscription is bound to DESTROY_VIEW, so a response that arrives after onDestroyView has
 * unbound the views is not delivered.
 */
package com.dalritor.calsazo.activity.bid.fragment;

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
import com.dalritor.calsazo.bean.BidRepayBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.widgets.ContentLayout.ContentPage;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class BidRepayListFragment extends BaseFragment implements ContentPage {
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseRecyclerAdapter<BidRepayBean> adapter;
    /**
     * Given to the adapter at construction; onResult refills this same object rather than
     * assigning a new list.
     */
    private List<BidRepayBean> repayList = new ArrayList<>();
    private Context context;
    private LinearLayoutManager layoutManager;
    private String bidId;

    public static BidRepayListFragment newInstance(String bidId) {
        BidRepayListFragment fragment = new BidRepayListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bid", bidId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Stored for the layout manager that initView builds.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bid_fragment_repay;
    }

    @Override
    protected void initView() {
        bidId = getArguments().getString("bid");
        unbinder = ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(context);
        adapter = new BaseRecyclerAdapter<BidRepayBean>(repayList) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.bid_list_item_repay;
            }

            @Override
            protected void convert(BaseViewHolder holder, BidRepayBean item, int position) {
                StringBuilder desStringBuilder = new StringBuilder();
                // Builds the summary text with the total period first and the current period
                // second, e.g. total 12 and current 3 place 12 and then 3 in the string.
                desStringBuilder.append("共分").append(item.getTotalPeriod()).append("期/第").append(item.getCurrentPeriod()).append("期");

                holder.setText(R.id.des_tv, desStringBuilder.toString());

                holder.setText(R.id.repay_date_tv, item.getRepayDate());
                holder.setText(R.id.real_repay_date_tv, item.getRealRepayDate());
                holder.setText(R.id.repay_state_tv, item.getRepayStatusName());
                holder.setText(R.id.repay_type_tv, item.getAmountTypeName());
                // Concatenating with "" turns the value into text, e.g. an amount of 500 shows as
                // "500".
                holder.setText(R.id.repay_price_tv, item.getAmount() + "");
                // Current over total, e.g. period 3 of 12 reads "3/12".
                holder.setText(R.id.repay_period_tv, item.getCurrentPeriod() + "/" + item.getTotalPeriod());
                holder.setText(R.id.repay_date_num_tv, item.getDeadlineDay() + "");

            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        RequestBean requestBean = new RequestBean();
        requestBean.put("bid", bidId);
        // A single fetch with no paging or refresh. The lifecycle binding disposes it once the
        // view is destroyed.
        ApiClient.getApiService().getRepayList(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<BaseResultBean<List<BidRepayBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<BidRepayBean>> listBaseResultBean) {
                        // Clearing before adding keeps a repeated result from duplicating rows.
                        repayList.clear();
                        repayList.addAll(listBaseResultBean.getBody().getData());
                        // An empty response puts the adapter into its empty state.
                        // notifyDataSetChanged then redraws in either case.
                        if (repayList.isEmpty()) {
                            adapter.showEmpty();
                        } else {
                            adapter.showContent();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls recyclerView and throws if it has already run for this binding.
        unbinder.unbind();
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }
}
