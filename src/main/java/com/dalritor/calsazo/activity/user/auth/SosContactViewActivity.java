/*
 * Shows the user's emergency contact as a read-only form. initView binds the views, fills a fixed
 * list of relation labels, then requests the contact list from the server. The observer hands the
 * response to fillForm, which copies the first contact's fields into the views. The labels must be
 * in place before that response is handled, because fillForm maps the stored relation code onto
 * them.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.UrgentBean;

import java.util.ArrayList;
import java.util.List;

//紧急联系人
public class SosContactViewActivity extends BaseActivity {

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


    @Override
    protected int getLayoutId() {
        return R.layout.soscontact_view_activity;
    }

    @Override
    protected void initView() {
        setTitle("紧急联系人");
        ButterKnife.bind(this);

        // Cleared first so a repeated initView does not append the labels twice. The order of the
        // adds fixes each label's code, starting at 1 for the first label.
        contactTypes.clear();
        contactTypes.add("父亲");
        contactTypes.add("母亲");
        contactTypes.add("爷爷");
        contactTypes.add("奶奶");
        contactTypes.add("妻子");
        contactTypes.add("儿子");
        contactTypes.add("女儿");
        contactTypes.add("哥哥");
        contactTypes.add("姐姐");
        contactTypes.add("弟弟");
        contactTypes.add("妹妹");
        contactTypes.add("老公");
        contactTypes.add("男朋友");
        contactTypes.add("女朋友");
        contactTypes.add("闺蜜");
        contactTypes.add("辅导员");
        contactTypes.add("同学");
        contactTypes.add("其它");
        contactTypes.add("情人");

        // Called after the labels are filled so that fillForm can look up the relation.
        loadContact();
    }

    private List<String> contactTypes = new ArrayList<>();

    private void loadContact() {
        RequestBean bean = new RequestBean();
        ApiClient.getApiService()
                .getUrgentList(bean.toString())
                .compose(ApiClient.<BaseResultBean<List<UrgentBean>>>applySchedulersAndCheck())//预处理数据 data部分为 List<UrgentBean>
                .compose(this.<BaseResultBean<List<UrgentBean>>>bindToLifecycle())//绑定生命周期
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object o) {
                        fillForm((BaseResultBean<List<UrgentBean>>) o);
                    }
                });
    }

    /**
     * Expects at least one contact in the data list and uses only the first. Relation is a 1-based
     * code: "3" gives index 2, which is the label "爷爷". A code outside 1 to 19, or a non-numeric
     * one, throws here.
     */
    public void fillForm(BaseResultBean<List<UrgentBean>> bean) {
        UrgentBean urgent = bean.getBody().getData().get(0);
        nameEt.setText(urgent.getRealName());
        //设置关系
        relationTv.setText(contactTypes.get(Integer.parseInt(urgent.getRelation())-1));
        phoneEt.setText(urgent.getPhone());
        emailEt.setText(urgent.getMail());
        qqEt.setText(urgent.getQq());
    }

}
