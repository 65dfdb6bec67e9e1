/*
 * Checks MineActivity for a seeded investor: first logged out, then after a LOGIN event down to
 * its three record pages and the screens its entries open, then after a LOGOUT event. page finds a
 * pager fragment by type, row binds a fresh view from a page's adapter, and opened clicks an entry
 * and reports the class of the activity it started. The session pid is cleared and restored around
 * the events, and the event posts are what make the open tab reload.
 */
package com.dalritor.calsazo.mine;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.investor;
import static com.dalritor.calsazo.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.RefreshListPage;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.common.ShareActivity;
import com.dalritor.calsazo.activity.mine.DebtActivity;
import com.dalritor.calsazo.activity.mine.MineActivity;
import com.dalritor.calsazo.activity.mine.PersonalActivity;
import com.dalritor.calsazo.activity.mine.fragment.PaymentFragment;
import com.dalritor.calsazo.activity.mine.fragment.SubscribeFragment;
import com.dalritor.calsazo.activity.mine.fragment.TransactionFragment;
import com.dalritor.calsazo.activity.user.LoginActivity;
import com.dalritor.calsazo.activity.user.recharge.RechargeActivity;
import com.dalritor.calsazo.activity.user.withdraw.WithDrawActivity;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.BidServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J30: the Mine tab shows the user's assets and records, leads to its screens, and follows login and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(MineActivity mine, Class<F> type) {
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The row of the page's list at index, bound by the page's own adapter. */
    private static View row(RefreshListPage page, int index) {
        BaseRecyclerAdapter adapter = page.getAdapter();
        RecyclerView list = page.getRecyclerView();
        // The adapter itself creates and binds the holder, so a row can be read even when the page
        // is not laid out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(index));
        adapter.bindViewHolder(holder, index);
        return holder.itemView;
    }

    private static Class<?> opened(MineActivity mine, int id) {
        click(mine, id);
        Intent next = shadowOf(mine).getNextStartedActivity();
        // Null when nothing was started or the intent names no component.
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // A class name that does not load fails the test.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loggedInShowsAssetsAndRecordsAndOpensEntriesLoggedOutLeadsToLogin() {
        Account user = investor("13930000001", 5000);
        user.nickName = "小明";
        String pid = UserSession.getPid();
        // B2415 is invested on the backend directly, while B2407 below is bought through the app's
        // ApiClient in the logged-in session.
        TestBackend.get().module(BidServices.class).invest(user, "B2415", 2000); // held from its start, repaid in 2023
        RequestBean buy = new RequestBean();
        buy.put("investAmt", 1000);
        buy.put("tradePwd", "123456");
        buy.put("bid", "B2407");
        buy.put("productId", "P2407");
        assertEquals("认购成功", ApiClient.getApiService().buyFixed(buy.toString()).blockingFirst().getHead().getMsg());

        // With the pid empty, the tab shows its login prompt and its entries lead to
        // LoginActivity.
        UserSession.setPid("");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login_tv).getVisibility());
        assertEquals(LoginActivity.class, opened(mine, R.id.mine_recharge_tv));

        UserSession.setPid(pid);
        // The LOGIN event is what makes the open tab reload for the restored pid.
        EventBusHelper.post(EventBusHelper.EventType.LOGIN);
        View screen = mine.getWindow().getDecorView();
        // total = 4000 available + B2407's 1000 and its interest to come, 7% for 90 days; B2415's 6% for 181 days received
        await(() -> text(screen, R.id.mine_total_assets_tv).equals("5017.26"));
        assertEquals("4000.00", text(screen, R.id.mine_available_amount_tv));
        assertEquals("17.26", text(screen, R.id.mine_remain_profit_tv));
        assertEquals("59.51", text(screen, R.id.mine_receive_profit_tv));
        await(() -> text(screen, R.id.mine_user_tv).equals("小明"));

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the pager is laid out, its lists load
        TransactionFragment trades = page(mine, TransactionFragment.class);
        // Only the B2407 purchase appears among the trades.
        await(() -> trades.getAdapter().getDataCount() == 1);
        assertEquals("投资", text(row(trades, 0), R.id.title_tv));
        assertEquals("-1000.00", text(row(trades, 0), R.id.price_tv));
        assertEquals("备注 : 聚财通 7 号", text(row(trades, 0), R.id.note_tv));
        SubscribeFragment invests = page(mine, SubscribeFragment.class);
        await(() -> invests.getAdapter().getDataCount() == 1);
        assertEquals("聚财通 7 号", text(row(invests, 0), R.id.name_tv));
        assertEquals("认购状态 : 认购成功", text(row(invests, 0), R.id.state_tv));
        PaymentFragment payments = page(mine, PaymentFragment.class);
        // Four repayment rows: row 0 is B2407's pending interest of 17.26 in its single period,
        // and row 3 is B2415's repaid principal of 2000.
        await(() -> payments.getAdapter().getDataCount() == 4);
        View first = row(payments, 0);
        assertEquals("聚财通 7 号 利息 17.26 待回款 期限 : 90天  (1/1)", text(first, R.id.name_tv) + " "
                + text(first, R.id.title_tv) + " " + text(first, R.id.price_tv) + " " + text(first, R.id.state_tv)
                + " " + text(first, R.id.date_tv));
        assertEquals("乐享计划 15 号 本金 2000.00 已回款", text(row(payments, 3), R.id.name_tv) + " "
                + text(row(payments, 3), R.id.title_tv) + " " + text(row(payments, 3), R.id.price_tv) + " "
                + text(row(payments, 3), R.id.state_tv));
        // A separate page built with the argument "2" and added to the activity's content view
        // lists two of those rows.
        PaymentFragment received = PaymentFragment.newInstance("2");
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, received).commitNow();
        await(() -> received.getAdapter().getDataCount() == 2);

        assertEquals(PersonalActivity.class, opened(mine, R.id.mine_personal_tv));
        assertEquals(RechargeActivity.class, opened(mine, R.id.mine_recharge_tv));
        assertEquals(WithDrawActivity.class, opened(mine, R.id.mine_withdraw_tv));
        assertEquals(DebtActivity.class, opened(mine, R.id.mine_debt_tv));
        click(mine, R.id.mine_share_tv);
        Intent share = shadowOf(mine).getNextStartedActivity();
        assertEquals(ShareActivity.class, classOf(share));
        // The share screen gets the user's phone as its code.
        assertEquals(user.phone, share.getStringExtra("code"));

        UserSession.setPid("");
        // Logging out shows the login prompt again, blanks the total to "--", hides the pager and
        // starts no screen.
        EventBusHelper.post(EventBusHelper.EventType.LOGINOUT);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login_tv).getVisibility());
        assertEquals("--", text(screen, R.id.mine_total_assets_tv));
        assertEquals(View.GONE, mine.findViewById(R.id.viewpager).getVisibility());
        assertNull(shadowOf(mine).getNextStartedActivity());
    }
}
