/*
 * Builds a withdrawal request from a chosen card, an amount and a six-digit trade password.
 * initView limits the amount to two decimals, strips a leading "." or "0" and clamps the amount to
 * availableAmount, which loadBalance fills from the server. The card comes back from
 * BankcardWithDrawListActivity through onActivityResult. The withdraw button calls submitWithdraw,
 * which checks the fields in order and sends bindId, amount and tradePwd. A "0000" reply code
 * closes the screen; any other code only shows the server's message.
 */
package com.dalritor.calsazo.activity.user.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ClickUtils;
import com.calsazo.toolslibrary.utils.EmptyUtils;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.BankcardWithDrawBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.UserBalanceBean;
import com.dalritor.calsazo.navigation.ActivityNavigator;

import java.util.List;

public class WithDrawActivity extends BaseActivity {

    @BindView(R.id.bank_tv)
    TextView bankTv;

    @BindView(R.id.money_et)
    ClearEditText moneyEt;
    @BindView(R.id.password_ev)
    ClearEditText passwordEv;
    @BindView(R.id.withdraw_tv)
    TextView withdrawTv;
    @BindView(R.id.availableAmount_tv)
    TextView availableAmountTv;
    @BindView(R.id.chose_bank_ll)
    LinearLayout choseBankLl;

    /**
     * Null until a card is picked; submitWithdraw refuses to send while it is null.
     */
    private BankcardWithDrawBean selectedBank;

    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_activity;
    }

    /**
     * Stays 0 until loadBalance succeeds, so before then the clamp below resets any positive
     * amount to "0.0".
     */
    private double availableAmount;

    @Override
    protected void initView() {
        setTitleWithRightText("提现", "全部", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenation prints the double as Java does, so a balance of 100 fills in
                // "100.0".
                moneyEt.setText("" + availableAmount);
            }
        });
        ButterKnife.bind(this);
        // allow at most two digits after the decimal point
        moneyEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // dest is the text before the edit and dend is the end of the range being replaced
                // in it. With dest "12.34" and typing at the end, index is 2 and dend 5, so len is
                // 3 and the input is dropped; with "12.3", len is 2 and the digit is kept. Typing
                // before the dot gives len of 0 or less, so it is always allowed, and returning
                // null keeps the input as typed.
                String dtext = dest.toString();
                if (dtext.contains(".")) {
                    int index = dtext.indexOf(".");
                    int len = dend - index;
                    if (len > 2) {
                        return "";
                    }
                }
                return null;
            }
        }});
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // ss is taken before the removals below; for "05" it still parses to 5, the same
                // value as the trimmed text.
                String ss = s.toString();
                int len = s.toString().length();
                // drop a leading "." or a leading zero
                if (len == 1 && ss.startsWith(".")) {
                    s.replace(0, 1, "");
                } else {
                    // Only a two-character text is trimmed, so "05" becomes "5" while "0.5" keeps
                    // its zero.
                    if (len == 2 && ss.startsWith("0") && !ss.contains(".")) {
                        s.replace(0, 1, "");
                    }
                }

                // cap the amount at the available balance
                if (!TextUtils.isEmpty(s.toString()) && Double.parseDouble(ss) > availableAmount) {
                    // setText runs this watcher again, but the new text equals availableAmount and
                    // is not above it, so the second pass stops. The emptiness check above reads
                    // the current text, so an input emptied by the removal above is never parsed.
                    moneyEt.setText("" + availableAmount);
                    // Moves the cursor to the end of the clamped value, whose length is that of
                    // its String form, e.g. 4 for "50.0".
                    moneyEt.setSelection(String.valueOf(availableAmount).length());

                }
            }
        });

        // The balance is fetched only here, once per activity instance.
        loadBalance();

        ClickUtils.setOnClick(new ClickUtils.OnClickAction<View>() {
            @Override
            public void onClick(View view) {
                submitWithdraw();
            }
        }, withdrawTv);

    }

    /**
     * Uses only the first element of the returned list; an empty list leaves both the label and
     * availableAmount unchanged.
     */
    private void loadBalance() {
        RequestBean requestBean = new RequestBean();
        ApiClient.getApiService().getUserBalance(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((BaseResultBean<List<UserBalanceBean>>) result);
                    }

                    public void handleResult(BaseResultBean<List<UserBalanceBean>> userBalanceBean) {
                        if (!userBalanceBean.getBody().getData().isEmpty()) {
                            availableAmountTv.setText("可用余额: " + userBalanceBean.getBody().getData().get(0).getAvailableAmount() + "元");
                            // The balance arrives as a string; it is shown as sent and parsed to a
                            // double for the clamp and the "全部" button.
                            availableAmount = Double.parseDouble(userBalanceBean.getBody().getData().get(0).getAvailableAmount());
                        }
                    }

                });
    }

    @OnClick({R.id.chose_bank_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chose_bank_ll:
                Bundle bundle = new Bundle();
                // Passes the current card, possibly null, so the list can mark it;
                // onActivityResult matches request code 100.
                bundle.putParcelable("bean", selectedBank);
                ActivityNavigator.startActivityForResultWithExtras(this, BankcardWithDrawListActivity.class, bundle, 100);
                break;
        }
    }

    private void submitWithdraw() {
        String money = moneyEt.getText().toString();
        String password = passwordEv.getText().toString();
        if (selectedBank == null) {
            showToast("请选择银行卡");
            return;
        }
        // Checks run in this order: card, amount present, amount positive, password present,
        // password exactly 6 characters; the first failure shows a toast and stops.
        if (TextUtils.isEmpty(money)) {
            showToast("请输入提现金额");
            return;
        }
        // Text such as "0" or "0.00" parses to zero here and is refused.
        if (Double.parseDouble(money) <= 0) {
            showToast("提现金额不能小于0");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入交易密码");
            return;
        } else if (password.length() != 6) {
            ToastUtil.show("请输入6位交易密码");
            return;
        }
        RequestBean requestBean = new RequestBean();
        requestBean.put("bindId", selectedBank.getBindId());
        // The amount is sent as the typed string, not as the parsed double.
        requestBean.put("amount", money);
        requestBean.put("tradePwd", password);
        ApiClient.getApiService().userWithdraw(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onResult(Object result) {
                        handleResult((BaseResultBean) result);
                    }

                    public void handleResult(BaseResultBean baseResultBean) {
                        // A reply with no head is ignored without any message.
                        if (EmptyUtils.isEmpty(baseResultBean.getHead())) {
                            return;
                        }
                        // Success is matched against "0000" ignoring case; the screen finishes and
                        // the server's message is still shown.
                        if (baseResultBean.getHead().getCode().equalsIgnoreCase("0000")) {
                            finish();
                            ToastUtil.show(baseResultBean.getHead().getMsg());
                        } else {
                            ToastUtil.show(baseResultBean.getHead().getMsg());
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // With no returned Intent, the previously chosen card stays selected.
                if (data != null) {
                    selectedBank = data.getParcelableExtra("bean");
                    // Shows the bank name and card number separated by one space.
                    bankTv.setText(selectedBank.getBankName() + " " + selectedBank.getCardNo());
                }
            }
        }
    }

}
