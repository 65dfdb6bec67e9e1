/*
 * Lets the user pick a withdrawal bank card and returns it to the caller. The caller's current
 * card arrives as "bean" and is marked with the selected icon. Tapping a row puts that card under
 * "bean" in the launching Intent and finishes with RESULT_OK. A footer row opens
 * BindBankcardActivity with request code 100, and a RESULT_OK reply to it reloads the list. Cards
 * load once in initView and again only after such a bind.
 */
package com.dalritor.calsazo.activity.user.withdraw;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.user.bankcard.BindBankcardActivity;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.BankcardWithDrawBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class BankcardWithDrawListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<BankcardWithDrawBean> bankList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<BankcardWithDrawBean> adapter;
    /**
     * Null when the caller passed no card, and then no row is marked.
     */
    private BankcardWithDrawBean selectedBean;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_recycle_list;
    }

    @Override
    protected void initView() {
        setTitleText("提现银行卡");
        ButterKnife.bind(this);
        selectedBean = getIntent().getParcelableExtra("bean");

        layoutManager = new LinearLayoutManager(this);

        adapter = new BaseRecyclerAdapter<BankcardWithDrawBean>(bankList) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.withdraw_item;
            }

            @Override
            protected void convert(BaseViewHolder holder, BankcardWithDrawBean bean, int position) {
                holder.setText(R.id.bankName_tv, bean.getBankName());
                holder.setText(R.id.cardNo_tv, bean.getCardNo());
                // cardType 1 is labelled a debit card; any other value is labelled a credit card.
                holder.setText(R.id.cardType_tv, bean.getCardType() == 1 ? "储蓄卡" : "信用卡");
                ImageView selectImg = holder.getView(R.id.sel_iv);
                // Rows are matched by bindId, so each card must have a non-null bindId.
                if (selectedBean != null && bean.getBindId().equals(selectedBean.getBindId())) {
                    selectImg.setImageResource(R.drawable.common_icon_sel);
                } else {
                    selectImg.setImageResource(R.drawable.common_icon_nor);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the Intent that started this activity as the result, so the caller gets
                // back every extra it sent, with "bean" overwritten by the tapped card.
                Intent intent = getIntent();
                selectedBean = bankList.get(position);
                intent.putExtra("bean", selectedBean);
                // WithDrawActivity reads the card back only for RESULT_OK with its request code
                // 100.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        View footView = getLayoutInflater().inflate(R.layout.mybankcard_footview, recyclerView, false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult below matches request code 100 to refresh the list.
                ActivityNavigator.startActivityForResult(BankcardWithDrawListActivity.this, BindBankcardActivity.class, 100);
            }
        });
        adapter.setFooterView(footView);
        recyclerView.setAdapter(adapter);

        loadBankCards();
    }

    private void loadBankCards() {
        final RequestBean requestBean = new RequestBean();
        ApiClient.getApiService().getMyBindCardWithdrawList(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((BaseResultBean<List<BankcardWithDrawBean>>) result);
                    }

                    public void handleResult(BaseResultBean<List<BankcardWithDrawBean>> response) {
                        bankList.clear();
                        // Replaced in place, because the adapter holds this same list object.
                        bankList.addAll(response.getBody().getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; a bind screen that returns anything other than RESULT_OK
        // leaves the list as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                loadBankCards();
            }
        }
    }
}
