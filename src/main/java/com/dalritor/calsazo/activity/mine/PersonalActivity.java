/*
 * Shows the signed-in user's profile rows and sends taps to the pages that view or change each
 * setting. initViews and onResume fetch both the user info and the account status; the user info
 * is kept in userInfo, and the click handler ignores the rows that read it until it has arrived.
 * Rows for the trade password, bank cards and the investor page go through openAfterAccountCheck.
 * That method fetches the account status again and, before opening the target page, may instead
 * show a showConfirmThenOpen dialog for identity auth, trade password, bank card or qualified
 * investor status. Pages opened with finishRequestCode close this screen when they return OK, and
 * pages opened with refreshRequestCode reload both requests.
 */
package com.dalritor.calsazo.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.CollectionUtils;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ConfirmDialog;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.user.BindPhoneActivity;
import com.dalritor.calsazo.activity.user.ModifyAddressActivity;
import com.dalritor.calsazo.activity.user.ModifyPasswordActivity;
import com.dalritor.calsazo.activity.user.ModifyProfileActivity;
import com.dalritor.calsazo.activity.user.ModifyTradePswActivity;
import com.dalritor.calsazo.activity.user.auth.QualInvestorActivity;
import com.dalritor.calsazo.activity.user.auth.QualInvestorSuccess;
import com.dalritor.calsazo.activity.user.auth.RealnameAuthViewActivity;
import com.dalritor.calsazo.activity.user.auth.SelectUserAuthTypeActivity;
import com.dalritor.calsazo.activity.user.auth.SosContactActivity;
import com.dalritor.calsazo.activity.user.auth.SosContactViewActivity;
import com.dalritor.calsazo.activity.user.bankcard.BindBankcardActivity;
import com.dalritor.calsazo.activity.user.bankcard.MyBankCardListActivity;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.AccountStatusBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.UserInfoBean;
import com.dalritor.calsazo.navigation.ActivityNavigator;
import com.dalritor.calsazo.navigation.UserSession;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
 * 个人信息展示
 */
public class PersonalActivity extends BaseActivity {

    @BindView(R.id.headPic_iv)
    ImageView headPicIv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.personal_authrealname_ll)
    LinearLayout personalAuthrealnameLl;
    @BindView(R.id.personal_authrealname_status_tv)
    TextView personalAuthrealnameStatusTv;
    @BindView(R.id.personal_nickname_ll)
    LinearLayout personalNicknameLl;
    @BindView(R.id.personal_nickname_tv)
    TextView personalNicknameTv;
    @BindView(R.id.personal_bindphone_ll)
    LinearLayout personalBindphoneLl;
    @BindView(R.id.personal_bindphone_tv)
    TextView personalBindphoneTv;
    @BindView(R.id.personal_loginpsw_ll)
    LinearLayout personalLoginpswLl;
    @BindView(R.id.personal_loginpsw_tv)
    TextView personalLoginpswTv;
    @BindView(R.id.personal_tradepsw_ll)
    LinearLayout personalTradepswLl;
    @BindView(R.id.personal_tradepsw_tv)
    TextView personalTradepswTv;
    @BindView(R.id.personal_mybankcard_ll)
    LinearLayout personalMybankcardLl;
    @BindView(R.id.personal_mybankcard_tv)
    TextView personalMybankcardTv;
    @BindView(R.id.personal_investors_ll)
    LinearLayout personalInvestorsLl;
    @BindView(R.id.personal_investors_tv)
    TextView personalInvestorsTv;
    @BindView(R.id.personal_address_ll)
    LinearLayout personalAddressLl;
    @BindView(R.id.personal_address_tv)
    TextView personalAddressTv;
    @BindView(R.id.personal_soscontact_ll)
    LinearLayout personalSoscontactLl;
    @BindView(R.id.personal_soscontact_tv)
    TextView personalSoscontactTv;
    @BindView(R.id.logout_btn)
    Button logoutBtn;
    /**
     * First entry of the last user info response. It stays null until a load returns a non-empty
     * list, and the click handler skips the rows that read it until then.
     */
    private UserInfoBean userInfo;
    /**
     * Request codes compared in onActivityResult: an OK result for 100 finishes this screen and an
     * OK result for 101 reloads both requests. Any other code, such as the 1 used by the nickname
     * row, does nothing there.
     */
    private final int finishRequestCode = 100, refreshRequestCode = 101;
    /**
     * Set in initViews and used by openAfterAccountCheck for the login check and by
     * showConfirmThenOpen for the dialog and its intent, so both need initViews to have run.
     */
    private Context context;
    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity;
    }

    @Override
    protected void initViews() {
        setTitleText("个人中心");
        // Views are bound before the requests start, so the response callbacks find the view
        // fields set.
        ButterKnife.bind(this);
        context = this;
        loadAccountStatus();
        loadUserInfo();
    }

    /**
     * 读取用户信息
     */
    private void loadUserInfo() {
        // The request argument is the string form of a newly built RequestBean; no fields are set
        // on it here.
        final RequestBean bean = new RequestBean();
        // bindToLifecycle ends the subscription at the lifecycle event that pairs with the one
        // current at subscribe time. For example, a call made in onResume is dropped at onPause,
        // while loadAccountStatus keeps its call until the activity is destroyed.
        ApiClient.getApiService().getUserInfo(bean.toString())
                .compose(ApiClient.<BaseResultBean<List<UserInfoBean>>>applySchedulersAndCheck())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<BaseResultBean<List<UserInfoBean>>>() {
            @Override
            public void onResult(BaseResultBean<List<UserInfoBean>> userInfoBaseResultBean) {
                Gson gson = new Gson();
                LogUtil.log(gson.toJson(userInfoBaseResultBean));
                // Only the first record is used; an empty list leaves every row showing its
                // previous text.
                if (!CollectionUtils.isEmpty(userInfoBaseResultBean.getBody().getData())) {
                    userInfo = userInfoBaseResultBean.getBody().getData().get(0);
                    phoneTv.setText(userInfo.getPhone());
                    personalAuthrealnameStatusTv.setText(userInfo.getIsAuthName());
                    personalNicknameTv.setText(userInfo.getNickName());
                    // Flags are compared to "01" ignoring case. For the bind-phone and
                    // trade-password rows, any other value leaves the text unchanged instead of
                    // writing a "not set" label.
                    if ("01".equalsIgnoreCase(userInfo.getIsBindPhone())) {
                        personalBindphoneTv.setText(userInfo.getPhone());
                    }
                    if ("01".equalsIgnoreCase(userInfo.getIsSetPwd())) {
                        personalTradepswTv.setText(userInfo.getIsSetPwdName());
                    }
                    // Any value other than "01", null included, shows the not-certified label,
                    // because "01".equalsIgnoreCase(null) is false.
                    if ("01".equalsIgnoreCase(userInfo.getIsQualifiedInvestor())) {
                        personalInvestorsTv.setText("已认证");
                    } else {
                        personalInvestorsTv.setText("未认证");
                    }
                    personalAddressTv.setText(userInfo.getAddr());
                    if ("01".equalsIgnoreCase(userInfo.getIsSetUrgent())) {
                        personalSoscontactTv.setText("已设置");
                    } else {
                        personalSoscontactTv.setText("未设置");
                    }
                }
            }
        });
    }

    /**
     * 加载账户状态
     */
    private void loadAccountStatus() {
        final RequestBean bean = new RequestBean();
        ApiClient.getApiService().getAccountStatus(bean.toString())
                .compose(ApiClient.<BaseResultBean<List<AccountStatusBean>>>applySchedulersAndCheck())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseResultBean<List<AccountStatusBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<AccountStatusBean>> listBaseResultBean) {
                        // Only the first status record is read; an empty list leaves the bank card
                        // label as it was.
                        if (!listBaseResultBean.getBody().getData().isEmpty()) {
                            if ("01".equalsIgnoreCase(listBaseResultBean.getBody().getData().get(0).getIsBindCard())) {
                                personalMybankcardTv.setText("已绑定");
                            } else {
                                personalMybankcardTv.setText("未绑定");
                            }
                        }
                    }
                });

    }

    /**
     * Reloads both requests each time the screen returns, so changes made on pages opened without
     * a request code, such as the nickname editor or the dialog targets, still show up.
     */
    @Override
    protected void onResume() {
        loadUserInfo();
        loadAccountStatus();
        super.onResume();
    }

    /**
     * ButterKnife sends clicks from every listed view id to this method, which chooses the action
     * by view id.
     */
    @OnClick({R.id.personal_authrealname_ll, R.id.personal_nickname_ll, R.id.personal_bindphone_ll, R.id.personal_loginpsw_ll, R.id.personal_tradepsw_ll, R.id.personal_mybankcard_ll, R.id.personal_investors_ll, R.id.personal_address_ll, R.id.personal_soscontact_ll, R.id.logout_btn, 2131689881})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_authrealname_ll:
                // The rows that read the user info do nothing until it has loaded.
                if (userInfo == null) break;
                // An auth flag of "01" opens the read-only auth view. Any other value, including
                // empty, opens auth type selection with refreshRequestCode, so an OK return
                // reloads the rows.
                if (!TextUtils.isEmpty(userInfo.getIsAuth())) {
                    if (userInfo.getIsAuth().equalsIgnoreCase("01")) {
                        //认证查看
                        ActivityNavigator.startActivity(this, RealnameAuthViewActivity.class);
                        //认证成功 进入认证查看页面
                    } else {
                        //未认证 去认证页面
                        ActivityNavigator.startActivityForResult(this, SelectUserAuthTypeActivity.class, refreshRequestCode);
                    }
                } else {
                    ActivityNavigator.startActivityForResult(this, SelectUserAuthTypeActivity.class, refreshRequestCode);
                }
                //如果认证了进行认证查看，如果没有认证进入认证页面

                break;
            case R.id.personal_nickname_ll: {
                if (userInfo == null) break;
                // The editor receives the display label, the field key "username" and the current
                // nickname under the NAME, KEY and VALUE keys.
                Bundle bundle = new Bundle();
                bundle.putString("NAME", "昵称");
                bundle.putString("KEY", "username");
                bundle.putString("VALUE", userInfo.getNickName());
                ActivityNavigator.startActivityForResultWithExtras(this, ModifyProfileActivity.class, bundle, 1);
                break;
            }
            case R.id.personal_bindphone_ll:
                // Uses finishRequestCode, so an OK result from this page closes the personal
                // screen as well.
                ActivityNavigator.startActivityForResult(this, BindPhoneActivity.class, finishRequestCode);
                break;
            case R.id.personal_loginpsw_ll:
                ActivityNavigator.startActivityForResult(this, ModifyPasswordActivity.class, finishRequestCode);
                break;
            case R.id.personal_tradepsw_ll:
                // The account check may open the trade password page itself when no password is
                // set, and otherwise opens it as the target.
                openAfterAccountCheck(ModifyTradePswActivity.class);
                break;
            case R.id.personal_mybankcard_ll:
                //查看银行卡列表
                if (userInfo == null) break;
                // For example, auth "01" with memberType 2 runs the account check and then opens
                // the card list, while auth "01" with memberType 1 only shows a toast. Auth "00"
                // or empty shows the identity dialog instead.
                if (!TextUtils.isEmpty(userInfo.getIsAuth()) && !"00".equals(userInfo.getIsAuth())) {
                    if (userInfo.getMemberType() == 2) {
                        openAfterAccountCheck(MyBankCardListActivity.class);
                    } else {
                        ToastUtil.show("企业用户暂时无法查看");
                    }
                } else {
                    showConfirmThenOpen("您还没有认证身份", "去认证", SelectUserAuthTypeActivity.class);
                }
                break;
            case R.id.personal_investors_ll:
                //已认证 进入认证结果页面；未认证身份 弹框提示；个人用户 进入合格投资者认证页面；企业用户 无需认证
                    if (userInfo == null) break;
                    // A qualified investor still passes through the account check before the
                    // success page opens. Otherwise memberType 0 gets the identity dialog, 2 runs
                    // the check toward the investor form, and any other value gets a toast.
                    if ("01".equalsIgnoreCase(userInfo.getIsQualifiedInvestor())) {
                        openAfterAccountCheck(QualInvestorSuccess.class);
                    } else {
                        if (userInfo.getMemberType() == 0) {
                            showConfirmThenOpen("您还没有认证身份", "去认证", SelectUserAuthTypeActivity.class);
                        } else if (userInfo.getMemberType() == 2) {
                            //个人
                            openAfterAccountCheck(QualInvestorActivity.class);
                        } else {
                            ToastUtil.show("企业投资人无需认证");
                        }
                    }
                break;
            case R.id.personal_address_ll:
                // Opened with refreshRequestCode, so an OK result reloads both requests; the
                // address row itself is refreshed from the user info.
                ActivityNavigator.startActivityForResult(this, ModifyAddressActivity.class, refreshRequestCode);
                break;
            case R.id.personal_soscontact_ll:
                //1:未设置 进入设置页面 2：已设置进入查看页面
                if (userInfo == null) break;
                // Any value other than "01", null included, opens the setup page rather than the
                // view page.
                if (!"01".equalsIgnoreCase(userInfo.getIsSetUrgent())) {
                    ActivityNavigator.startActivity(this, SosContactActivity.class);
                } else {
                    ActivityNavigator.startActivity(this, SosContactViewActivity.class);
                }
                break;
            case R.id.logout_btn:
                new ConfirmDialog(this, "确定退出当前账号？") {
                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                    }

                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        //清空用户信息 SessionKey id
                        UserSession.setPid("");
                        UserSession.setSid("");
                        PersonalActivity.this.finish();
                    }
                }.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other non-OK results are ignored whatever the request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case finishRequestCode:
                    finish();
                    break;
                case refreshRequestCode:
                    loadUserInfo();
                    loadAccountStatus();
                    break;
            }
        }
    }

    /**
     * 检查登录状态及用户是否认证、设置交易密码等，通过后打开目标页面
     */
    private void openAfterAccountCheck(final Class targetClass) {
        // Does nothing unless UserSession.checkLogin returns true for this context.
        if (UserSession.checkLogin(context)) {
            final RequestBean bean = new RequestBean();
            // Status is fetched again rather than taken from userInfo, so the decision uses the
            // server state at the time of the tap.
            ApiClient.getApiService().getAccountStatus(bean.toString())
                    .compose(ApiClient.<BaseResultBean<List<AccountStatusBean>>>applySchedulersAndCheck())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseObserver<BaseResultBean<List<AccountStatusBean>>>() {
                        @Override
                        public void onResult(BaseResultBean<List<AccountStatusBean>> listBaseResultBean) {
                            if (!listBaseResultBean.getBody().getData().isEmpty()) {
                                AccountStatusBean status = listBaseResultBean.getBody().getData().get(0);
                                // Checks run in order: auth, trade password, bank card, then
                                // qualified investor for memberType 2. For example, auth "01",
                                // password "01", card "01", memberType 2 and investor "01" reach
                                // the target; the same values with investor "00" show the investor
                                // dialog instead.
                                if ("00".equals(status.getIsAuth()) || TextUtils.isEmpty(status.getIsAuth())) {
                                    //未认证 提示去认证
                                    showConfirmThenOpen("您还没有认证身份", "去认证", SelectUserAuthTypeActivity.class);
                                } else {
                                    //查看是否设置了交易密码
                                    if ("00".equals(status.getIsSetPwd())) {
                                        // A missing trade password is reported before the bank
                                        // card is checked.
                                        showConfirmThenOpen("您还没有设置交易密码", "去设置", ModifyTradePswActivity.class);
                                    } else if ("01".equals(status.getIsSetPwd())) {
                                        if ("00".equals(status.getIsBindCard())) {
                                            //企业用户
                                            if (1 == status.getMemberType()) {
                                                // With no card bound, memberType 1 only gets a
                                                // toast, while any other type gets the bind-card
                                                // dialog.
                                                PersonalActivity.this.showToast("企业用户请在网站端进行操作!");
                                            } else {
                                                showConfirmThenOpen("您还没有绑定银行卡", "去绑定", BindBankcardActivity.class);
                                            }
                                        } else if (status.getMemberType() == 2 && "00".equals(status.getIsQualifiedInvestor())) {
                                            // This dialog applies only to memberType 2 with the
                                            // flag exactly "00"; other investor values fall
                                            // through to opening the target.
                                            showConfirmThenOpen("请您先通过合格投资者资格认证后进行购买！", "去认证", QualInvestorActivity.class);
                                        } else {
                                            // A null target makes a passing check end without
                                            // opening any page.
                                            if (targetClass != null){
                                                ActivityNavigator.startActivity(PersonalActivity.this, targetClass);
                                            }
                                        }
                                    } else if (1 == status.getMemberType()) {
                                        // With a password flag that is neither "00" nor "01",
                                        // memberType 1 goes straight to the trade password page
                                        // without a dialog, while other types open the target.
                                        ActivityNavigator.startActivity(PersonalActivity.this, ModifyTradePswActivity.class);
                                    } else {
                                        if (targetClass != null) {
                                            ActivityNavigator.startActivity(PersonalActivity.this, targetClass);
                                        }
                                    }
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Builds a ConfirmDialog whose positive button, relabelled with positiveText, opens
     * targetClass with a plain startActivity and no request code. Return from that page therefore
     * triggers only the onResume reload, not onActivityResult. The negative button keeps
     * ConfirmDialog's own handling.
     */
    private void showConfirmThenOpen(String message, String positiveText, final Class targetClass) {
        ConfirmDialog dialog = new ConfirmDialog(context, message) {
            @Override
            public void onPositiveClick() {
                if (targetClass != null) {
                    // A null targetClass makes the positive button do nothing.
                    Intent intent = new Intent(PersonalActivity.this.context, targetClass);
                    PersonalActivity.this.startActivity(intent);
                }
            }
        };
        dialog.setPositiveText(positiveText);
        dialog.show();
    }
}
