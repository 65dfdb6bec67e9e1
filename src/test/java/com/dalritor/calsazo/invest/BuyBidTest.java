/*
 * Buys bids through the buy dialog of BidDetailActivity, using BidDetailTest and TestBackend
 * helpers to open the detail and seed accounts. buyDialog opens the dialog and waits for the
 * balance, fill types an amount, password and agreement and presses confirm, and message reads
 * whichever message dialog came up. The tests check a purchase on both the backend account and the
 * detail's pages, the order in which the buy button sends an incomplete account elsewhere, and the
 * dialog's input rules.
 */
package com.dalritor.calsazo.invest;

import static com.dalritor.calsazo.invest.BidDetailTest.open;
import static com.dalritor.calsazo.invest.BidDetailTest.page;
import static com.dalritor.calsazo.invest.BidDetailTest.rows;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.investor;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static com.dalritor.calsazo.TestBackend.started;
import static com.dalritor.calsazo.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.bid.BidDetailActivity;
import com.dalritor.calsazo.activity.common.WebViewActivity;
import com.dalritor.calsazo.activity.user.LoginActivity;
import com.dalritor.calsazo.activity.user.ModifyTradePswActivity;
import com.dalritor.calsazo.activity.user.auth.QualInvestorActivity;
import com.dalritor.calsazo.activity.user.auth.SelectUserAuthTypeActivity;
import com.dalritor.calsazo.activity.user.recharge.RechargeActivity;
import com.dalritor.calsazo.bean.BidBuyBean;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.BidServices;
import backend.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J26: buying a bid from its detail: the account checks, the buy dialog's rules and the purchase itself. */
@RunWith(RobolectricTestRunner.class)
public class BuyBidTest {

    /** Opens the buy dialog and waits for it to show the balance. */
    public static Dialog buyDialog(Activity detail, String tag, String balance) {
        click(detail.findViewById(R.id.buy_now));
        // The tagged fragment, the balance view and the expected text must all be present, so a
        // dialog still showing another balance does not end the wait.
        await(() -> ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag(tag) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.blance_tv) != null
                && balance.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.blance_tv)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The checkbox is set on every call, so each call states the agreement instead of inheriting
     * the last one.
     */
    static void fill(Dialog d, String amount, String password, boolean agree) {
        ((TextView) d.findViewById(R.id.price_et)).setText(amount);
        ((TextView) d.findViewById(R.id.password_ev)).setText(password);
        ((CheckBox) d.findViewById(R.id.checkbox)).setChecked(agree);
        d.findViewById(R.id.yes).performClick();
    }

    public static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void buyingLowersBalanceAndOpenAmountAndShowsTheRecord() {
        BidServices bids = TestBackend.get().module(BidServices.class);
        Account a = investor("13978000001", 10000);
        BidDetailActivity detail = open("B2402");
        Dialog dialog = buyDialog(detail, "BidBuyDialogFragment", "10000.00");

        fill(dialog, "1000", "123456", true);
        // The inequality skips the buy dialog itself until a new message dialog has become the
        // latest.
        await(() -> ShadowDialog.getLatestDialog() != dialog
                && "认购申请处理中,请查看认购结果".equals(message(ShadowDialog.getLatestDialog())));
        // 10000 less the 1000 bought leaves 9000.
        assertEquals(9000, a.balance, 0.001);
        // B2402's open amount drops from 200000 to 199000.
        assertEquals(199000, bids.bid("B2402").open(bids), 0.001);
        Record r = a.records.get(a.records.size() - 1);
        assertEquals("buyBid", r.kind);
        assertEquals(-1000, r.amount, 0.001);
        assertEquals("月月盈 2 号", r.detail.get("bidName").getAsString());

        await(() -> "199000".equals(text(detail, R.id.bid_left_price)));
        await(() -> rows(page(detail, 3)).size() == 1);
        BidBuyBean bought = (BidBuyBean) rows(page(detail, 3)).get(0);
        // The buyer's phone 13978000001 is shown with all but the first three and last four digits
        // masked.
        assertEquals("139****0001", bought.getInvestUser());
        assertEquals("1000.00", bought.getBuyAmt());
    }

    @Test
    public void buyButtonChecksLoginIdentityTradePasswordAndQualification() {
        // An empty pid logs the session out, so the first press leads to the login screen.
        UserSession.setPid("");
        BidDetailActivity detail = open("B2402");
        click(detail.findViewById(R.id.buy_now));
        started(detail, LoginActivity.class);

        Account a = loggedIn("13978000002");
        String[] messages = {"您还没有认证身份", "您还没有设置交易密码", "请您先通过合格投资者资格认证后进行购买！"};
        Class<?>[] screens = {SelectUserAuthTypeActivity.class, ModifyTradePswActivity.class, QualInvestorActivity.class};
        // Each pass expects the next missing requirement, in the order identity, trade password,
        // qualified investor. After checking the screen it opens, the pass fills that gap on the
        // backend account so the next press gets one step further.
        for (int i = 0; i < 3; i++) {
            // The previous latest dialog is kept so a stale dialog with the same text cannot end
            // the wait.
            Dialog before = ShadowDialog.getLatestDialog();
            click(detail.findViewById(R.id.buy_now));
            String expected = messages[i];
            await(() -> ShadowDialog.getLatestDialog() != before && expected.equals(message(ShadowDialog.getLatestDialog())));
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            started(detail, screens[i]);
            if (i == 0) {
                a.identityNo = "110101199001010002";
                a.memberType = 2;
            } else if (i == 1) {
                a.tradePassword = "123456";
            } else {
                a.qualifiedInvestor = true;
            }
        }
        // With all three requirements met, the dialog opens and shows 0.00 for this account.
        buyDialog(detail, "BidBuyDialogFragment", "0.00");
    }

    @Test
    public void buyDialogChecksAmountPasswordBalanceAndAgreement() {
        Account a = investor("13978000003", 500);
        BidDetailActivity detail = open("B2402");
        Dialog dialog = buyDialog(detail, "BidBuyDialogFragment", "500.00");

        // Each fill changes one field from the last, and each step expects the message for that
        // field: a multiple of 100, the 50000 maximum, an empty password, then a five-digit one.
        fill(dialog, "150", "123456", true);
        awaitToast("认购金额必须为100.0的整倍");
        fill(dialog, "60000", "123456", true);
        awaitToast("最大认购金额为50000.0元");
        fill(dialog, "1000", "", true);
        awaitToast("请输入交易密码");
        fill(dialog, "1000", "12345", true);
        awaitToast("请输入6位交易密码");

        // 1000 passes the amount and password checks but exceeds the 500 balance; the recharge
        // prompt is read at once, without waiting.
        fill(dialog, "1000", "123456", true);
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertEquals("余额不足,立即充值", message(recharge));
        recharge.findViewById(R.id.yes).performClick();
        started(detail, RechargeActivity.class);

        // 500 is within the balance, so the agreement and then the password are what fail.
        fill(dialog, "500", "123456", false);
        awaitToast("请阅读并同意风险揭示协议");
        fill(dialog, "500", "654321", true);
        awaitToast("交易密码错误");
        // After a wrong password the confirm button can still be pressed, and neither the balance
        // nor the records changed.
        assertTrue(dialog.findViewById(R.id.yes).isClickable());
        assertEquals(500, a.balance, 0.001);
        assertTrue(a.records.isEmpty());

        dialog.findViewById(R.id.protocol_tv).performClick();
        // peek waits without consuming, so the intent is still there to take on the next line.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("风险揭示协议", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").contains("投资有风险"));
        // Opening the agreement starts only that one activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
