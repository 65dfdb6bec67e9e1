/*
 * Shows the user's recharge bank cards and lets them pick one, marking the card passed in under
 * "bean" as selected. The adapter reads bankList directly. loadBankCards refills that list in
 * place and runs on every onResume, so the list is fresh again when the user comes back from the
 * bind-card or real-name screen. Tapping a card whose isAuthPay is "01" returns it to the caller
 * under "bean" with result code 400; any other card sends the user to RealnamePayActivity instead.
 * A footer row opens BindBankcardActivity with request code 100.
 */
package com.dalritor.calsazo.activity.user.recharge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.user.bankcard.BindBankcardActivity;
import com.dalritor.calsazo.activity.user.bankcard.RealnamePayActivity;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RechargeSelectBankBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.ActivityNavigator;
import com.dalritor.calsazo.navigation.UserSession;

import java.util.ArrayList;
import java.util.List;

public class RechargeBankCardListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter was built over this same list object, so the list must be changed in place
     * rather than reassigned.
     */
    private List<RechargeSelectBankBean> bankList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<RechargeSelectBankBean> adapter;
    /**
     * The card currently chosen, compared with each row by bindId to pick its icon. It is null
     * when the caller sent no "bean", and then no row is marked.
     */
    private RechargeSelectBankBean selectedBean;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_recycle_list_noptr;
    }

    @Override
    protected void initView() {
        setTitleText("选择银行卡");
        ButterKnife.bind(this);
        // Read before the adapter is built, so the first bind already knows which card to mark.
        selectedBean = getIntent().getParcelableExtra("bean");

        adapter = new BaseRecyclerAdapter<RechargeSelectBankBean>(bankList) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.recharge_list_item_bank;
            }

            @Override
            protected void convert(BaseViewHolder holder, RechargeSelectBankBean bean, int position) {
                holder.setText(R.id.bankName_tv, bean.getBankName());
                holder.setText(R.id.cardNo_tv, bean.getCardNo());
                // cardType 1 is labelled a debit card; every other value, including 0, is labelled
                // a credit card.
                holder.setText(R.id.cardType_tv, bean.getCardType() == 1 ? "储蓄卡" : "信用卡");
                ImageView selectImg = holder.getView(R.id.sel_iv);
                TextView realNameTv = holder.getView(R.id.auth_tv);
                // bean.getBindId() is called on each row, so every loaded card must carry a
                // non-null bindId.
                if (selectedBean != null && bean.getBindId().equals(selectedBean.getBindId())) {
                    selectImg.setImageResource(R.drawable.common_icon_sel);
                } else {
                    selectImg.setImageResource(R.drawable.common_icon_nor);
                }

                // The auth label is shown for every value other than "01", including null.
                if ("01".equals(bean.getIsAuthPay())) {
                    //已实名
                    realNameTv.setVisibility(View.GONE);
                } else {
                    realNameTv.setVisibility(View.VISIBLE);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped card from the same list the adapter draws.
                RechargeSelectBankBean bean = bankList.get(position);
                Intent intent = new Intent();
                if ("01".equals(bean.getIsAuthPay())) {
                    //已实名
                    selectedBean = bean;
                    intent.putExtra("bean", selectedBean);
                    // Sends result code 400, so the caller must check for 400 rather than
                    // RESULT_OK to get the chosen card.
                    setResult(400, intent);
                    finish();
                }else {
                    showToast("请进行实名付认证");
                    // The same Intent object is used here as an explicit launch instead of a
                    // result, and this activity stays open, so the list reloads in onResume
                    // afterwards.
                    intent.setClass(RechargeBankCardListActivity.this, RealnamePayActivity.class);
                    intent.putExtra("bindId", bean.getBindId());
                    String phone = UserSession.getUserName();
                    // mask the middle digits of the phone number
                    intent.putExtra("phone", phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
                    startActivity(intent);
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Inflated with recyclerView as parent but not attached, so it gets the list's layout
        // params while the adapter decides where it goes.
        View footView = getLayoutInflater().inflate(R.layout.mybankcard_footview, recyclerView, false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This class has no onActivityResult; a newly bound card appears because onResume
                // reloads the list when this screen returns.
                ActivityNavigator.startActivityForResult(RechargeBankCardListActivity.this, BindBankcardActivity.class, 100);
            }
        });
        adapter.setFooterView(footView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends an empty RequestBean, and the response replaces the whole list, so the old rows vanish
     * even when the server returns no cards.
     */
    private void loadBankCards() {
        final RequestBean requestBean = new RequestBean();
        ApiClient.getApiService().getMyRechargeBindCardList(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((BaseResultBean<List<RechargeSelectBankBean>>) result);
                    }

                    public void handleResult(BaseResultBean<List<RechargeSelectBankBean>> response) {
                        bankList.clear();
                        // getBody().getData() must not be null, because addAll takes every element
                        // of it.
                        bankList.addAll(response.getBody().getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first one after initView, so the adapter is already
        // attached when data arrives.
        loadBankCards();
    }
}
