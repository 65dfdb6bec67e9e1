/*
 * Company account verification: it reads a company name and credit code, checks that both are
 * present and alphanumeric, and posts them as identity type "21". When the server answers "0000",
 * it opens the company bank-card binding screen for a result, passing the same two values. If that
 * screen returns RESULT_OK under request code 100, this activity also finishes with RESULT_OK.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.EmptyUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.user.bankcard.BindBankcardCompanyActivity;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.ActivityNavigator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 企业用户
 */
public class ComUserAuthActivity extends BaseActivity {


    @BindView(R.id.realname_et)
    EditText realnameEt;
    @BindView(R.id.id_number_et)
    EditText idNumberEt;
    @BindView(R.id.next_btn)
    Button nextBtn;
    /**
     * Kept as fields so the asynchronous success callback can put the values that were submitted
     * into the next screen's extras.
     */
    String realName="";
    String idNumber="";
    /**
     * Matched in onActivityResult to recognise the result of the bank-card screen.
     */
    private final int requestCode=100;

    @Override
    protected int getLayoutId() {
        return R.layout.comuserauth_activity;
    }

    @Override
    protected void initView() {
        setTitleText("企业账户认证");
        ButterKnife.bind(this);
    }

    @OnClick(R.id.next_btn)
    public void onViewClicked() {
        submitAuth();

    }

    private void submitAuth() {
        realName = realnameEt.getText().toString();
        idNumber = idNumberEt.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show("请输入企业名称");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil.show("请输入企业社会统一信用码");
            return;
        }
        // Letters and digits only, with no length limit; "91ABC123" passes and "91-ABC" fails.
        Pattern p = Pattern.compile("[A-Za-z0-9]+");
        Matcher m = p.matcher(idNumber);
        if (!m.matches()) {
            ToastUtil.show("企业社会统一信用卡格式不正确");
            return;
        }
        RequestBean requestBean = new RequestBean();

        requestBean.put("realName", realName);
        // Identity type "21" is sent with every submission from this screen.
        requestBean.put("identityType", "21");
        requestBean.put("identityNo", idNumber);
        // bindToLifecycle ties the request to the activity's lifecycle so the observer is disposed
        // with it.
        ApiClient.getApiService().userAuth(requestBean.toString())
            .compose(ApiClient.applySchedulersAndCheck())
            .compose(bindToLifecycle())
            .subscribe(new BaseObserver(this) {
                @Override public void onResult(Object bean) {
                    handleResult((BaseResultBean) bean);
                }

                public void handleResult(BaseResultBean body) {

                    // A response without a head shows nothing and does not navigate.
                    if (!EmptyUtil.isEmpty(body.getHead())) {

                        // "0000" is treated as success; any other code only shows the server
                        // message.
                        if (body.getHead().getCode().equalsIgnoreCase("0000")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("realName", realName);
                            bundle.putString("identityNo", idNumber);
                            ActivityNavigator.startActivityForResultWithExtras(ComUserAuthActivity.this, BindBankcardCompanyActivity.class, bundle, requestCode);
                            ToastUtil.show(body.getHead().getMsg());

                        } else {
                            ToastUtil.show(body.getHead().getMsg());

                        }


                    }


                }


            });


    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the code and the result must match; a cancelled or failed binding leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }
}
