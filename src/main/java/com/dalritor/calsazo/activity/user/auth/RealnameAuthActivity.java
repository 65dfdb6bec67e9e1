/*
 * Collects a real name, an ID type and an ID number, checks them on the device, and sends them to
 * the userAuth API. On a success code it returns RESULT_OK to its caller and closes. initView
 * binds the views and fills the ID type list that a click on the type field shows in a ListDialog.
 * The chosen text goes back into that field, and submit reads it from there. submit runs its
 * checks in order and stops at the first failure with a message, so only a form that passes every
 * check reaches the network call, whose observer is tied to this activity's lifecycle.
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
import com.calsazo.toolslibrary.utils.ClickUtil;
import com.calsazo.toolslibrary.utils.EmptyUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 实名认证页面
 */

public class RealnameAuthActivity extends BaseActivity {

    @BindView(R.id.realname_et)
    EditText realnameEt;
    @BindView(R.id.id_type_et)
    TextView idTypeEt;
    @BindView(R.id.id_number_et)
    EditText idNumberEt;
    @BindView(R.id.next_btn)
    Button nextBtn;
    /**
     * Choices shown by the ID type dialog. It is cleared before it is filled in initView, so a
     * repeated call does not add the entry twice.
     */
    private List<String> idTypes = new ArrayList<>();

    /**
     * 获取布局视图
     *
     * @return 布局视图 ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.realname_auth_activity;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        // Binding must come before the click setup below, because nextBtn stays null until the
        // views are attached.
        ButterKnife.bind(this);
        setTitleText("实名认证");
        idTypes.clear();
        idTypes.add("居民身份证");

        // The submit button is wired through ClickUtil, while the type field's click reaches
        // onViewClicked through the binding class.
        ClickUtil.setOnClick(new ClickUtil.OnClickAction<View>() {
            @Override
            public void onClick(View view) {
                submit();
            }
        }, nextBtn);
    }


    @OnClick(R.id.id_type_et)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_type_et:
                com.calsazo.toolslibrary.widget.ListDialog listDialog =
                        new com.calsazo.toolslibrary.widget.ListDialog(this, idTypes, "请选择证件类型") {
                            @Override
                            public void onItemSelected(int index, String text) {
                                idTypeEt.setText(text);
                            }
                        };
                listDialog.show();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        String realname = realnameEt.getText().toString();
        String idtype = idTypeEt.getText().toString();
        String idnumber = idNumberEt.getText().toString();

        if (TextUtils.isEmpty(realname)) {
            ToastUtil.show("请输入姓名");
        } else if (!Pattern.compile("[\u4e00-\u9fa5]+").matcher(realname).matches()) {
            showMessage("姓名格式不正确");
        } else if (TextUtils.isEmpty(idtype)) {
            ToastUtil.show("请选择证件类型");
        } else {
            // Maps the type text to a server code: the one listed type gives "1", and any other
            // text gives "21".
            String idtypecode = idtype.equalsIgnoreCase("居民身份证") ? "1" : "21";
            if (TextUtils.isEmpty(idnumber)) {
                ToastUtil.show("请输入证件号码");
            } else if (!Pattern.compile("\\d{17}[\\dxX]|\\d{15}").matcher(idnumber).matches()) {
                showMessage("证件号码格式不正确");
            } else {

                RequestBean params = new RequestBean();
                params.put("realName", realname);
                params.put("identityType", idtypecode);
                params.put("identityNo", idnumber);
                ApiClient.getApiService().userAuth(params.toString())
                        .compose(ApiClient.applySchedulersAndCheck())
                        .compose(this.bindToLifecycle())
                        .subscribe(new BaseObserver(this) {
                            @Override
                            public void onResult(Object result) {
                                handleResult((BaseResultBean) result);
                            }

                            private void handleResult(BaseResultBean result) {
                                if (!EmptyUtil.isEmpty(result.getHead())) {
                                    // Only a head code of "0000" counts as success. If the head is
                                    // empty, nothing is shown at all.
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
}
