/*
 * Keeps the tab's header and record pages in step with the login state. initView finds the views,
 * registers with EventBus and fixes the tab titles; onResume and LOGIN or LOGINOUT events call
 * refresh, which blanks the figures and, for a logged-in user, starts the asset and profile
 * requests and rebuilds the pages. shownLoggedIn records what is on screen, so onResume can tell a
 * changed login from a plain return and reload only the assets. Both requests write their results
 * straight into the header views and recommendCode, and every click first passes
 * UserSession.checkLogin.
 */
package com.dalritor.calsazo.activity.mine;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.PagerFragmentAdapter;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.CollectionUtils;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.common.ShareActivity;
import com.dalritor.calsazo.activity.mine.fragment.PaymentFragment;
import com.dalritor.calsazo.activity.mine.fragment.SubscribeFragment;
import com.dalritor.calsazo.activity.mine.fragment.TransactionFragment;
import com.dalritor.calsazo.activity.user.recharge.RechargeActivity;
import com.dalritor.calsazo.activity.user.withdraw.WithDrawActivity;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.UserAssetsBean;
import com.dalritor.calsazo.bean.UserInfoBean;
import com.dalritor.calsazo.navigation.ActivityNavigator;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The "mine" tab: the user's assets, entries to the personal centre, recharge, withdraw, my debts
 * and invitations, and the payment, subscription and transaction records as tabbed pages. Logged
 * out, it shows a login entry instead, and every entry leads to the login screen first.
 * Runs inside MainActivity's TabActivity, so it opens no dialogs of its own.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    private TextView userTv;
    private TextView loginTv;
    private TextView totalAssetsTv;
    private TextView availableAmountTv;
    private TextView remainProfitTv;
    private TextView receiveProfitTv;
    private TabLayout mTabLayout;
    private ViewPager viewpager;

    /**
     * Filled once in initView; the fragments below are replaced on every refresh and must keep the
     * same order.
     */
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * The login state the screen shows; null until the first onResume.
     */
    private Boolean shownLoggedIn;
    /**
     * The user's own invitation code, handed to the share sheet.
     */
    private String recommendCode;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity;
    }

    @Override
    protected void initView() {
        setTitleText("我的");
        // Back is off here; onKeyDown leaves all keys to MainActivity.
        setBackEnabled(false);
        backView.setVisibility(View.GONE);
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);

        userTv = (TextView) findViewById(R.id.mine_user_tv);
        loginTv = (TextView) findViewById(R.id.mine_login_tv);
        totalAssetsTv = (TextView) findViewById(R.id.mine_total_assets_tv);
        availableAmountTv = (TextView) findViewById(R.id.mine_available_amount_tv);
        remainProfitTv = (TextView) findViewById(R.id.mine_remain_profit_tv);
        receiveProfitTv = (TextView) findViewById(R.id.mine_receive_profit_tv);
        mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        loginTv.setOnClickListener(this);
        userTv.setOnClickListener(this);
        findViewById(R.id.mine_personal_tv).setOnClickListener(this);
        findViewById(R.id.mine_recharge_tv).setOnClickListener(this);
        findViewById(R.id.mine_withdraw_tv).setOnClickListener(this);
        findViewById(R.id.mine_debt_tv).setOnClickListener(this);
        findViewById(R.id.mine_share_tv).setOnClickListener(this);

        // Titles and fragments are paired by index, so showPages adds the fragments in this order.
        titles.add("回款记录");
        titles.add("我的认投");
        titles.add("交易记录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logout that posts no event (e.g. the personal centre's button) is caught here; with the
        // state unchanged, only the assets are reloaded, since recharging or withdrawing changes
        // them.
        if (shownLoggedIn == null || shownLoggedIn != UserSession.isLoggedIn()) {
            // Runs on the first resume, while shownLoggedIn is still null, and whenever
            // UserSession now disagrees with what the screen shows.
            refresh();
        } else if (shownLoggedIn) {
            // Only the assets: the name, records and invitation code stay as loaded.
            loadUserAssets();
        }
    }

    /**
     * Delivered on the main thread, so refresh can touch views; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean event) {
        if (event.type == EventBusHelper.EventType.LOGIN || event.type == EventBusHelper.EventType.LOGINOUT) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView; events posted after this no longer reach the screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back goes to MainActivity, which handles it for all tabs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, is reported unhandled, and BaseActivity's onKeyDown is not
        // called.
        return false;
    }

    /**
     * Shows the current account: its assets, name and records, or the logged-out header.
     */
    private void refresh() {
        // Recorded first, so onResume compares against the state this refresh shows.
        shownLoggedIn = UserSession.isLoggedIn();
        // Cleared so the share screen can't get the previous account's code; it stays null until
        // loadUserInfo answers.
        recommendCode = null;
        // Figures are blanked before the new requests answer, so a failed load shows "--" rather
        // than another account's amounts.
        totalAssetsTv.setText("--");
        availableAmountTv.setText("--");
        remainProfitTv.setText("--");
        receiveProfitTv.setText("--");
        if (shownLoggedIn) {
            loginTv.setVisibility(View.GONE);
            userTv.setVisibility(View.VISIBLE);
            // The session name shows at once; loadUserInfo may later replace it with the nickname.
            userTv.setText(UserSession.getUserName());
            loadUserAssets();
            loadUserInfo();
        } else {
            userTv.setVisibility(View.GONE);
            loginTv.setVisibility(View.VISIBLE);
        }
        // Runs in both cases, so logging out also drops the previous account's pages.
        showPages();
    }

    /**
     * Builds the record pages anew for the logged-in account, or drops them when logged out.
     */
    private void showPages() {
        // The old pages are removed first: the pager adapter would otherwise find them again under
        // their tags and keep showing the previous account's records.
        viewpager.setAdapter(null);
        // Empty on the first refresh and after a logged-out one, so there is nothing to remove
        // then.
        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (BaseFragment fragment : fragments) {
                // Fragments never added to a manager are skipped, since there is nothing to remove
                // for them.
                if (fragment.getFragmentManager() != null) {
                    transaction.remove(fragment);
                }
            }
            // commitNow finishes the removal before the new adapter is set, and allowing state
            // loss keeps it from throwing when a login event arrives after the activity's state
            // was saved.
            transaction.commitNowAllowingStateLoss();
            fragments.clear();
        }
        if (shownLoggedIn) {
            // "" asks each list for all statuses.
            fragments.add(PaymentFragment.newInstance(""));
            fragments.add(SubscribeFragment.newInstance(""));
            fragments.add(TransactionFragment.newInstance(""));
            // Titles and fragments are paired by index: page 0 is 回款记录 with PaymentFragment, page
            // 2 is 交易记录 with TransactionFragment.
            viewpager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragments, titles));
            // With three pages, a limit of 3 keeps every page alive, so switching tabs doesn't
            // rebuild a list.
            viewpager.setOffscreenPageLimit(3);
            // Creates one tab per page of the new adapter.
            mTabLayout.setupWithViewPager(viewpager);
            mTabLayout.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
        }
    }

    private void loadUserAssets() {
        // An empty request; its toString() is what the API call receives.
        RequestBean bean = new RequestBean();
        // The call goes through ApiClient.applySchedulersAndCheck and is tied to this activity's
        // lifecycle by bindToLifecycle before onResult sees it.
        ApiClient.getApiService().getUserAssets(bean.toString())
                .compose(ApiClient.<BaseResultBean<List<UserAssetsBean>>>applySchedulersAndCheck())
                .compose(this.<BaseResultBean<List<UserAssetsBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<List<UserAssetsBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<UserAssetsBean>> result) {
                        // Only the first entry is shown; an empty list leaves "--".
                        if (CollectionUtils.isNotEmpty(result.getBody().getData())) {
                            UserAssetsBean assets = result.getBody().getData().get(0);
                            totalAssetsTv.setText(assets.getTotalAssets());
                            availableAmountTv.setText(assets.getAvailableAmount());
                            remainProfitTv.setText(assets.getRemainProfit());
                            receiveProfitTv.setText(assets.getReceiveProfit());
                        }
                    }
                });
    }

    private void loadUserInfo() {
        RequestBean bean = new RequestBean();
        // Same pipeline as loadUserAssets, for the profile.
        ApiClient.getApiService().getUserInfo(bean.toString())
                .compose(ApiClient.<BaseResultBean<List<UserInfoBean>>>applySchedulersAndCheck())
                .compose(this.<BaseResultBean<List<UserInfoBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<List<UserInfoBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<UserInfoBean>> result) {
                        // An empty list keeps the session name and leaves recommendCode null.
                        if (CollectionUtils.isNotEmpty(result.getBody().getData())) {
                            UserInfoBean userInfo = result.getBody().getData().get(0);
                            // The share entry passes this code from now on.
                            recommendCode = userInfo.getMyRecommendCode();
                            // A blank nickname keeps the session name in the header.
                            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                                userTv.setText(userInfo.getNickName());
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Logged out, every entry opens the login screen instead.
        if (!UserSession.checkLogin(this)) {
            return;
        }
        // The login link needs no case: logged out, checkLogin has already returned, and logged
        // in, the link is hidden.
        switch (v.getId()) {
            case R.id.mine_user_tv:
            case R.id.mine_personal_tv:
                // The name and the personal-centre entry open the same screen.
                ActivityNavigator.startActivity(this, PersonalActivity.class);
                break;
            case R.id.mine_recharge_tv:
                ActivityNavigator.startActivity(this, RechargeActivity.class);
                break;
            case R.id.mine_withdraw_tv:
                ActivityNavigator.startActivity(this, WithDrawActivity.class);
                break;
            case R.id.mine_debt_tv:
                ActivityNavigator.startActivity(this, DebtActivity.class);
                break;
            case R.id.mine_share_tv: {
                Intent intent = new Intent(this, ShareActivity.class);
                // Null until loadUserInfo answers, so an early tap passes a null code.
                intent.putExtra("code", recommendCode);
                startActivity(intent);
                break;
            }
        }
    }
}
