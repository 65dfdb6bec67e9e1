/*
 * Shows a fixed product's details for one bid as label/value pairs in a two-column grid. initView
 * reads the bid id from the arguments that newInstance sets, builds the grid and its adapter, and
 * then calls loadDetails. loadDetails requests the detail record and rebuilds the details list
 * from its first entry, then notifies the adapter. The fragment also acts as the LoadingLayout
 * content page: it hands back the grid as its content and reloads on retry.
 */
package com.dalritor.calsazo.activity.bid.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.BidFixedDetailBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.widgets.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment implements LoadingLayout.ContentPage {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private String bidId;
    private List<DetailItem> details = new ArrayList<>();

    /**
     * Use this factory rather than the constructor; without it getArguments returns null and
     * initView fails when it reads the bid.
     */
    public static ProductDetailFragment newInstance(String bid) {

        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bid", bid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bid_fragment_product_detail;
    }

    @Override
    protected void initView() {
        bidId = getArguments().getString("bid");
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // With two columns, each DetailItem fills one cell, so consecutive items pair up on a row
        // in list order.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaseRecyclerAdapter<DetailItem>(details) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.bind_list_item_product_detail;
            }

            @Override
            protected void convert(BaseViewHolder holder, DetailItem item, int position) {
                holder.setText(R.id.text, item.getTitle());
                holder.setText(R.id.content, item.getValue());
            }
        };
        recyclerView.setAdapter(adapter);

        loadDetails();
    }

    private void loadDetails() {

        RequestBean bean = new RequestBean();
        bean.put("bid", bidId);
        ApiClient.getApiService().getFixedDetail(bean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(this.<BaseResultBean>bindToLifecycle())
                .subscribe(new BaseObserver(this, BaseObserver.LOADING_TYPE.VIEW_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {
                    @Override
                    public void onResult(Object baseResultBean) {
                        onDetailLoaded((BaseResultBean) baseResultBean);
                    }

                    public void onDetailLoaded(BaseResultBean<List<BidFixedDetailBean>> baseResultBean) {
                        // Only the first record is used, and an empty list leaves the previous
                        // rows in place. Clearing first keeps a reload from adding a second set of
                        // rows.
                        if (!baseResultBean.getBody().getData().isEmpty()) {
                            BidFixedDetailBean detail = baseResultBean.getBody().getData().get(0);
                            details.clear();
                            details.add(new DetailItem("产品名称", detail.getBidName()));
                            details.add(new DetailItem("产品类型", detail.getProductStyle()));
                            details.add(new DetailItem("产品额度", detail.getBorrowAmt()));
                            details.add(new DetailItem("预期年化收益率", detail.getAnnualRate()+detail.getSubsidyRate()+"%"));
                            details.add(new DetailItem("产品期限", detail.getDeadline() + detail.getDeadlineTypeName()));

                            // repayWay counts from 1, so a value of 1 picks entry 0 of the
                            // repayway array. A value outside the array's range throws.
                            String repaymentWay = getResources().getStringArray(R.array.repayway)[detail.getRepayWay() - 1];
                            details.add(new DetailItem("付息方式", repaymentWay));
                            details.add(new DetailItem("募集期开始时间", detail.getPublishTimeDate()));
                            details.add(new DetailItem("募集期结束时间", detail.getCloseTimeDate()));
                            details.add(new DetailItem("存续期开始日期", detail.getSubsistingBeginDate()));
                            details.add(new DetailItem("存续期结束日期", detail.getSubsistingEndDate()));
                            adapter.notifyDataSetChanged();
                        }
                    }


                });


    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    /**
     * Issues a fresh detail request, then lets the base class handle the rest of the retry.
     */
    @Override
    public void onRetry() {
        loadDetails();
        super.onRetry();
    }

    /**
     * Holds one grid cell. The empty default title is always replaced by the constructor, and
     * value is whatever the bean returned, including null.
     */
    public class DetailItem {
        public String title = "";
        public String value;

        public DetailItem(String title, String value) {
            this.value = value;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
