/*
 * Shows the banks that support withholding, each with its per-transaction and daily limit.
 * initView builds the adapter over bankList, adds a vertical divider, attaches the list and then
 * calls loadBankList once. The response replaces bankList in place and the adapter is notified.
 * Rows have no click handling, so the screen only displays.
 */
package com.dalritor.calsazo.activity.user.recharge;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.widget.DividerItemDecoration;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.WithHoldSupportBankListBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeWithHoldBankListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The same object the adapter was built with; it is cleared and refilled rather than
     * reassigned, so the adapter keeps seeing it.
     */
    private List<WithHoldSupportBankListBean> bankList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<WithHoldSupportBankListBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_recycle_list_noptr;
    }


    @Override
    protected void initView() {
        setTitleText("可用银行");
        ButterKnife.bind(this);

        adapter = new BaseRecyclerAdapter<WithHoldSupportBankListBean>(bankList) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.recharge_list_item_withholdsupport_bank;
            }

            @Override
            protected void convert(BaseViewHolder holder, WithHoldSupportBankListBean bean, int position) {
                holder.setText(R.id.name, bean.getBankName());
                // Limits are shown as the server sends them, with the 万元 unit appended. No
                // conversion is done, and the double prints as Java prints it: oneLimit 5 shows
                // "每笔限额: 5.0万元".
                holder.setText(R.id.one_limit, "每笔限额: " + bean.getOneLimit() + "万元");
                holder.setText(R.id.day_limit, "每日限额: " + bean.getDailyLimit() + "万元");
            }
        };

        // Draws a divider between rows in the vertical direction, matching the vertical
        // LinearLayoutManager set next.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Called after setAdapter, so notifyDataSetChanged in the callback reaches an attached
        // adapter; nothing reloads on resume, so the list is fetched once per activity instance.
        loadBankList();

    }

    /**
     * Sends an empty RequestBean; bindToLifecycle ties the request to this activity's lifecycle so
     * the callback does not run after the activity ends.
     */
    private void loadBankList() {
        final RequestBean requestBean = new RequestBean();
        ApiClient.getApiService().getWithHoldSupportBankList(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((BaseResultBean<List<WithHoldSupportBankListBean>>) result);
                    }

                    public void handleResult(BaseResultBean<List<WithHoldSupportBankListBean>> response) {
                        bankList.clear();
                        // Each response replaces the list wholesale, so an empty one leaves the
                        // screen empty.
                        bankList.addAll(response.getBody().getData());
                        adapter.notifyDataSetChanged();
                    }
                });

    }
}
