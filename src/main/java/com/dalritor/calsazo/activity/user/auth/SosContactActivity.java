/*
 * Collects an emergency contact's name, relation, phone, email and QQ number, checks them in order
 * and posts them to the addUrgent API. On success it returns RESULT_OK and closes. The relation is
 * picked from a fixed list in a ListDialog, which stores the 1-based position in relationIndex and
 * the label in relationTv. submit sends that position as a two-digit code. Clicks on the relation
 * field and on the submit button both reach onViewClicked through the binding class.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.EmptyUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.utils.ValidateUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 紧急联系人页面
 */

public class SosContactActivity extends BaseActivity {

    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.relation_tv)
    TextView relationTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.email_et)
    EditText emailEt;
    @BindView(R.id.qq_et)
    EditText qqEt;
    @BindView(R.id.commit_btn)
    Button commitBtn;
    /**
     * Order matters here: a relation's code is its position in this list plus one, so inserting or
     * reordering entries changes what the server receives.
     */
    private List<String> relations = new ArrayList<>();
    /**
     * 1-based code of the chosen relation. It starts at 1, the first entry, before any choice is
     * made.
     */
    private int relationIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.soscontact_activity;
    }

    @Override
    protected void initView() {
        setTitleText("紧急联系人");
        ButterKnife.bind(this);

        // Cleared first so that a repeated initView does not add the entries twice.
        relations.clear();
        relations.add("父亲");
        relations.add("母亲");
        relations.add("爷爷");
        relations.add("奶奶");
        relations.add("妻子");
        relations.add("儿子");
        relations.add("女儿");
        relations.add("哥哥");
        relations.add("姐姐");
        relations.add("弟弟");
        relations.add("妹妹");
        relations.add("老公");
        relations.add("男朋友");
        relations.add("女朋友");
        relations.add("闺蜜");
        relations.add("辅导员");
        relations.add("同学");
        relations.add("其它");
        relations.add("情人");
    }


    @OnClick({R.id.commit_btn, R.id.relation_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                submit();
                break;
            case R.id.relation_tv:
                com.calsazo.toolslibrary.widget.ListDialog listDialog =
                        new com.calsazo.toolslibrary.widget.ListDialog(this, relations, relationTv.getText().toString()) {
                            @Override
                            public void onItemSelected(int index, String text) {
                                // Turns the dialog's 0-based index into the 1-based code; for
                                // example, picking the first entry gives 1.
                                relationIndex = index + 1;
                                relationTv.setText(text);
                            }
                        };
                listDialog.show();
                break;
        }
    }

    private void submit() {
        // Name, phone, email and QQ are trimmed before the checks, so spaces around them neither
        // fail validation nor reach the server.
        String name = nameEt.getText().toString().trim();
        String relation = relationTv.getText().toString();
        String phone = phoneEt.getText().toString().trim();
        String email = emailEt.getText().toString().trim();
        String qq = qqEt.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入紧急联系人姓名");
        } else if (!Pattern.compile("[\u4e00-\u9fa5]+").matcher(name).matches()) {
            showMessage("请输入正确的紧急联系人姓名");
        } else if (TextUtils.isEmpty(relation)) {
            ToastUtil.show("请选择关系");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
        } else if (!ValidateUtil.isMobile(phone)) {
            showMessage("手机号格式不正确");
        } else if (TextUtils.isEmpty(email)) {
            showMessage("请输入邮箱");
        } else if (!ValidateUtil.isEmail(email)) {
            showMessage("邮箱格式不正确");
        } else if (TextUtils.isEmpty(qq)) {
            showMessage("请输入QQ号码");
        } else if (!Pattern.compile("[1-9]([0-9]{5,11})").matcher(qq).matches()) {
            showMessage("请输入正确的QQ号码");
        } else {
            // The relation code is padded below 10: code 1 is sent as the string "01", while 19,
            // the last entry, is passed as the number 19.
            RequestBean params = new RequestBean();
            params.put("realName", name);

            // 关系编号不足两位时补零
            if (relationIndex < 10)
                params.put("relation", "0" + relationIndex);
            else params.put("relation", relationIndex);

            params.put("phone", phone);
            params.put("mail", email);
            params.put("qq", qq);
            // Sent with the same fixed value on every request; no field on this page sets it.
            params.put("countryState", "86");

            ApiClient.getApiService().addUrgent(params.toString())
                    .compose(ApiClient.applySchedulersAndCheck())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver(this) {
                        @Override
                        public void onResult(Object result) {
                            handleResult((BaseResultBean) result);
                        }

                        private void handleResult(BaseResultBean result) {
                            if (!EmptyUtil.isEmpty(result.getHead())) {
                                // Success means code "0000" only. finish runs before the toast,
                                // and an empty head shows nothing at all.
                                if (result.getHead().getCode().equalsIgnoreCase("0000")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    ToastUtil.show(result.getHead().getMsg());
                                } else {
                                    ToastUtil.show(result.getHead().getMsg());
                                }
                            }
                        }
                    });
        }
    }
}
