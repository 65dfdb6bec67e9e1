/*
 * Shows one fixed-term bid. The ID from the launching intent drives a detail request, and the
 * first entry of its result fills the header views, animates the sold-progress label and passes
 * the status to the buy button. Four fragments built from the same ID fill a tabbed pager, and the
 * scrollable layout follows whichever page is selected. Tapping buy on a loaded bid whose status
 * is "1" checks login and fetches the account status. Depending on that status, the user is sent
 * to the identity, trade-password or qualified-investor screen, or the purchase dialog opens with
 * limits taken from the loaded detail. A successful purchase broadcasts a bid-change event and
 * reloads the detail.
 */
package com.dalritor.calsazo.activity.bid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.PagerFragmentAdapter;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.DensityUtil;
import com.calsazo.toolslibrary.widget.ConfirmDialog;
import com.calsazo.toolslibrary.widget.TipDialog;
import com.dalritor.calsazo.App;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.bid.fragment.BidBuyListFragment;
import com.dalritor.calsazo.activity.bid.fragment.BidProductDesFragment;
import com.dalritor.calsazo.activity.bid.fragment.BidRepayListFragment;
import com.dalritor.calsazo.activity.bid.fragment.BuyBidDialogFragment;
import com.dalritor.calsazo.activity.bid.fragment.ProductDetailFragment;
import com.dalritor.calsazo.activity.user.ModifyTradePswActivity;
import com.dalritor.calsazo.activity.user.auth.QualInvestorActivity;
import com.dalritor.calsazo.activity.user.auth.SelectUserAuthTypeActivity;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.AccountStatusBean;
import com.dalritor.calsazo.bean.BidFixedDetailBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.widgets.ScrollableHelper;
import com.dalritor.calsazo.widgets.ScrollableLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BidDetailActivity extends BaseActivity {

    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.bid_name)
    TextView bidName;
    @BindView(R.id.bid_rate)
    TextView bidRate;
    @BindView(R.id.bid_left_price)
    TextView bidLeftPrice;
    @BindView(R.id.bid_progess_tv)
    TextView bidProgessTv;
    @BindView(R.id.bid_progress_pb)
    ProgressBar bidProgressPb;
    @BindView(R.id.bid_all_price)
    TextView bidAllPrice;
    @BindView(R.id.bid_begin_price)
    TextView bidBeginPrice;
    @BindView(R.id.bid_end_date)
    TextView bidEndDate;
    @BindView(R.id.bid_start_date)
    TextView bidStartDate;
    @BindView(R.id.bid_reback_way)
    TextView bidRebackWay;
    @BindView(R.id.buy_now)
    TextView buyNow;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Stays null until a detail response with a non-empty list arrives. The buy click checks it,
     * and buy() then reads its amounts without checking again.
     */
    private BidFixedDetailBean bidDetail;
    private Context context;
    /**
     * tabTitles and fragments are matched by index, so the title at position n labels
     * fragments.get(n). Both lists must keep the same length and order.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    private String bidId;

    @Override
    protected int getLayoutId() {
        return R.layout.bid_activity_detail;
    }

    @Override
    protected void initViews() {
        // Read before the fragments and the request are built, because each of them is keyed by
        // this ID. A missing extra leaves it null.
        bidId = getIntent().getStringExtra("bid");
        // Binding must come before loadDetail, whose result handler writes straight into the bound
        // views.
        ButterKnife.bind(this);
        context = this;

        loadDetail();

        setTitleText("详情");

        tabTitles.add("产品详情");
        tabTitles.add("产品资料");
        tabTitles.add("兑付计划");
        tabTitles.add("认购记录");

        // Kept in a local so the offset provider below can reach this page even while another tab
        // is showing.
        BidProductDesFragment productDesFragment = BidProductDesFragment.newInstance(bidId);
        fragments.add(ProductDetailFragment.newInstance(bidId));
        fragments.add(productDesFragment);
        fragments.add(BidRepayListFragment.newInstance(bidId));
        fragments.add(BidBuyListFragment.newInstance(bidId));

        // Every fragment in the list is cast to ScrollableContainer, here and in onPageSelected,
        // so each must implement it. This call covers the first page, because selecting page 0
        // while it is already current raises no onPageSelected.
        scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(0));

        PagerFragmentAdapter pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 4 is more than the three other pages any page can have, so all four fragments
        // stay created and can keep acting as scroll containers across tab switches.
        viewpager.setOffscreenPageLimit(4);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Points the layout's scroll hand-off at the page now shown. position indexes
                // fragments directly, so the list order must match the adapter's.
                scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);

        // Whatever tab is selected, the offset always comes from the BidProductDesFragment page's
        // getPageOffset.
        scrollableLayout.getHelper().setOffsetProvider(new ScrollableHelper.OffsetProvider() {
            @Override
            public float getOffset() {
                return productDesFragment.getPageOffset();
            }
        });

    }

    @OnClick(R.id.buy_now)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_now:
                // Buying proceeds only after the detail has loaded and its bid status is "1". Any
                // other status, or a tap before the response arrives, does nothing.
                if (bidDetail != null) {
                    if ("1".equals(bidDetail.getBidStatus())) {
                        buy();
                    }
                }
                break;
        }
    }


    private void loadDetail() {
        RequestBean requestBean = new RequestBean();
        requestBean.put("bid", bidId);
        // Loading and error states are shown in the page view. bindToLifecycle ends the
        // subscription when the activity's lifecycle moves on.
        ApiClient.getApiService().getFixedDetail(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver(this, BaseObserver.LOADING_TYPE.VIEW_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {

                    @Override
                    public void onResult(Object result) {
                        // The unchecked cast assumes the response body holds a list of
                        // BidFixedDetailBean.
                        handleDetail((BaseResultBean) result);
                    }

                    public void handleDetail(BaseResultBean<List<BidFixedDetailBean>> result) {
                        // Only the first entry is used. An empty list is reported through the
                        // observer's onError path, leaving the views and bidDetail as they were.
                        if (!(result.getBody().getData().isEmpty())) {
                            bidDetail = result.getBody().getData().get(0);
                            bidName.setText(bidDetail.getBidName());
                            if (bidDetail.getSubsidyRate() > 0) {
                                // With a positive subsidy the rate reads as the annual rate, a
                                // plus sign and the subsidy: annual A with subsidy S shows "A+S".
                                // A zero or negative subsidy shows the annual rate alone.
                                bidRate.setText(bidDetail.getAnnualRate() + "+" + bidDetail.getSubsidyRate());
                            } else {
                                bidRate.setText(bidDetail.getAnnualRate() + "");
                            }
                            bidLeftPrice.setText(bidDetail.getCanInvestAmt() + "");
                            bidProgessTv.setText("已售" + bidDetail.getProgress() + "%");
                            // A max of 100 makes the progress value a percentage, matching the "%"
                            // label above it.
                            bidProgressPb.setMax(100);
                            bidProgressPb.setProgress(bidDetail.getProgress());
                            bidAllPrice.setText(bidDetail.getBorrowAmt() + "元");
                            bidBeginPrice.setText(bidDetail.getMinBidAmt() + "元");
                            bidEndDate.setText(bidDetail.getDeadline() + bidDetail.getDeadlineTypeName());
                            bidStartDate.setText(bidDetail.getSubsistingBeginDate());
                            String[] repaywayArray = getResources().getStringArray(R.array.repayway);
                            // getRepayWay is treated as 1-based: 1 picks the first entry of the
                            // repayway array, 2 the second.
                            String wayName = repaywayArray[bidDetail.getRepayWay() - 1];
                            bidRebackWay.setText(wayName);
                            animateProgress(bidDetail.getProgress());

                            UserSession.setProjectStatus(buyNow, bidDetail.getBidStatus());

                        } else {
                            this.onError(new Exception("未知错误"));
                        }
                    }
                });
    }

    /**
     * Slides the sold-progress label right by the screen-width fraction given by progress, minus
     * the label's own width. The end point is capped 10dp short of the screen edge, and the label
     * never moves left. For example, with a 1080px screen and a 120px label, progress 50 gives
     * ratio 0.5, widthLeft 540 and a shift of 420. Progress 5 gives 54, which is under 120, so the
     * shift is 0.
     */
    private void animateProgress(int progress) {
        int distance;
        if (progress == 0) {
            distance = 0;
        } else {
            int labelWidth = DensityUtil.getViewWidth(bidProgessTv);

            // A fixed locale keeps the '.' that parseDouble reads below.
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            numberFormat.setMaximumFractionDigits(2);
            // Rounded to at most two decimals. An int percentage divided by 100 already fits, so
            // 37 becomes "0.37" and parses back to 0.37.
            String format = numberFormat.format((float) progress / 100);
            double ratio = Double.parseDouble(format);

            int widthLeft = (int) (App.screenWidth * ratio);
            int maxWidthLeft = App.screenWidth - DensityUtil.dp2px(10.0F);
            // Caps the end point 10dp short of the right edge. Progress 100 on 1080px, with 10dp
            // as 30px, gives 1050 instead of 1080.
            if (widthLeft > maxWidthLeft) {
                widthLeft = maxWidthLeft;
            }

            // When the end point falls within the label's own width, the label stays at its start
            // rather than moving left.
            if (widthLeft > labelWidth) {
                distance = widthLeft - labelWidth;
            } else {
                distance = 0;
            }
        }
        // 平移动画
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, distance,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);
        // Fill-after keeps the label drawn at its end position once the animation stops. The
        // view's layout position itself does not change.
        animation.setFillAfter(true);
        bidProgessTv.startAnimation(animation);
    }


    /**
     * Does nothing unless UserSession.checkLogin reports a logged-in user. The account-status
     * request is tied to DESTROY, so a response after the activity is gone is dropped. An empty
     * status list shows nothing at all.
     */
    private void buy() {
        if (UserSession.checkLogin(context)) {
            RequestBean request = new RequestBean();
            ApiClient.getApiService().getAccountStatus(request.toString())
                    .compose(ApiClient.applySchedulersAndCheck())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseObserver() {

                        @Override
                        public void onResult(Object result) {
                            handleAccountStatus((BaseResultBean) result);
                        }

                        public void handleAccountStatus(BaseResultBean<List<AccountStatusBean>> baseResultBean) {
                            if (!baseResultBean.getBody().getData().isEmpty()) {
                                AccountStatusBean account = baseResultBean.getBody().getData().get(0);
                                // An empty or "00" isAuth counts as not authenticated and leads to
                                // the identity dialog in the else branch. Only authenticated users
                                // reach the password check and then the qualification check, in
                                // that order.
                                if (!"00".equals(account.getIsAuth()) && !TextUtils.isEmpty(account.getIsAuth())) {
                                    if ("00".equals(account.getIsSetPwd())) {
                                        showDialog("您还没有设置交易密码", "设置", ModifyTradePswActivity.class);
                                    } else if (account.getMemberType() == 2 && "00".equals(account.getIsQualifiedInvestor())) {
                                        showDialog("请您先通过合格投资者资格认证后进行购买！", "认证", QualInvestorActivity.class);
                                    } else {
                                        BuyBidDialogFragment buyDialog = new BuyBidDialogFragment();
                                        buyDialog.setListener(new BuyBidDialogFragment.OnBuySuccessListener() {
                                            @Override
                                            public void onBuySucceeded() {
                                                // BID_CHANGE reaches BidListActivity.onEvent, which
                                                // refreshes the bid list, while loadDetail refreshes
                                                // this screen's amounts and status.
                                                EventBusHelper.post(EventBusHelper.EventType.BID_CHANGE);
                                                loadDetail();
                                                new TipDialog(context, "认购申请处理中,请查看认购结果").show();
                                            }
                                        });

                                        Bundle args = new Bundle();

                                        // Both amounts go through parseDouble, so they must be
                                        // numeric strings. bidDetail is non-null here because the
                                        // click handler checked it before calling buy.
                                        double maxBid = Double.parseDouble(bidDetail.getMaxBidAmt());
                                        double canInvest = Double.parseDouble(bidDetail.getCanInvestAmt());

                                        // The dialog's max is the smaller of the per-user cap and
                                        // the amount left, passed as the original string. A cap of
                                        // 50000 with 20000 left gives "20000", and equal values
                                        // pick maxBidAmt.
                                        if (maxBid > canInvest) {
                                            args.putString("max", bidDetail.getCanInvestAmt());
                                        } else {
                                            args.putString("max", bidDetail.getMaxBidAmt());
                                        }

                                        // The step amount serves as the minimum unless it exceeds
                                        // what is left. A step of 1000 with 500 left gives "500",
                                        // so the final remainder can still be bought.
                                        double minBid = Double.parseDouble(bidDetail.getStepAmount());

                                        if (minBid > canInvest) {
                                            args.putString("min",bidDetail.getCanInvestAmt() );
                                        } else {
                                            args.putString("min",bidDetail.getStepAmount() );
                                        }

                                        args.putString("bid", bidDetail.getBid());
                                        args.putString("productid", bidDetail.getProductId());

                                        buyDialog.setArguments(args);
                                        buyDialog.show(getSupportFragmentManager(), "BidBuyDialogFragment");
                                    }
                                } else {
                                    showDialog("您还没有认证身份", "认证", SelectUserAuthTypeActivity.class);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Shows a confirm dialog whose positive button, labelled buttonText, opens cls. A null cls starts
     * nothing.
     */
    private void showDialog(String msg, String buttonText, final Class cls) {

        ConfirmDialog dialog = new ConfirmDialog(context, msg) {
            @Override
            public void onPositiveClick() {
                if (cls != null) {
                    Intent intent = new Intent(context, cls);
                    startActivity(intent);
                }
            }
        };
        dialog.setPositiveText(buttonText);
        dialog.show();
    }

    @Override
    public void onReload() {
        // The detail is requested again before the base reload runs; the fragments are not
        // rebuilt.
        loadDetail();
        super.onReload();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {

    }
}
