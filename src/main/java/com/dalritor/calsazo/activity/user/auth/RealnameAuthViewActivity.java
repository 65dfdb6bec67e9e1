/*
 * Shows the user's stored real-name record as read-only text. initView binds the three text views
 * and then calls loadAuthInfo, which requests the record with an empty parameter bean. The
 * response handler logs the whole result as JSON. It then copies the first list entry's name, type
 * name and number into the views and keeps that entry in authInfo.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.EmptyUtil;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RealnameAuthViewBean;
import com.dalritor.calsazo.bean.RequestBean;

import java.util.List;

public class RealnameAuthViewActivity extends BaseActivity {


    @BindView(R.id.realname_tv)
    TextView realnameTv;
    @BindView(R.id.id_type_tv)
    TextView idTypeTv;
    @BindView(R.id.id_number_tv)
    TextView idNumberTv;
    /**
     * Holds the first record from the last load whose data list was not empty. It stays null when
     * the list comes back empty.
     */
    RealnameAuthViewBean authInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.realnameauthview_activity;
    }

    @Override
    protected void initView() {
        setTitleText("实名认证");
        // Must run before loadAuthInfo, because the response handler writes into the bound text
        // views.
        ButterKnife.bind(this);
        loadAuthInfo();
    }

    private void loadAuthInfo() {
        RequestBean params = new RequestBean();

        ApiClient.getApiService().getUserAuth(params.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((BaseResultBean<List<RealnameAuthViewBean>>) result);
                    }

                    private void handleResult(BaseResultBean<List<RealnameAuthViewBean>> result) {
                        LogUtil.log(new Gson().toJson(result));
                        // An empty data list leaves the views as the layout set them. Any entries
                        // after the first are ignored.
                        if (!EmptyUtil.isEmpty(result.getBody().getData())) {
                            authInfo = result.getBody().getData().get(0);
                            idNumberTv.setText(authInfo.getIdentityNo());
                            idTypeTv.setText(authInfo.getIdentityTypeName());
                            realnameTv.setText(authInfo.getRealName());
                        }
                    }
                });
    }
}
