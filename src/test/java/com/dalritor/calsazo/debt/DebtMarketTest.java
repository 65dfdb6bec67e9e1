/*
 * Covers the debt-transfer market from the buyer's side against the in-process test backend. The
 * tests list an offer, open its detail with the header and tabbed pages, and buy it with all the
 * checks before and after. Each test creates its own offer through offer(), which gives a fresh
 * seller a holding and offers it, so debts left by other tests can share the list without
 * clashing. detail() and submit() are reused to open the detail screen and drive the password
 * dialog, and buyDialog and message come from the invest tests. Backend objects are read and
 * changed directly, so a debt's status or a buyer's balance can change between screen actions.
 */
package com.dalritor.calsazo.debt;

import static com.dalritor.calsazo.invest.BidDetailTest.rows;
import static com.dalritor.calsazo.invest.BuyBidTest.buyDialog;
import static com.dalritor.calsazo.invest.BuyBidTest.message;
import static com.dalritor.calsazo.TestBackend.row;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.investor;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static com.dalritor.calsazo.TestBackend.started;
import static com.dalritor.calsazo.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.debt.DebtDetailActivity;
import com.dalritor.calsazo.activity.debt.DebtListActivity;
import com.dalritor.calsazo.activity.user.LoginActivity;
import com.dalritor.calsazo.activity.user.recharge.RechargeActivity;
import com.dalritor.calsazo.bean.DebtListBean;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.BidServices;
import backend.DebtServices;
import backend.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J27 and J28: the debt tab lists the offers, a debt's detail shows its pages, and a debt is bought. */
@RunWith(RobolectricTestRunner.class)
public class DebtMarketTest {

    /** A seller's holding of 10000 in B2404 (90 days, one repayment), offered at 9900. */
    static DebtServices.Debt offer(String sellerPhone) {
        // The offer refers to the holding's investBatchId, so the 10000 investment must exist
        // first; 9900 is the asking price, below the holding's 10000.
        BidServices bids = TestBackend.get().module(BidServices.class);
        Account seller = TestBackend.get().addUser(sellerPhone, "secret1");
        return TestBackend.get().module(DebtServices.class).offer(bids.invest(seller, "B2404", 10000).investBatchId, 9900);
    }

    static DebtDetailActivity detail(DebtServices.Debt debt) {
        // The screen loads the debt named by the id extra; waiting for a non-empty name means the
        // load has arrived before callers read other fields.
        DebtDetailActivity detail = Robolectric.buildActivity(DebtDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DebtDetailActivity.class).putExtra("id", debt.debtId)).setup().get();
        await(() -> text(detail, R.id.debt_name).length() > 0);
        return detail;
    }

    static void submit(Dialog dialog, String password) {
        ((TextView) dialog.findViewById(R.id.password_ev)).setText(password);
        // Clicking yes submits whatever password was typed, an empty one included, so callers can
        // drive each validation branch.
        dialog.findViewById(R.id.yes).performClick();
    }

    @Test
    public void debtTabListsAnOfferAndItsDetailShowsHeaderAndPages() {
        DebtServices.Debt debt = offer("13979000001");
        UserSession.setPid("");
        DebtListActivity market = Robolectric.buildActivity(DebtListActivity.class).setup().get();
        RecyclerView list = market.findViewById(R.id.recyclerView);
        // The list fills asynchronously and may hold offers from other tests, so the test waits
        // for its own debt and then finds its row by id rather than by position.
        await(() -> index(market.getAdapter().getDataList(), debt.debtId) >= 0);
        View row = row(list, index(market.getAdapter().getDataList(), debt.debtId));
        assertEquals("安心投 4 号", text(row, R.id.title_tv));
        assertEquals("5.8%", text(row, R.id.rate_tv));
        // The row shows the holding amount, 10000.00, while the detail below shows the 9900 asking
        // price as debt_left_price.
        assertEquals("10000.00", text(row, R.id.price_tv));
        assertEquals("购买", text(row, R.id.buy_tv));
        row.performClick();
        Intent open = shadowOf(market).getNextStartedActivity();
        assertEquals(DebtDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(debt.debtId, open.getStringExtra("id"));

        DebtDetailActivity detail = detail(debt);
        assertEquals("9900.00", text(detail, R.id.debt_left_price));
        // 1/1 matches the product's single repayment.
        assertEquals("1/1", text(detail, R.id.debt_date_line));
        assertEquals("10000.00元", text(detail, R.id.debt_all_price));
        assertEquals("购买债权", text(detail, R.id.buy_now));
        // Fragment 0 is the product page, shown in a web view, and fragment 1 is the periods list;
        // each loads on its own, so each is awaited separately.
        BaseFragment product = (BaseFragment) detail.getSupportFragmentManager().getFragments().get(0);
        await(() -> product.getView() != null && product.getView().findViewById(R.id.webView).getVisibility() == View.VISIBLE);
        BaseFragment periods = (BaseFragment) detail.getSupportFragmentManager().getFragments().get(1);
        await(() -> periods.getView() != null && rows(periods).size() == 2);

        click(detail.findViewById(R.id.buy_now));
        // In this state, buying from the detail screen leads to the login screen.
        started(detail, LoginActivity.class);
    }

    /**
     * A linear scan that returns the first row whose debt id matches, or -1 when none does, which
     * the await above treats as not loaded yet; every row is cast to DebtListBean.
     */
    static int index(List<?> rows, String debtId) {
        for (int i = 0; i < rows.size(); i++) {
            if (debtId.equals(((DebtListBean) rows.get(i)).getDebtId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void buyingADebtMovesTheHoldingAndTheMoney() {
        DebtServices.Debt debt = offer("13979000002");
        // investor sets up the buyer with a balance of 20000, enough for the 9900 price.
        Account buyer = investor("13979000003", 20000);
        DebtDetailActivity detail = detail(debt);
        // The string given to buyDialog matches the buyer's balance to two decimals.
        Dialog dialog = buyDialog(detail, "DebtBuyDialogFragment", "20000.00");

        submit(dialog, "123456");
        // The confirm button is disabled as soon as the request goes out, so a second tap cannot
        // start another purchase while the first is pending.
        assertFalse("confirm stays clickable while buying", dialog.findViewById(R.id.yes).isClickable());
        awaitToast("购买成功!");
        // Worked numbers: the buyer pays the 9900 price, so 20000 - 9900 = 10100; the seller gets
        // 9900 less a 29.70 fee, which is 0.3% of 9900.
        assertEquals(10100, buyer.balance, 0.001);
        assertEquals(9900 - 29.70, debt.seller.balance, 0.001);
        // Status 3 is the sold state, the same value the other tests pair with the transferred
        // status name.
        assertEquals(3, debt.status);
        BidServices bids = TestBackend.get().module(BidServices.class);
        assertEquals(1, bids.holdings(buyer).size());
        assertEquals("B2404", bids.holdings(buyer).get(0).bid.bid);
        // The holding moves whole: the buyer ends with one holding in the same product and the
        // seller with none.
        assertEquals(0, bids.holdings(debt.seller).size());
        // The last record on each side is the transfer itself, with 9900 debited from the buyer.
        Record bought = buyer.records.get(buyer.records.size() - 1);
        assertEquals("buyDebt", bought.kind);
        assertEquals(-9900, bought.amount, 0.001);
        assertEquals("sellDebt", debt.seller.records.get(debt.seller.records.size() - 1).kind);

        // Once the detail reloads, its button reads as transferred, and tapping it opens no buy
        // dialog.
        await(() -> "已转让".equals(text(detail, R.id.buy_now)));
        click(detail.findViewById(R.id.buy_now));
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("DebtBuyDialogFragment"));
    }

    @Test
    public void accountChecksThenBuyDialogChecksPasswordAndBalanceAndAnOfferGoneCanNotBeBought() {
        DebtServices.Debt debt = offer("13979000004");
        Account buyer = loggedIn("13979000005");
        buyer.balance = 100;
        DebtDetailActivity detail = detail(debt);
        // The account checks come in this order, identity before trade password; setting
        // identityNo after each round lets the next click reach the next check, and tradePassword
        // is only set after the loop.
        String[] messages = {"您还没有认证身份", "您还没有设置交易密码"};
        for (String expected : messages) {
            // The previous dialog is kept so that the wait matches a new dialog, not one left over
            // from the last round.
            Dialog before = ShadowDialog.getLatestDialog();
            click(detail.findViewById(R.id.buy_now));
            await(() -> ShadowDialog.getLatestDialog() != before && expected.equals(message(ShadowDialog.getLatestDialog())));
            buyer.identityNo = "110101199001010005";
        }
        buyer.tradePassword = "123456";
        Dialog dialog = buyDialog(detail, "DebtBuyDialogFragment", "100.00");
        // The password goes in empty, then with five digits, then correct; only a six-digit
        // password reaches the balance check, which fails because 100 is below the 9900 price.
        submit(dialog, "");
        awaitToast("请输入交易密码");
        submit(dialog, "12345");
        awaitToast("请输入6位交易密码");
        submit(dialog, "123456");
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertEquals("余额不足,立即充值", message(recharge));
        // Confirming the recharge prompt starts RechargeActivity from the detail screen.
        recharge.findViewById(R.id.yes).performClick();
        started(detail, RechargeActivity.class);

        buyer.balance = 20000;
        dialog.dismiss();
        dialog = buyDialog(detail, "DebtBuyDialogFragment", "20000.00");
        // The offer is cancelled in the backend after the dialog has opened, so the buy request
        // itself is refused, the confirm button is enabled again and no money moves.
        debt.status = 4;
        debt.statusName = "已撤销";
        submit(dialog, "123456");
        awaitToast("该债权已撤销，不可购买");
        assertTrue(dialog.findViewById(R.id.yes).isClickable());
        assertEquals(20000, buyer.balance, 0.001);
    }
}
