/*
 * Shows a 300dp purchase dialog for one bid, reading the bid id, product id and the minimum and
 * maximum amounts from the fragment arguments. The amount field allows at most two decimal places
 * and drops a lone leading dot or a leading zero. Each resume reloads the available balance into
 * the label and into availableBalance. Confirm runs submit, which checks the amount, password,
 * balance and agreement box in turn before sending the purchase. A tap on the protocol text
 * fetches the risk disclosure and opens it in a web view, and after a purchase result the
 * registered listener is told and the dialog is dismissed.
 */
package com.dalritor.calsazo.activity.bid.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ClickUtil;
import com.calsazo.toolslibrary.utils.CollectionUtil;
import com.calsazo.toolslibrary.utils.DensityUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ConfirmDialog;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.activity.common.WebViewActivity;
import com.dalritor.calsazo.activity.user.recharge.RechargeActivity;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.UserBalanceBean;
import com.dalritor.calsazo.bean.WebBean;
import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class BuyBidDialogFragment extends RxAppCompatDialogFragment implements View.OnClickListener {
    TextView balanceText;
    EditText priceEdit, passwordEdit;
    CheckBox agreeCheckBox;
    TextView protocolText;
    private TextView confirmButton, cancelButton;
    /**
     * Parsed from the max and min arguments; min is the step that amounts must be whole multiples
     * of, and max is the upper bound.
     */
    private double maxAmount, minAmount;
    private String bidId, productId;
    private OnBuySuccessListener listener;
    private Context context;
    /**
     * Stays 0 until loadBalance succeeds, so before then any positive amount opens the recharge
     * prompt in submit.
     */
    private double availableBalance;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The arguments must carry max and min as numeric strings; parseFloat throws on null or
        // non-numeric text before any view is built.
        maxAmount = Float.parseFloat(bundle.getString("max"));
        minAmount = Float.parseFloat(bundle.getString("min"));
        bidId = bundle.getString("bid");
        productId = bundle.getString("productid");
        // Inflated without a parent because the view is added to the plain Dialog created at the
        // end of this method.
        View view = getActivity().getLayoutInflater().inflate(getLayoutId(), null);

        // Kept for the callbacks that run later: the protocol web view, the recharge prompt and
        // its Intent.
        context = getActivity();
        balanceText = view.findViewById(R.id.blance_tv);
        priceEdit = view.findViewById(R.id.price_et);
        passwordEdit = view.findViewById(R.id.password_ev);
        agreeCheckBox = view.findViewById(R.id.checkbox);
        protocolText = view.findViewById(R.id.protocol_tv);
        confirmButton = view.findViewById(R.id.yes);
        cancelButton = view.findViewById(R.id.no);

        ClickUtil.setOnClickListener(new ClickUtil.OnClickListener<View>() {
            @Override
            public void onClick(View v) {
                showRiskProtocol();
            }
        }, protocolText);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        //只能输入2位小数
        priceEdit.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rejects an edit that ends three or more places past an existing dot. In "12.34"
                // the dot is at index 2, so typing at the end gives dend 5, and 5 - 2 = 3 returns
                // "" to drop the keystroke. Edits before the dot pass, and returning null keeps
                // the input as typed.
                String text = dest.toString();
                if (text.contains(".")) {
                    int length = dend - text.indexOf(".");
                    if (length >= 3) {
                        return "";
                    }
                }
                return null;
            }
        }});

        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleans the start of the text: a lone "." is removed, and a two-character value
                // such as "05" loses its zero to become "5". "0." contains a dot and is kept, so
                // decimals such as 0.5 can still be typed.
                String string = s.toString();
                int length = s.toString().length();
                if (length == 1 && string.startsWith(".")) {
                    s.replace(0, 1, "");
                } else if (length == 2 && string.startsWith("0") && !string.contains(".")) {
                    s.replace(0, 1, "");
                }

            }
        });

        // The width is fixed at 300dp converted to pixels, and the height follows the content.
        Dialog dialog = new Dialog(getActivity(), R.style.mydialogstyle);
        dialog.addContentView(view, new ViewGroup.LayoutParams(DensityUtil.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }


    public int getLayoutId() {
        return R.layout.bid_dialogfrgment_buy;
    }

    private void loadBalance() {
        // Only the first balance entry is used: it fills the label and is parsed into
        // availableBalance. An empty list leaves both unchanged. bindToLifecycle ties the request
        // to this fragment's lifecycle.
        ApiClient.getApiService().getUserBalance(new RequestBean().toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(this.<BaseResultBean>bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object baseResultBean) {
                        onBalanceLoaded((BaseResultBean) baseResultBean);
                    }

                    public void onBalanceLoaded(BaseResultBean<List<UserBalanceBean>> baseResultBean) {

                        if (!baseResultBean.getBody().getData().isEmpty()) {
                            balanceText.setText(baseResultBean.getBody().getData().get(0).getAvailableAmount());
                            availableBalance = Double.parseDouble(baseResultBean.getBody().getData().get(0).getAvailableAmount());
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {

        // The no button only dismisses; the yes button goes through every check in submit before
        // anything is sent.
        switch (v.getId()) {
            case R.id.no:
                dismiss();
                break;
            case R.id.yes:
                submit();
                break;

        }

    }

    /**
     * 显示风险揭示协议
     */
    public void showRiskProtocol() {
        // Only the first WebBean's content is shown; when the list is empty, nothing opens.
        RequestBean bean = new RequestBean();
        ApiClient.getApiService().getInvestRiskWarning(bean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(this.<BaseResultBean>bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object baseResultBean) {
                        onProtocolLoaded((BaseResultBean) baseResultBean);
                    }

                    public void onProtocolLoaded(BaseResultBean<List<WebBean>> baseResultBean) {

                        if (CollectionUtil.isNotEmpty(baseResultBean.getBody().getData()))
                            WebViewActivity.start(context, "风险揭示协议", baseResultBean.getBody().getData().get(0).getContent(), 1);
                    }

                });
    }

    private void submit() {
        // Checks run in this order: amount, multiple of min, max, password, balance, agreement.
        // Each failure shows a toast or dialog and returns, so only input that passes all of them
        // reaches buyFixed.
        String price = priceEdit.getText().toString();
        if (TextUtils.isEmpty(price)) {
            ToastUtil.show("请输入认购金额");
            return;
        }

        // Decimals are cut off here and the int is what gets checked and sent, so "150.75" becomes
        // 150. With min 100, 150 % 100 = 50 is rejected and 200 passes. A min of 0 or less skips
        // this check; an amount below one is refused first.
        int investAmt = (int) Double.parseDouble(price);
        if (investAmt <= 0) {
            ToastUtil.show("请输入认购金额");
            return;
        }
        int mod = 0;
        if (minAmount > 0)
            mod = investAmt % ((int) minAmount);
        if (mod != 0) {
            ToastUtil.show("认购金额必须为" + minAmount + "的整倍");
            return;
        }

        // The comparison uses the truncated amount, so with max 1000 an entry of 1000.99 becomes
        // 1000 and passes.
        if (investAmt > maxAmount) {
            ToastUtil.show("最大认购金额为" + maxAmount + "元");
            return;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入交易密码");
            return;
        }
        // The password must be exactly six characters long; its content is not otherwise checked
        // here.
        if (password.length() != 6) {
            ToastUtil.show("请输入6位交易密码");
            return;
        }

        // A short balance opens a recharge prompt instead of sending, for example an amount of 200
        // against a balance of 150. loadBalance runs again in onResume, so returning from
        // RechargeActivity refreshes the balance before the next try.
        if (availableBalance < investAmt) {
            ConfirmDialog dialog = new ConfirmDialog(context, "余额不足,立即充值") {
                @Override
                public void onPositiveClick() {

                    Intent intent = new Intent(BuyBidDialogFragment.this.context, RechargeActivity.class);
                    startActivity(intent);
                    super.onPositiveClick();
                }
            };
            dialog.show();
            return;
        }

        // Agreement is checked after the balance, so a short balance prompts a recharge even when
        // the box is unticked.
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.show("请阅读并同意风险揭示协议");
            return;
        }


        // The truncated integer is sent, not the typed text, together with the password and both
        // ids from the arguments.
        RequestBean bean = new RequestBean();
        bean.put("investAmt", investAmt);
        bean.put("tradePwd", password);
        bean.put("bid", bidId);
        bean.put("productId", productId);
        ApiClient.getApiService().buyFixed(bean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(this.<BaseResultBean>bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object baseResultBean) {
                        onBuyResult((BaseResultBean) baseResultBean);
                    }

                    // Disables the confirm button while the request is in flight so repeated taps
                    // do not send duplicate purchases. onBuyResult turns it back on, and onComplete,
                    // which follows it, turns it off again just after the dialog is dismissed.
                    @Override
                    public void onSubscribe(Disposable d) {
                        confirmButton.setTextColor(getResources().getColor(R.color.tintColor));
                        confirmButton.setClickable(false);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        confirmButton.setTextColor(getResources().getColor(R.color.tintColor));
                        confirmButton.setClickable(false);
                    }

                    // A failed purchase can be tried again.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        confirmButton.setTextColor(getResources().getColor(R.color.primaryColor));
                        confirmButton.setClickable(true);
                    }

                    // Runs for each result the checked stream delivers, without reading the body.
                    // The listener is optional, and dismissal happens whether or not one is set.
                    public void onBuyResult(BaseResultBean baseResultBean) {
                        if (listener != null)
                            listener.onBuySucceeded();
                        dismiss();
                        confirmButton.setTextColor(getResources().getColor(R.color.primaryColor));
                        confirmButton.setClickable(true);
                    }

                });

    }

    /**
     * Must be set before a purchase result arrives for the caller to hear of it; null turns the
     * notification off.
     */
    public void setListener(OnBuySuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on every resume, including the first, so the balance loads when the dialog appears and
     * again after the user comes back from another screen.
     */
    @Override
    public void onResume() {
        loadBalance();
        super.onResume();
    }

    /**
     * Callback for the host, fired once for each result delivered by the purchase request, just
     * before the dialog closes.
     */
    public interface OnBuySuccessListener {
        void onBuySucceeded();
    }
}
