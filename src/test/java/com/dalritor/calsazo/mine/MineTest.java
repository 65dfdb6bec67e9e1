package com.dalritor.calsazo.mine;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.Backend;
import backend.Record;
import backend.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J30: the Mine tab shows the user's assets and records, leads to its screens, and follows login and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static Record record(Account a, String kind, double amount, String status, String... detail) {
        Record r = new Record(kind, amount, status);
        for (int i = 0; i < detail.length; i += 2) {
            r.detail.addProperty(detail[i], detail[i + 1]);
        }
        a.records.add(r);
        return r;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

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
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(index));
        adapter.bindViewHolder(holder, index);
        return holder.itemView;
    }

    private static Class<?> opened(MineActivity mine, int id) {
        click(mine, id);
        Intent next = shadowOf(mine).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loggedInShowsAssetsAndRecordsAndOpensEntriesLoggedOutLeadsToLogin() {
        Backend backend = TestBackend.get();
        Account user = backend.addUser("13930000001", "secret1");
        user.nickName = "小明";
        user.balance = 700;
        record(user, "recharge", 2000, "2");
        record(user, "buyBid", -1000, "2", "bidName", "稳盈1号", "profit", "60");
        record(user, "repay", 515, "2", "bidName", "稳盈1号", "principal", "500", "profit", "15");
        record(user, "withdraw", -300, "1");

        UserSession.setPid("");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login_tv).getVisibility());
        assertEquals(LoginActivity.class, opened(mine, R.id.mine_recharge_tv));

        Session session = backend.login(user.phone);
        UserSession.setSid(session.sid);
        UserSession.setPid(session.pid);
        EventBusHelper.post(EventBusHelper.EventType.LOGIN);
        // total = 700 available + 300 withdrawing + 500 principal and 45 interest still to come
        await(() -> text(mine.getWindow().getDecorView(), R.id.mine_total_assets_tv).equals("1545.00"));
        assertEquals("700.00", text(mine.getWindow().getDecorView(), R.id.mine_available_amount_tv));
        assertEquals("45.00", text(mine.getWindow().getDecorView(), R.id.mine_remain_profit_tv));
        assertEquals("15.00", text(mine.getWindow().getDecorView(), R.id.mine_receive_profit_tv));
        await(() -> text(mine.getWindow().getDecorView(), R.id.mine_user_tv).equals("小明"));

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the pager is laid out, its lists load
        TransactionFragment trades = page(mine, TransactionFragment.class);
        await(() -> trades.getAdapter().getDataCount() == 4);
        assertEquals("提现", text(row(trades, 0), R.id.title_tv));
        assertEquals("300.00", text(row(trades, 0), R.id.price_tv)); // in process: no sign
        assertEquals("+515.00", text(row(trades, 1), R.id.price_tv));
        assertEquals("-1000.00", text(row(trades, 2), R.id.price_tv));
        SubscribeFragment invests = page(mine, SubscribeFragment.class);
        await(() -> invests.getAdapter().getDataCount() == 1);
        assertEquals("稳盈1号", text(row(invests, 0), R.id.name_tv));
        assertEquals("认购状态 : 认购成功", text(row(invests, 0), R.id.state_tv));
        PaymentFragment payments = page(mine, PaymentFragment.class);
        await(() -> payments.getAdapter().getDataCount() == 1);
        assertEquals("本息", text(row(payments, 0), R.id.title_tv));
        assertEquals("已回款", text(row(payments, 0), R.id.state_tv));

        assertEquals(PersonalActivity.class, opened(mine, R.id.mine_personal_tv));
        assertEquals(RechargeActivity.class, opened(mine, R.id.mine_recharge_tv));
        assertEquals(WithDrawActivity.class, opened(mine, R.id.mine_withdraw_tv));
        assertEquals(DebtActivity.class, opened(mine, R.id.mine_debt_tv));
        click(mine, R.id.mine_share_tv);
        Intent share = shadowOf(mine).getNextStartedActivity();
        assertEquals(ShareActivity.class, classOf(share));
        assertEquals(user.phone, share.getStringExtra("code"));

        UserSession.setPid("");
        EventBusHelper.post(EventBusHelper.EventType.LOGINOUT);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login_tv).getVisibility());
        assertEquals("--", text(mine.getWindow().getDecorView(), R.id.mine_total_assets_tv));
        assertEquals(View.GONE, mine.findViewById(R.id.viewpager).getVisibility());
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void recordPageListsOnlyTheStatusItAsksFor() {
        Backend backend = TestBackend.get();
        Account user = backend.addUser("13930000002", "secret1");
        record(user, "recharge", 100, "2");
        record(user, "withdraw", -50, "3");
        record(user, "recharge", 200, "3");
        Session session = backend.login(user.phone);
        UserSession.setSid(session.sid);
        UserSession.setPid(session.pid);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();

        TransactionFragment failed = TransactionFragment.newInstance("3");
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, failed).commitNow();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        await(() -> failed.getAdapter().getDataCount() > 0);
        assertEquals(2, failed.getAdapter().getDataCount());
        assertEquals("200.00", text(row(failed, 0), R.id.price_tv));
        assertEquals("交易失败", text(row(failed, 0), R.id.state_tv));
        assertEquals("提现", text(row(failed, 1), R.id.title_tv));
    }
}
