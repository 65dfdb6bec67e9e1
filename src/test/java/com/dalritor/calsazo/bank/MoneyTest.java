/*
 * Tests recharging through withhold pay and withdrawing to the safe card, checking both the
 * screens and the balance and records the backend keeps on the Account. Cards are picked in a list
 * activity whose result is delivered back to the form, and every submit types an amount and a
 * password and makes a throttled tap. Success on recharge shows a dialog, which tip reads, while
 * withdraw finishes with a toast. Refused attempts must leave balance and records unchanged, which
 * each checks test asserts at its end.
 */
package com.dalritor.calsazo.bank;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.clickThrottled;
import static com.dalritor.calsazo.TestBackend.type;
import static com.dalritor.calsazo.bank.BankSteps.bank;
import static com.dalritor.calsazo.bank.BankSteps.deliver;
import static com.dalritor.calsazo.TestBackend.identified;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static com.dalritor.calsazo.bank.BankSteps.open;
import static com.dalritor.calsazo.bank.BankSteps.row;
import static com.dalritor.calsazo.bank.BankSteps.awaitRows;
import static com.dalritor.calsazo.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.mine.MineActivity;
import com.dalritor.calsazo.activity.user.bankcard.RealnamePayActivity;
import com.dalritor.calsazo.activity.user.recharge.RechargeActivity;
import com.dalritor.calsazo.activity.user.recharge.RechargeBankCardListActivity;
import com.dalritor.calsazo.activity.user.recharge.RechargeWithHoldBankListActivity;
import com.dalritor.calsazo.activity.user.withdraw.BankcardWithDrawListActivity;
import com.dalritor.calsazo.activity.user.withdraw.WithDrawActivity;

import backend.Account;
import backend.Record;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J21 recharge by withhold pay and J22 withdraw to the safe card, with the balance the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Every account here has trade password "123456", so the steps can refuse a wrong or short
     * one.
     */
    private static Account withTradePassword(String phone) {
        Account a = identified(loggedIn(phone));
        a.tradePassword = "123456";
        return a;
    }

    /** Picks the card at position in the recharge card list, as the user does from the recharge form. */
    private static RechargeBankCardListActivity pickRechargeCard(RechargeActivity recharge, int cards, int position) {
        click(recharge, R.id.chose_bank_ll);
        RechargeBankCardListActivity list = open(recharge, RechargeBankCardListActivity.class);
        awaitRows(list, cards, true);
        row(list, position).performClick();
        return list;
    }

    /** Types the amount and the trade password and taps the button (past its one-tap-a-second throttle). */
    private static void submit(Activity activity, int amountId, String amount, String password, int button) {
        type(activity, amountId, amount);
        type(activity, R.id.password_ev, password);
        clickThrottled(activity, button);
    }

    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the message of the latest dialog only while it is showing, otherwise "", so
        // await can compare against a string directly.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString() : "";
    }

    @Test
    public void rechargeFromAnAuthorisedCard() {
        Account a = withTradePassword("16606180021");
        JsonObject icbc = bank().addCard(a, "ICBC", "6222021001000000015", "13912340021");
        icbc.addProperty("isAuthPay", "01");
        bank().addCard(a, "HXB", "6226300000000000077", "13912340021"); // no withhold pay at this bank
        bank().addCard(a, "CMB", "6214830000000000031", "13912340021");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();

        click(recharge, R.id.base_right);
        RechargeWithHoldBankListActivity banks = open(recharge, RechargeWithHoldBankListActivity.class);
        // The withhold bank list has 11 rows and no footer.
        awaitRows(banks, 11, false);
        assertEquals("中国农业银行", text(row(banks, 1), R.id.name));
        // The limits are shown in units of ten thousand yuan, for example 2.0 and 5.0.
        assertEquals("每笔限额: 2.0万元", text(row(banks, 1), R.id.one_limit));
        assertEquals("每日限额: 5.0万元", text(row(banks, 1), R.id.day_limit));

        // Only two of the three cards are listed, and row 1 is the unauthorised card, so picking
        // it is refused with a request for real-name pay.
        RechargeBankCardListActivity cards = pickRechargeCard(recharge, 2, 1);
        awaitToast("请进行实名付认证");
        assertEquals(View.VISIBLE, row(cards, 1).findViewById(R.id.auth_tv).getVisibility());
        // The real-name pay screen opened from this list gets the masked account phone, not the
        // card's reserved phone.
        assertEquals("166****0021", open(cards, RealnamePayActivity.class).getIntent().getStringExtra("phone"));
        row(cards, 0).performClick();
        deliver(recharge, cards);
        assertEquals("中国工商银行 6222 **** **** 0015", text(recharge.getWindow().getDecorView(), R.id.bank_tv));
        // Once the ICBC card is chosen, the amount hint shows that bank's single limit.
        assertEquals("单笔限额:  50000.0", ((TextView) recharge.findViewById(R.id.price_et)).getHint().toString());

        submit(recharge, R.id.price_et, "1000.5", "123456", R.id.buy_now);
        await(() -> "充值成功!".equals(tip()));
        // The backend credits the full 1000.5 and appends a record of kind "recharge".
        assertEquals(1000.5, a.balance, 0.001);
        Record r = a.records.get(a.records.size() - 1);
        assertEquals("recharge", r.kind);
        assertEquals(1000.5, r.amount, 0.001);
        // Confirming the success dialog closes the recharge screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(recharge.isFinishing());
    }

    /** The form's amount and password checks, the trade password, and the bank's single and daily limits. */
    @Test
    public void rechargeChecksAndLimits() {
        Account a = withTradePassword("16606180022");
        bank().addCard(a, "ICBC", "6222021001000000023", "13912340022").addProperty("isAuthPay", "01");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Submitting before any card is chosen is refused.
        click(recharge, R.id.buy_now);
        awaitToast("请选择银行卡");
        deliver(recharge, pickRechargeCard(recharge, 1, 0));
        // Rows are amount, password and expected toast, in the order the checks run: 50000.01
        // exceeds the 50000 single limit by one cent before any password is checked, and "654321"
        // has the right length but is wrong on the server.
        String[][] steps = {
                {"", "", "请输入充值金额"},
                {"0", "", "充值金额不能小于0"},
                {"50000.01", "123456", "单笔最高可充值50000.0元"},
                {"30000", "", "请输入交易密码"},
                {"30000", "12345", "请输入6位交易密码"},
                {"30000", "654321", "交易密码错误"},
        };
        for (String[] s : steps) {
            submit(recharge, R.id.price_et, s[0], s[1], R.id.buy_now);
            awaitToast(s[2]);
        }
        submit(recharge, R.id.price_et, "30000", "123456", R.id.buy_now);
        await(() -> "充值成功!".equals(tip()));

        // A fresh screen on the same card and day: 30000 more would make 60000, over the 50000
        // daily limit, leaving 50000 − 30000 = 20000.
        RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        deliver(again, pickRechargeCard(again, 1, 0));
        submit(again, R.id.price_et, "30000", "123456", R.id.buy_now);
        awaitToast("超过单日限额50000.00元，今日还可充值20000.00元");
        assertEquals(30000, a.balance, 0.001);
        // Only the first 30000 recharge changed the balance and was recorded.
        assertEquals(1, a.records.size());
    }

    @Test
    public void withdrawFromMineToTheSafeCard() {
        Account a = withTradePassword("16606180031");
        a.balance = 2000;
        // The withdraw list shows only the first card added, the safe one; the other card is not
        // listed.
        bank().addCard(a, "CCB", "6217000000000000046", "13912340031");
        bank().addCard(a, "CMB", "6214830000000000064", "13912340031");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        click(mine, R.id.mine_withdraw_tv);
        WithDrawActivity withdraw = open(mine, WithDrawActivity.class);
        // The screen loads the balance after opening and shows it with two decimals.
        await(() -> "可用余额: 2000.00元".equals(text(withdraw.getWindow().getDecorView(), R.id.availableAmount_tv)));

        click(withdraw, R.id.chose_bank_ll);
        BankcardWithDrawListActivity cards = open(withdraw, BankcardWithDrawListActivity.class);
        awaitRows(cards, 1, true);
        assertEquals("中国建设银行", text(row(cards, 0), R.id.bankName_tv));
        row(cards, 0).performClick();
        deliver(withdraw, cards);
        assertEquals("中国建设银行 6217 **** **** 0046", text(withdraw.getWindow().getDecorView(), R.id.bank_tv));

        submit(withdraw, R.id.money_et, "500.5", "123456", R.id.withdraw_tv);
        await(withdraw::isFinishing);
        awaitToast("提现申请已提交，预计1-2个工作日到账");
        // 2000 − 500.5 = 1499.5, recorded as a withdraw of −500.5.
        assertEquals(1499.5, a.balance, 0.001);
        Record r = a.records.get(a.records.size() - 1);
        assertEquals("withdraw", r.kind);
        assertEquals(-500.5, r.amount, 0.001);
    }

    /** The amount is capped at the balance while typed; the form's checks; the server's safe-card and balance rules. */
    @Test
    public void withdrawChecksAndBalance() {
        Account a = withTradePassword("16606180032");
        a.balance = 2000;
        JsonObject safe = bank().addCard(a, "CCB", "6217000000000000053", "13912340032");
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        await(() -> "可用余额: 2000.00元".equals(text(withdraw.getWindow().getDecorView(), R.id.availableAmount_tv)));
        click(withdraw, R.id.withdraw_tv);
        awaitToast("请选择银行卡");
        click(withdraw, R.id.chose_bank_ll);
        BankcardWithDrawListActivity cards = open(withdraw, BankcardWithDrawListActivity.class);
        awaitRows(cards, 1, true);
        row(cards, 0).performClick();
        deliver(withdraw, cards);

        // This button fills in the whole balance, and typing a larger amount is capped back to it.
        click(withdraw, R.id.base_right);
        assertEquals("2000.0", text(withdraw.getWindow().getDecorView(), R.id.money_et));
        type(withdraw, R.id.money_et, "3000");
        assertEquals("2000.0", text(withdraw.getWindow().getDecorView(), R.id.money_et));
        // Rows are amount, password and expected toast, in the order the form and server check
        // them.
        String[][] steps = {
                {"", "", "请输入提现金额"},
                {"0", "123456", "提现金额不能小于0"},
                {"100", "", "请输入交易密码"},
                {"100", "12345", "请输入6位交易密码"},
                {"100", "654321", "交易密码错误"},
        };
        for (String[] s : steps) {
            submit(withdraw, R.id.money_et, s[0], s[1], R.id.withdraw_tv);
            awaitToast(s[2]);
        }
        a.balance = 50; // spent elsewhere since the form loaded
        submit(withdraw, R.id.money_et, "100", "123456", R.id.withdraw_tv);
        awaitToast("可用余额不足，可提现50.00元");
        // Clearing the safe flag on the only card makes the server refuse even an amount the
        // balance covers.
        safe.addProperty("isSafeCard", "00");
        submit(withdraw, R.id.money_et, "10", "123456", R.id.withdraw_tv);
        awaitToast("提现只能提至安全卡");
        assertEquals(50, a.balance, 0.001);
        // No refused withdrawal changed the balance or added a record.
        assertTrue(a.records.isEmpty());
    }
}
