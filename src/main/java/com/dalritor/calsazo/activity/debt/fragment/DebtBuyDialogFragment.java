/*
 * Shows a purchase confirmation dialog for one debt. It reads the price and debt id from its
 * arguments, shows the user's available balance and asks for a six-character trade password. The
 * balance is fetched again on every resume, so it is current after the user returns from the
 * recharge screen. On confirm, the password is checked first and then the balance is compared with
 * the price. This either offers a recharge prompt or submits the debt id and password. A
 * successful submit notifies the registered listener and closes the dialog.
 */
package com.dalritor.calsazo.activity.debt.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.DensityUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ConfirmDialog;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.activity.user.recharge.RechargeActivity;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.UserBalanceBean;
import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class DebtBuyDialogFragment extends RxAppCompatDialogFragment implements View.OnClickListener{


    private TextView confirmTv;
    private TextView cancelTv;
    /**
     * Price of the debt from the "price" float argument. It is compared with balance before any
     * purchase request is sent.
     */
    private float price;
    private String debtId;
    TextView balanceTv;
    EditText passwordEt;
    private Context context;
    /**
     * Parsed from the last balance response. It stays 0 until a load succeeds, so any positive
     * price is treated as unaffordable until then.
     */
    private double balance;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must carry "price" as a float and "id" as a String, because the dialog has
        // no other source for the debt.
        Bundle bundle=getArguments();
         price = bundle.getFloat("price");
        debtId = bundle.getString("id");
        View view=getActivity().getLayoutInflater().inflate(getLayoutId(),null);
        context=getActivity();
        balanceTv=(TextView)view.findViewById(R.id.blance_tv);
        passwordEt=(EditText)view.findViewById(R.id.password_ev);
        confirmTv=(TextView)view.findViewById(R.id.yes);
        cancelTv=(TextView)view.findViewById(R.id.no);
        confirmTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        // A plain Dialog with mydialogstyle is built here. The content view gets a fixed width
        // from DensityUtil.dpToPx(300) and a height that wraps its content.
        Dialog dialog=new Dialog(getActivity(),R.style.mydialogstyle);
        dialog.addContentView(view,new ViewGroup.LayoutParams(DensityUtil.dpToPx(300),ViewGroup.LayoutParams.WRAP_CONTENT));
        return  dialog;
    }

    public int getLayoutId(){
        return R.layout.debt_dialogfrgment_buy;
    }

    @Override
    public void onResume() {
        // Loading before super.onResume() refreshes the balance whenever the dialog comes back to
        // the foreground, for example after the recharge screen is closed.
        loadBalance();
        super.onResume();
    }

    private void loadBalance() {
        ApiClient.getApiService().getUserBalance(new RequestBean().toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<List<UserBalanceBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<UserBalanceBean>> resultBean) {
                        // Only the first entry of the list is used. An empty list leaves the
                        // earlier text and balance untouched.
                        if(!resultBean.getBody().getData().isEmpty()){
                            balanceTv.setText(resultBean.getBody().getData().get(0).getAvailableAmount());
                            // The same string is shown as-is and parsed to a double. For example,
                            // "120.50" is displayed unchanged and sets balance to 120.5.
                            balance=Double.parseDouble(resultBean.getBody().getData().get(0).getAvailableAmount());
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.no:
                dismiss();
                break;
            case R.id.yes:
                submitBuy();
                break;
        }
    }

    private void submitBuy() {
        String password=passwordEt.getText().toString();
        // The checks run in order: empty password, then a length other than six, then balance.
        // Only the first failing check shows a toast.
        if(TextUtils.isEmpty(password)){
            ToastUtil.showToast("请输入交易密码");
        }else if(password.length()!=6){
            ToastUtil.showToast("请输入6位交易密码");
        }else{
            // With balance 50.0 and price 80.0 the recharge prompt appears; with balance 100.0 and
            // price 80.0 the purchase is sent. Equal values go through.
            if(balance<price){
                ConfirmDialog dialog=new ConfirmDialog(context,"余额不足,立即充值"){
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        Intent intent=new Intent(DebtBuyDialogFragment.this.context,RechargeActivity.class);
                        startActivity(intent);
                    }
                };
                dialog.setPositiveText("充值");
                dialog.show();
            }else{
                RequestBean requestBean=new RequestBean();
                requestBean.put("debtId",debtId);
                requestBean.put("tradePwd",password);
                // The request body is the RequestBean's string form, carrying debtId and tradePwd.
                ApiClient.getApiService().debtSubmit(requestBean.toString())
                        .compose(ApiClient.applySchedulersAndCheck())
                        .compose(bindToLifecycle())
                        .subscribe(new BaseObserver<BaseResultBean>() {
                            @Override
                            public void onResult(BaseResultBean baseResultBean) {
                                // The listener is notified before dismiss(). The null check makes
                                // registering a listener optional.
                                if(listener!=null)listener.onSuccess();
                                dismiss();
                                confirmTv.setTextColor(getResources().getColor(R.color.primaryColor));
                                confirmTv.setClickable(true);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The confirm button is greyed out and made unclickable as soon as
                                // the request is subscribed. This blocks repeated taps from
                                // sending a second purchase while one is pending.
                                confirmTv.setTextColor(getResources().getColor(R.color.tintColor));
                                confirmTv.setClickable(false);
                                super.onSubscribe(d);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                // Restores the normal colour and clickability when the stream
                                // ends, as onResult and onError also do.
                                confirmTv.setTextColor(getResources().getColor(R.color.primaryColor));
                                confirmTv.setClickable(true);
                            }

                            // A failed purchase can be tried again.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                confirmTv.setTextColor(getResources().getColor(R.color.primaryColor));
                                confirmTv.setClickable(true);
                            }
                        });
            }
        }
    }

    /**
     * Set through setOnBuySuccessListener. Only one listener is held, and a later call replaces
     * the earlier one.
     */
    private OnBuySuccessListener listener;

    public void setOnBuySuccessListener(OnBuySuccessListener listener){
        this.listener=listener;
    }

    public interface OnBuySuccessListener{
        void onSuccess();
    }
}
