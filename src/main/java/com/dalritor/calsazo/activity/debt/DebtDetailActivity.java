/*
 * Shows one transferable debt's summary and lets a logged-in user buy it. On creation it reads the
 * "id" extra, requests the summary for that id and builds a two-tab pager of detail fragments,
 * keeping the ScrollableLayout pointed at whichever page is selected. The buy button acts only
 * after a summary has loaded and its debt status equals 2. It then fetches the account status and
 * either prompts the user to authenticate, prompts them to set a trade password, or opens the
 * purchase dialog. A successful purchase reloads the summary and posts a DEBT_CHANGE event, which
 * DebtListActivity handles by refreshing its list.
 */
package com.dalritor.calsazo.activity.debt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.PagerFragmentAdapter;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.widget.ConfirmDialog;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.debt.fragment.DebtBuyDialogFragment;
import com.dalritor.calsazo.activity.debt.fragment.DebtDetailPeriodFragment;
import com.dalritor.calsazo.activity.debt.fragment.DebtProductDetailFragment;
import com.dalritor.calsazo.activity.user.ModifyTradePswActivity;
import com.dalritor.calsazo.activity.user.auth.SelectUserAuthTypeActivity;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.AccountStatusBean;
import com.dalritor.calsazo.bean.DebtListBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.widgets.ScrollableLayout;
import com.dalritor.calsazo.widgets.ScrollableHelper.ContentPage;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class DebtDetailActivity extends BaseActivity {


    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.debt_name)
    TextView debtName;
    @BindView(R.id.debt_rate)
    TextView debtRate;
    @BindView(R.id.debt_left_price)
    TextView debtLeftPrice;
    @BindView(R.id.debt_date_line)
    TextView debtDateLine;
    @BindView(R.id.debt_all_price)
    TextView debtAllPrice;
    @BindView(R.id.buy_now)
    TextView buyNow;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;


    private Context context;
    /**
     * Titles and fragments are index-aligned: entry i of each belongs to pager position i, and the
     * page listener looks fragments up by that position.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Taken from the "id" intent extra and sent both with the summary request and to each
     * fragment; it is null if the extra is absent.
     */
    private String debtId;
    /**
     * Stays null until the first non-empty summary response, and the buy button checks it before
     * using it.
     */
    private DebtListBean debt;

    @Override
    protected int getLayoutId() {
        return R.layout.debt_activity_detail;
    }

    @Override
    protected void initView() {
        // Read first because the request started below and both fragments need the id.
        debtId = getIntent().getStringExtra("id");
        ButterKnife.bind(this);
        context = this;
        // Called after binding because the result handler writes into the bound text views.
        loadDebtDetail();
        requestPermissions(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        setTitleText("详情");
        tabTitles.add("项目详情");
        tabTitles.add("转让期次");
        fragments.add(DebtProductDetailFragment.newInstance(debtId));
        fragments.add(DebtDetailPeriodFragment.newInstance(debtId));
        // Set explicitly because onPageSelected does not fire for the starting page; the cast
        // needs every fragment in the list to implement ContentPage, or it throws
        // ClassCastException.
        scrollableLayout.getHelper().setCurrentPage((ContentPage) fragments.get(0));
        PagerFragmentAdapter pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so swiping between tabs
        // does not rebuild either one.
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the scroll helper tracking the visible page, so header scrolling follows
                // whichever tab is showing.
                scrollableLayout.getHelper().setCurrentPage((ContentPage) fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
    }


    @OnClick(R.id.buy_now)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_now:
                // Does nothing, with no message, until a summary has loaded or while its status
                // code is anything other than 2.
                if (debt == null || debt.getDebtStatus() != 2) {
                    return;
                }
                buyDebt();
                break;
        }
    }

    /**
     * Requests the summary for debtId with view-level loading and error states, tied to the
     * activity lifecycle. It also runs from onReload and after a successful purchase, refreshing
     * the header and the button state.
     */
    private void loadDebtDetail() {
        RequestBean request = new RequestBean();
        request.put("debtId", debtId);
        ApiClient.getApiService().getCanDebtAmountByDebtId(request.toString())
                .compose(ApiClient.applySchedulersAndCheck()).compose(bindToLifecycle()).subscribe(new BaseObserver(this, BaseObserver.LOADING_TYPE.VIEW_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {
            @Override
            public void onResult(Object result) {
                handleResult((BaseResultBean<List<DebtListBean>>) result);
            }

            public void handleResult(BaseResultBean<List<DebtListBean>> response) {
                // Only the first element is used; an empty list goes through onError as an unknown
                // error, so the error view shows instead of an empty header.
                if (!response.getBody().getData().isEmpty()) {
                    debt = response.getBody().getData().get(0);
                    debtName.setText(debt.getBidName());
                    // With a positive subsidy the text is the annual rate, a plus sign, then the
                    // subsidy rate; otherwise it is the annual rate alone. Unlike the list screen,
                    // no percent signs are added.
                    if (debt.getSubsidyRate() > 0) {
                        debtRate.setText(debt.getAnnualRate() + "+" + debt.getSubsidyRate());
                    } else {
                        debtRate.setText(debt.getAnnualRate() + "");
                    }
                    debtLeftPrice.setText(debt.getSellAmount() + "");
                    // Shows progress as current over total periods, so period 3 of 12 reads
                    // "3/12".
                    debtDateLine.setText(debt.getCurrentPeriod() + "/" + debt.getTotalPeriod());
                    debtAllPrice.setText(debt.getAmount() + "元");
                    // The button's look comes from the same status code that the click guard
                    // checks.
                    UserSession.setDebtStatusByCode(buyNow, debt.getDebtStatus());
                } else {
                    onError(new Exception("未知错误"));
                }
            }
        });
    }


    /**
     * Runs only when checkLogin passes. The account-status request uses the default observer and
     * is disposed when the activity is destroyed.
     */
    private void buyDebt() {
        if (UserSession.checkLogin(context)) {
            RequestBean request = new RequestBean();
            ApiClient.getApiService().getAccountStatus(request.toString())
                    .compose(ApiClient.applySchedulersAndCheck()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver() {
                @Override
                public void onResult(Object result) {
                    handleResult((BaseResultBean<List<AccountStatusBean>>) result);
                }

                public void handleResult(BaseResultBean<List<AccountStatusBean>> response) {
                    // An empty account-status list leaves the screen unchanged, with no dialog or
                    // message.
                    if (!response.getBody().getData().isEmpty()) {
                        AccountStatusBean accountStatusBean = response.getBody().getData().get(0);
                        // Authentication is checked first: "00" or an empty value leads to the
                        // auth-type screen, and the trade-password check runs only once that
                        // passes.
                        if ("00".equals(accountStatusBean.getIsAuth()) || TextUtils.isEmpty(accountStatusBean.getIsAuth())) { //未认证过
                            showDialogThenNavigate("您还没有认证身份", "认证", SelectUserAuthTypeActivity.class);
                        } else {
                            // A password flag of "00" leads to the trade-password screen; any
                            // other value continues to the purchase dialog.
                            if ("00".equals(accountStatusBean.getIsSetPwd())) {
                                showDialogThenNavigate("您还没有设置交易密码", "设置", ModifyTradePswActivity.class);
                            } else {
                                DebtBuyDialogFragment dialog = new DebtBuyDialogFragment();
                                // After a purchase, the detail reload refreshes the remaining
                                // amount and status here, and the posted event makes the list
                                // screen refresh.
                                dialog.setOnBuySuccessListener(new DebtBuyDialogFragment.OnBuySuccessListener() {
                                    @Override
                                    public void onSuccess() {
                                        loadDebtDetail();
                                        EventBusHelper.post(EventBusHelper.EventType.DEBT_CHANGE);
                                        showToast("购买成功!");
                                    }
                                });
                                Bundle bundle = new Bundle();
                                // The sell amount is a string parsed into a float for the dialog,
                                // so a non-numeric value throws here.
                                bundle.putFloat("price", Float.parseFloat(debt.getSellAmount()));
                                bundle.putString("id", debt.getDebtId());
                                dialog.setArguments(bundle);
                                dialog.show(getSupportFragmentManager(), "DebtBuyDialogFragment");
                            }
                        }
                    }

                }
            });
        }
    }


    /**
     * Shows a confirm dialog whose positive button opens targetActivity; with a null target, the
     * positive click opens nothing.
     */
    private void showDialogThenNavigate(String message, String buttonText, final Class targetActivity) {
        ConfirmDialog dialog = new ConfirmDialog(context, message) {
            @Override
            public void onPositiveClick() {
                if (targetActivity != null) {
                    Intent intent = new Intent(DebtDetailActivity.this.context, targetActivity);
                    DebtDetailActivity.this.startActivity(intent);
                }
            }
        };
        dialog.setPositiveText(buttonText);
        dialog.show();
    }


    /**
     * Restarts the summary request before the base reload handling runs.
     */
    @Override
    public void onReload() {
        loadDebtDetail();
        super.onReload();
    }
}
