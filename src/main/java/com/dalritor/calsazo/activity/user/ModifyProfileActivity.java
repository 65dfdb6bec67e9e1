/*
 * Edits the user's nickname. The caller passes VALUE, NAME and KEY extras; NAME becomes both the
 * toolbar title and the label, and VALUE prefills the edit box. The toolbar's save action
 * validates the text and sends it as nickName to updateUser. The screen closes only when the
 * response head's code is "0000"; otherwise the server's message is shown.
 */
package com.dalritor.calsazo.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.ObjectUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RequestBean;

import java.util.regex.Pattern;

public class ModifyProfileActivity extends BaseActivity {
    private TextView nameTv;
    private EditText valueEt;

    private String value = "";
    private String name = "";
    private String key = "";

    @Override
    protected int getLayoutId() {
        return R.layout.modifyprofile_activity;
    }

    @Override
    protected void initViews() {
        value = getIntent().getStringExtra("VALUE");
        name = getIntent().getStringExtra("NAME");
        key = getIntent().getStringExtra("KEY");

        // Must follow the extras reads, because setupToolbarAndFields uses name and value.
        setupToolbarAndFields();
    }

    protected void setupToolbarAndFields() {
        setupToolbar(name, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               validateAndSave();
            }
        });
        nameTv = (TextView) findViewById(R.id.name_tv);
        nameTv.setText(name);
        valueEt = (EditText) findViewById(R.id.et_value);
        valueEt.setText(value);
        // Places the cursor at the end of the prefilled text, for example at index 6 for a
        // 6-character value.
        valueEt.setSelection(value.length());
    }

    private void validateAndSave() {
        // Empty text gets its own toast before the pattern check, even though the pattern would
        // reject it as well.
        if(valueEt.getText().toString().equalsIgnoreCase("")){
            showToast("请输入用户名!");
        }else {
            // Accepts 4 to 20 characters, each an ASCII letter or digit, '_', or a CJK ideograph
            // from U+4E00 to U+9FA5. For example, "ab12" passes and "abc" fails.
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]{4,20}$");
            if(pattern.matcher(valueEt.getText().toString()).matches()){
                // The text is trimmed before sending. The pattern admits no spaces, so matching
                // text already has none at either end.
                updateNickName(valueEt.getText().toString().trim());
            }else {
                showToast("请输入4-20位的字母、数字、汉字或下划线");
            }
        }
    }

    private void updateNickName(String nickName){
        RequestBean requestBean = new RequestBean();
        requestBean.put("nickName",nickName);
        ApiClient.getApiService().updateUser(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>(this) {
                    @Override
                    public void onResult(BaseResultBean baseResultBean) {
                        handleResult(baseResultBean);
                    }

                    public void handleResult(BaseResultBean baseResultBean) {
                        LogUtil.log("xx",new Gson().toJson(baseResultBean));
                        // A missing head shows no toast and leaves the screen open.
                        if(!ObjectUtil.isEmpty(baseResultBean.getHead())){
                            // Only the code "0000" counts as success, and the comparison ignores
                            // case.
                            if(baseResultBean.getHead().getCode().equalsIgnoreCase("0000")){
                                finish();
                                ToastUtil.show("修改成功");
                            }else {
                                ToastUtil.show(baseResultBean.getHead().getMsg());
                            }
                        }
                    }
                });
    }
}
