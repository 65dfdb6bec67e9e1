/*
 * Collects a recharge amount, a chosen bank card and a 6-digit trade password, then sends a
 * withholding payment request and closes once the success dialog is dismissed. The card comes back
 * from RechargeBankCardListActivity through onActivityResult and is held in selectedBank, which
 * supplies the single-transaction limit, bindId and ordId. An input filter and a text watcher on
 * the amount field keep the typed amount to a plain number with at most two decimals.
 */
package com.dalritor.calsazo.activity.user.recharge;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ClickUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ClearEditText;
import com.calsazo.toolslibrary.widget.TipDialog;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RechargeSelectBankBean;
import com.dalritor.calsazo.bean.RequestBean;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.price_et)
    ClearEditText priceEt;
    @BindView(R.id.password_ev)
    ClearEditText passwordEv;
    @BindView(R.id.bank_tv)
    TextView bankTv;
    @BindView(R.id.buy_now)
    TextView buyNow;

    /**
     * Null until a card is returned from the list; submitRecharge refuses to continue while it is
     * null.
     */
    private RechargeSelectBankBean selectedBank;

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        // The right-hand button only opens the list of available banks; it does not set
        // selectedBank.
        setTitleWithRightButton("充值", "可用银行", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, RechargeWithHoldBankListActivity.class);
                startActivity(intent);
            }
        });

        // The filter compares the edit position with the existing dot; returning "" discards the
        // new text, and null accepts it. Example: in "12.34" the dot is at index 2, so typing at
        // the end gives dend 5, and 5 - 2 = 3 rejects the input. Typing right after the dot gives
        // dend 3, and 3 - 2 = 1 allows it.
        priceEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String dValue = dest.toString();
                if (dValue.contains(".")) {
                    int num = dend - dValue.indexOf(".");
                    if (num >= 3) {
                        //此时小数点后已有两位，不再进行添加内容
                        return "";
                    }
                }
                return null;
            }
        }});

        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                int length = editable.toString().length();
                // A lone leading "." is removed, and a two-character value such as "05" loses its
                // leading zero to become "5". "0." keeps its zero because it contains a dot.
                if (length == 1 && str.startsWith(".")) {
                    editable.replace(0, 1, "");
                } else if (length == 2 && str.startsWith("0") && !str.contains(".")) {
                    editable.replace(0, 1, "");
                }

            }
        });

        // buyNow is wired through ClickUtil rather than the @OnClick method, so submitRecharge
        // runs from this Action callback.
        ClickUtil.setThrottleClick(new ClickUtil.Action<View>() {
            @Override
            public void accept(View view) {
                submitRecharge();
            }
        }, buyNow);
    }

    @OnClick({R.id.chose_bank_ll})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.chose_bank_ll:
                // The current card, if any, is passed as "bean". Request code 200 is the one
                // matched in onActivityResult.
                intent = new Intent(this, RechargeBankCardListActivity.class);
                if (selectedBank != null) {
                    intent.putExtra("bean", selectedBank);
                }
                startActivityForResult(intent, 200);
                break;
        }
    }

    private void submitRecharge() {
        // Checks run in this order: card chosen, amount non-empty, amount above 0, amount within
        // the card's single limit, password present, password exactly 6 characters. The first
        // failure shows a message and stops; for example, with oneLimit 5000, "6000" stops at the
        // limit check.
        if (selectedBank == null) {
            showToast("请选择银行卡");
            return;
        }

        String priceStr = priceEt.getText().toString();
        if (TextUtils.isEmpty(priceStr)) {
            showToast("请输入充值金额");
            return;
        }

        double price = Double.parseDouble(priceStr);
        if (price <= 0) {
            showToast("充值金额不能小于0");
            return;
        }
        if (price > selectedBank.getOneLimit()) {
            showToast("单笔最高可充值" + selectedBank.getOneLimit() + "元");
            return;
        }
        String password = passwordEv.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入交易密码");
            return;
        }
        if (password.length() != 6) {
            ToastUtil.show("请输入6位交易密码");
            return;
        }

        RequestBean requestBean = new RequestBean();
        requestBean.put("bindId", selectedBank.getBindId());
        requestBean.put("amount", price);
        requestBean.put("tradePwd", password);
        requestBean.put("ordId", selectedBank.getOrdId());

        // Here bindToLifecycle is composed before applySchedulersAndCheck.
        ApiClient.getApiService()
                .withholdPay(requestBean.toString())
                .compose(bindToLifecycle())
                .compose(ApiClient.applySchedulersAndCheck())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onResult(Object o) {
                        handleResult((BaseResultBean) o);
                    }

                    // Any result delivered to onResult shows the success dialog, and the activity
                    // closes when that dialog is dismissed.
                    public void handleResult(BaseResultBean baseResultBean) {
                        new TipDialog(RechargeActivity.this, "充值成功!") {
                            @Override
                            public void dismiss() {
                                // finish is called inside the dialog's dismiss, so dismissing the
                                // dialog also ends the screen.
                                RechargeActivity.this.finish();
                                super.dismiss();
                            }
                        }.show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 200 with result code 400 is handled. The card arrives as the "bean"
        // parcelable, and the hint and bank label are refreshed from it; super runs in every case.
        if (requestCode == 200 && resultCode == 400) {
            selectedBank = data.getParcelableExtra("bean");
            priceEt.setHint("单笔限额:  " + selectedBank.getOneLimit());
            bankTv.setText(selectedBank.getBankName() + " " + selectedBank.getCardNo());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
