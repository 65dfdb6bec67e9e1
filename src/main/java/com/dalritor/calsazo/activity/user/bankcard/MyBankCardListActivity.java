/*
 * Shows the user's bound bank cards in a list with controls for each card, and refreshes the list
 * after every successful change. initView builds an adapter over the shared bankcards list, adds a
 * footer that opens BindBankcardActivity and calls loadBankcards, which replaces the list's
 * contents from the server. Switch taps call setSafeCard, unbind taps call unbindCard, and the
 * auth button opens RealnamePayActivity. Each of these paths ends in loadBankcards: directly when
 * the response head code is "0000", or through onActivityResult for request code 100 with
 * RESULT_OK.
 */
package com.dalritor.calsazo.activity.user.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.EmptyUtils;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.BankcardBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class MyBankCardListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Passed to the adapter and only changed in place, never replaced, so the adapter always sees
     * the current cards.
     */
    private List<BankcardBean> bankcards = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<BankcardBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_recycle_list_noptr;
    }

    @Override
    protected void initView() {
        initTitle("我的银行卡");
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        adapter = new BaseRecyclerAdapter<BankcardBean>(bankcards) {

            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.mybankcard_item;
            }

            @Override
            protected void convert(BaseViewHolder holder, final BankcardBean bankcard, int position) {
                holder.setText(R.id.bankName_tv, bankcard.getBankName());
                holder.setText(R.id.cardNo_tv, bankcard.getCardNo());
                // cardType 1 shows the first label; any other value shows the second.
                holder.setText(R.id.cardType_tv, bankcard.getCardType() == 1 ? "储蓄卡" : "信用卡");
                Switch switch1 = holder.getView(R.id.switch1);
                // The switch is checked only for isSafeCard "01", case-insensitive; any other
                // value leaves it unchecked.
                if (bankcard.getIsSafeCard().equalsIgnoreCase("01")) {
                    switch1.setChecked(true);
                } else {
                    switch1.setChecked(false);
                }
                // A click listener, not a checked-change listener, so the setChecked calls above
                // do not trigger setSafeCard while rows are bound; only a user tap sends the
                // request.
                switch1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSafeCard(bankcard.getBindId());
                    }
                });

                holder.getView(R.id.unbind_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the unbind request at once, with no confirmation step.
                        unbindCard(bankcard.getBindId());
                    }
                });

                TextView authTv = holder.getView(R.id.auth_tv);
                if (bankcard.getIsAuthPay().equalsIgnoreCase("")) {
                    authTv.setVisibility(View.VISIBLE);
                    authTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", bankcard.getPhone());
                            bundle.putString("bindId", bankcard.getBindId());
                            // Request code 100 is shared with the footer, so a RESULT_OK from
                            // either screen reloads the list.
                            ActivityNavigator.startActivityForResultWithExtras(MyBankCardListActivity.this, RealnamePayActivity.class, bundle, 100);
                        }
                    });
                } else {
                    // INVISIBLE, not GONE, so the row keeps the button's space.
                    authTv.setVisibility(View.INVISIBLE);
                }
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        // Inflated with the RecyclerView as parent but not attached, so it gets the parent's
        // layout params while the adapter adds it as the footer.
        View footView = getLayoutInflater().inflate(R.layout.mybankcard_footview, recyclerView, false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityForResult(MyBankCardListActivity.this, BindBankcardActivity.class, 100);
            }
        });
        adapter.setFooterView(footView);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        loadBankcards();
    }

    private void loadBankcards() {

        // The list request sends a RequestBean with no fields.
        RequestBean requestBean = new RequestBean();
        ApiClient.getApiService().getMyBindCardList(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<List<BankcardBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<BankcardBean>> data) {
                        handleBankcards(data);
                    }

                    public void handleBankcards(BaseResultBean<List<BankcardBean>> data) {
                        // Clearing before addAll replaces the cards rather than adding to them,
                        // then the adapter redraws every row.
                        bankcards.clear();
                        bankcards.addAll(data.getBody().getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void setSafeCard(String bindId) {
        RequestBean requestBean = new RequestBean();
        requestBean.put("bindId", bindId);
        ApiClient.getApiService().setSafeCard(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>() {
                    @Override
                    public void onResult(BaseResultBean data) {
                        handleResult(data);
                    }

                    public void handleResult(BaseResultBean data) {
                        // With no head, nothing is shown and the list is not reloaded.
                        if (EmptyUtils.isEmpty(data.getHead())) {
                            return;
                        }

                        // Both outcomes show the server's message, but only code "0000" reloads,
                        // which redraws the switches from the server's state.
                        if (data.getHead().getCode().equalsIgnoreCase("0000")) {
                            ToastUtil.show(data.getHead().getMsg());

                            loadBankcards();
                        } else
                            ToastUtil.show(data.getHead().getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The switches go back to the safe card the list was loaded with.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void unbindCard(String bindId) {
        RequestBean requestBean = new RequestBean();
        requestBean.put("bindId", bindId);
        ApiClient.getApiService().unBindCard(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>() {
                    @Override
                    public void onResult(BaseResultBean data) {
                        handleResult(data);
                    }

                    public void handleResult(BaseResultBean data) {
                        if (EmptyUtils.isEmpty(data.getHead())) {
                            return;
                        }

                        // Same handling as setSafeCard: the message is always shown, and the list
                        // reloads only on "0000".
                        if (data.getHead().getCode().equalsIgnoreCase("0000")) {
                            ToastUtil.show(data.getHead().getMsg());

                            loadBankcards();
                        } else
                            ToastUtil.show(data.getHead().getMsg());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled bind, leave the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                loadBankcards();
            }
        }
    }
}
