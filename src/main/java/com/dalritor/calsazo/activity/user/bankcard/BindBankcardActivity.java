/*
 * Collects a bank card to bind and submits it with the user's identity number. On start it
 * requests the real-name record to keep its identity number, and it wires the submit button.
 * Tapping the bank field opens ApplyBankcardListActivity under request 100, whose result sets the
 * bank name and abbreviation. A submit that passes validation sends the card. A success code then
 * opens RealnamePayActivity under request 200 with the returned phone and bind id. When that
 * screen reports success, this one also finishes with RESULT_OK.
 */
package com.dalritor.calsazo.activity.user.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.ObjectUtil;
import com.calsazo.toolslibrary.utils.RegexUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.utils.ViewClickUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RealnameAuthViewBean;
import com.dalritor.calsazo.bean.RealnamePaySmsCodeBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.ActivityNavigator;

import java.util.List;

public class BindBankcardActivity extends BaseActivity {

    /**
     * Set only by the result of request 100. bankAbbreviation is what the bind request sends;
     * bankcardType only fills the text view.
     */
    String bankcardType = "";
    String bankAbbreviation = "";
    /**
     * Filled by handleRealnameResult. A submit made before that response arrives sends the initial
     * value.
     */
    String identityNo = "" ;

    @BindView(R.id.bankcard_type_tv)
    TextView bankcardTypeTv;
    @BindView(R.id.bankcard_number_et)
    EditText bankcardNumberEt;
    @BindView(R.id.bankcard_name_et)
    EditText bankcardNameEt;
    @BindView(R.id.bankcard_phone_et)
    EditText bankcardPhoneEt;
    @BindView(R.id.commit_btn)
    Button commitBtn;


    @Override
    protected int getLayoutId() {
        return R.layout.bindbankcard_activity;
    }

    @Override
    protected void initView() {
        setTitle("添加银行卡");
        ButterKnife.bind(this);
        loadRealnameInfo();
        // The submit button is wired through ViewClickUtil rather than @OnClick. Its callback runs
        // the validation and request in submitBankcard.
        ViewClickUtil.setOnClick(new ViewClickUtil.OnClickCallback<View>() {
            @Override
            public void onClick(View view) {
                submitBankcard();
            }
        }, commitBtn);
    }

    @OnClick({R.id.bankcard_type_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bankcard_type_tv:
                ActivityNavigator.startActivityForResult(this, ApplyBankcardListActivity.class,100);
                break;
        }
    }

    private void submitBankcard() {
        final String cardNo = bankcardNumberEt.getText().toString();
        final String realName = bankcardNameEt.getText().toString();
        final String phone = bankcardPhoneEt.getText().toString();

        // The checks run in this order and stop at the first failure, so only one toast shows. The
        // order is: bank chosen, card number, holder name, phone present, then phone format
        // checked by RegexUtil.
        if (TextUtils.isEmpty(bankcardTypeTv.getText().toString())) {
            ToastUtil.show("请先选择银行");
        } else if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.show("请输入银行卡号");
        } else if (TextUtils.isEmpty(realName)) {
            ToastUtil.show("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入银行预留手机号");
        } else if(!RegexUtil.isPhoneNumber(phone)){
            showToast("手机号格式不正确");
        }else {
            RequestBean bean = new RequestBean();
            bean.put("bankAbbreviation", bankAbbreviation);
            bean.put("cardNo", cardNo);
            bean.put("realName", realName);
            bean.put("phone", phone);
            // identityType, cardType and cardProp are fixed string values sent with every bind.
            bean.put("identityType", "1");
            bean.put("identityNo", identityNo);

            bean.put("cardType", "1");
            bean.put("cardProp", "0");

            ApiClient.getApiService()
                    .bindCard4Element(bean.toString())
                    .compose(ApiClient.<BaseResultBean<List<RealnamePaySmsCodeBean>>>applySchedulersAndCheck())//预处理数据 data部分为 List<RealnamePaySmsCodeBean>
                    .compose(this.<BaseResultBean<List<RealnamePaySmsCodeBean>>>bindToLifecycle())//绑定生命周期
                    .subscribe(new BaseObserver(this) {
                        @Override
                        public void onResult(Object o) {
                           handleBindResult((BaseResultBean<List<RealnamePaySmsCodeBean>>) o);
                        }
                    });

        }
    }


    /**
     * Acts only when the head is not empty. A head code of "0000", compared without case, counts
     * as success; any other code only shows the server message. On success it expects the body
     * data to hold at least one entry whose own data list also holds at least one. It takes the
     * phone and bind id from the first of each.
     */
    public void handleBindResult(BaseResultBean<List<RealnamePaySmsCodeBean>> bean){
        if(!ObjectUtil.isEmpty(bean.getHead())){
            if(bean.getHead().getCode().equalsIgnoreCase("0000")) {
                String phone = bean.getBody().getData().get(0).getData().get(0).getPhone();
                String bindId = bean.getBody().getData().get(0).getData().get(0).getBindId();
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("bindId", bindId);

                ActivityNavigator.startActivityForResultWithExtras(this, RealnamePayActivity.class, bundle,200);
                // Shown after starting the next screen, so the success message appears as that
                // screen opens.
                ToastUtil.show(bean.getHead().getMsg());
            }else{
                //其他情况直接给予提示不允许提交
                ToastUtil.show(bean.getHead().getMsg());
            }
        }
    }

    private void loadRealnameInfo() {
        RequestBean bean = new RequestBean();
        ApiClient.getApiService()
                .getUserAuth(bean.toString())
                .compose(ApiClient.<BaseResultBean<List<RealnameAuthViewBean>>>applySchedulersAndCheck())//预处理数据 data部分为 List<RealnameAuthViewBean>
                .compose(this.<BaseResultBean<List<RealnameAuthViewBean>>>bindToLifecycle())//绑定生命周期
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object o) {
                        handleRealnameResult((BaseResultBean<List<RealnameAuthViewBean>>) o);
                    }
                });
    }


    /**
     * Logs the whole response as JSON, then keeps the identity number of the first record. An
     * empty data list leaves identityNo unchanged.
     */
    public void handleRealnameResult(BaseResultBean<List<RealnameAuthViewBean>> bean)
    {
        LogUtil.log(new Gson().toJson(bean));
        if (!ObjectUtil.isEmpty(bean.getBody().getData())) {
            RealnameAuthViewBean realname = bean.getBody().getData().get(0);//返回身份证等内容
            identityNo = realname.getIdentityNo();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A result for 100 that carries no data is ignored. The code 100 must match the one
            // used in onViewClicked, and 200 must match the one passed in handleBindResult.
            if(requestCode==100&&data!=null) {//从银行卡支持列表返回信息
                bankcardType = data.getStringExtra("bankcard_type");
                bankAbbreviation = data.getStringExtra("bankAbbreviation");
                bankcardTypeTv.setText(bankcardType);
            }else if(requestCode==200){
                // 短信验证页返回成功，结束当前界面
                setResult(Activity.RESULT_OK);
                finish();
            }

        }
    }
}
