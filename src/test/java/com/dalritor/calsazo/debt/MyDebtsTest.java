/*
 * Covers the seller's side of debt transfer against the in-process backend. The tests offer a
 * holding from the transferable tab, exercise the sell dialog's checks, check how the sale is
 * priced and cancel an offer from the history tab. DebtActivity hosts two list fragments, which
 * tab() finds by type. The transferable list opens DebtCanDetailActivity, whose sell dialog sell()
 * drives, and a completed offer then appears in the history list. The tests change backend debts
 * directly to set up races between what a screen shows and what the backend holds.
 */
package com.dalritor.calsazo.debt;

import static com.dalritor.calsazo.invest.BidDetailTest.rows;
import static com.dalritor.calsazo.invest.BuyBidTest.message;
import static com.dalritor.calsazo.TestBackend.row;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.investor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.RefreshListPage;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.mine.DebtActivity;
import com.dalritor.calsazo.activity.mine.DebtCanDetailActivity;
import com.dalritor.calsazo.activity.mine.fragment.DebtCanFragment;
import com.dalritor.calsazo.activity.mine.fragment.DebtHistoryFragment;
import com.dalritor.calsazo.bean.DebtCanBean;
import com.dalritor.calsazo.bean.DebtHistoryBean;

import backend.Account;
import backend.BidServices;
import backend.DebtServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** J29: my debts: a holding offered for transfer from the transferable list, then cancelled from the transfer history. */
@RunWith(RobolectricTestRunner.class)
public class MyDebtsTest {

    static BaseFragment tab(DebtActivity mine, Class<?> type) {
        // Both fragments must be attached before the search, and the match is returned only once
        // its view exists, because callers go straight to its recycler view; a missing type fails
        // the test.
        await(() -> mine.getSupportFragmentManager().getFragments().size() == 2);
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                await(() -> f.getView() != null);
                return (BaseFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(BaseFragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    static DebtCanDetailActivity confirmScreen(Intent intent) {
        DebtCanDetailActivity confirm = Robolectric.buildActivity(DebtCanDetailActivity.class, intent).setup().get();
        // Waiting for adapter rows means the confirm screen has loaded before a sale is tried.
        await(() -> confirm.getAdapter().getDataCount() > 0);
        return confirm;
    }

    static Dialog sell(DebtCanDetailActivity confirm, Dialog dialog, String price, String password) {
        // Passing null opens the sell dialog from the title bar's right button; passing the dialog
        // back reuses it, so each attempt overwrites the fields of the same dialog.
        if (dialog == null) {
            confirm.findViewById(R.id.base_right).performClick();
            dialog = ShadowDialog.getLatestDialog();
        }
        ((TextView) dialog.findViewById(R.id.debt_sell_price_et)).setText(price);
        ((TextView) dialog.findViewById(R.id.debt_sell_password_et)).setText(password);
        dialog.findViewById(R.id.debt_sell_confirm_tv).performClick();
        return dialog;
    }

    @Test
    public void offerAHoldingFromTheTransferableListThenCancelItFromTheHistory() {
        BidServices bids = TestBackend.get().module(BidServices.class);
        Account a = investor("13979000011", 0);
        BidServices.Holding holding = bids.invest(a, "B2406", 6000);
        DebtActivity mine = Robolectric.buildActivity(DebtActivity.class).setup().get();
        BaseFragment can = tab(mine, DebtCanFragment.class);
        BaseFragment history = tab(mine, DebtHistoryFragment.class);
        // The fresh investment shows as one transferable row with an empty history, which assumes
        // the investor holds nothing else.
        await(() -> rows(can).size() == 1 && rows(history).isEmpty());

        row(list(can), 0).findViewById(R.id.publish_tv).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(DebtCanDetailActivity.class.getName(), open.getComponent().getClassName());
        // The holding reaches the confirm screen as a parcelled DebtCanBean under the bean extra,
        // identified by its investBatchId.
        assertEquals(holding.investBatchId, ((DebtCanBean) open.getParcelableExtra("bean")).getInvestBatchId());
        DebtCanDetailActivity confirm = confirmScreen(open);
        assertEquals(12, confirm.getAdapter().getDataCount());
        // A valid price below the 6000 holding and the right password finish the confirm screen.
        sell(confirm, null, "5800", "123456");
        await(confirm::isFinishing);

        // Offering moves the holding from the transferable list to the history, where it appears
        // with status 2 and the chosen 5800 price.
        await(() -> rows(can).isEmpty() && rows(history).size() == 1);
        DebtHistoryBean offered = (DebtHistoryBean) rows(history).get(0);
        assertEquals(2, offered.getDebtStatus());
        assertEquals(5800, offered.getSellAmount(), 0.001);
        DebtServices.Debt debt = TestBackend.get().module(DebtServices.class).debt(offered.getDebtId());
        assertEquals(holding, debt.holding);

        View cancel = row(list(history), 0).findViewById(R.id.cancle_tv);
        // Cancel is visible for the active offer, and INVISIBLE once the offer is cancelled (4) or
        // transferred (3), as the later checks show.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认撤销转让债权？", message(ask));
        ask.findViewById(R.id.yes).performClick();
        awaitToast("撤销成功");
        // Cancelling sets the backend status to 4 and returns the holding to the transferable
        // list.
        assertEquals(4, debt.status);
        await(() -> rows(can).size() == 1 && ((DebtHistoryBean) rows(history).get(0)).getDebtStatus() == 4);
        assertEquals(View.INVISIBLE, row(list(history), 0).findViewById(R.id.cancle_tv).getVisibility());
        assertTrue("offering and cancelling move no money", a.records.isEmpty());
    }

    @Test
    public void theSaleIsPricedByTheServerAndTheSellDialogChecksItsInput() {
        BidServices bids = TestBackend.get().module(BidServices.class);
        Account a = investor("13979000012", 0);
        BidServices.Holding holding = bids.invest(a, "B2404", 10000);
        // The bean is built by hand with figures that disagree with the holding: a 50000 amount, a
        // zero fee and a 30% rate. The assertions below show that the sale used the holding's own
        // figures instead.
        DebtCanBean tampered = new DebtCanBean();
        tampered.setInvestBatchId(holding.investBatchId);
        tampered.setBid("B2404");
        tampered.setProductId("P2404");
        tampered.setAmount(50000);
        tampered.setDebtFei("0");
        tampered.setDebtRate(30);
        DebtCanDetailActivity confirm = confirmScreen(new Intent(RuntimeEnvironment.getApplication(), DebtCanDetailActivity.class)
                .putExtra("bean", tampered));

        // The inputs are tried in this order because each toast names the first check that fails:
        // empty price, empty password, unparsable price, above the bean's 50000, above the
        // holding's real 10000, wrong password, then a valid sale.
        Dialog dialog = sell(confirm, null, "", "");
        awaitToast("请输入卖出价格");
        sell(confirm, dialog, "9000", "");
        awaitToast("请输入交易密码");
        sell(confirm, dialog, ".", "123456");
        awaitToast("请输入正确的卖出价格");
        sell(confirm, dialog, "60000", "123456");
        awaitToast("卖出价格最多为50000.0元");
        sell(confirm, dialog, "20000", "123456");
        // 60000 fails against the bean's own 50000, but 20000 gets past that check and is refused
        // against the holding's 10000, so the real limit does not come from the bean.
        awaitToast("卖出价格最多为10000元");
        sell(confirm, dialog, "9000", "654321");
        awaitToast("交易密码错误");
        sell(confirm, dialog, "9000", "123456");
        await(confirm::isFinishing);

        DebtServices debts = TestBackend.get().module(DebtServices.class);
        DebtServices.Debt debt = null;
        // Debt ids are D followed by eight digits counting up from 1, for example D00000001; the
        // scan walks them until the debt for this holding turns up, passing over ids that resolve
        // to null.
        for (int i = 1; debt == null || debt.holding != holding; i++) {
            debt = debts.debt(String.format("D%08d", i));
        }
        assertEquals(10000, debt.amount, 0.001);
        // The fee is 0.3% of the 9000 price, 27.00, not the bean's 0.
        assertEquals(27.0, debt.fee, 0.001);
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2031, 4, 1));
        // Worked example: interest is 10000 × 0.058 × 90 / 365 = 143.0137, rounded to 143.01, so
        // receipts are 10143.01. The gain over 9000 is 1143.01, about 12.70%, which is annualised
        // over the days left to the maturity date and rounded to a percentage with two decimals.
        double receipts = 10000 + Math.round(10000 * 0.058 * 90 / 365 * 100) / 100.0;
        assertEquals(Math.round((receipts - 9000) / 9000 * 365 / days * 10000) / 100.0, debt.debtRate, 0.001);
        assertTrue(debt.debtRate < 30);

        // an offer sold meanwhile can't be cancelled
        debt.status = 3;
        debt.statusName = "已转让";
        // The freshly opened screen reads the sold state, so the row shows no cancel button.
        DebtActivity mine = Robolectric.buildActivity(DebtActivity.class, new Intent().putExtra("type", 1)).setup().get();
        BaseFragment history = tab(mine, DebtHistoryFragment.class);
        await(() -> rows(history).size() == 1);
        assertEquals(View.INVISIBLE, row(list(history), 0).findViewById(R.id.cancle_tv).getVisibility());
        debt.status = 2;
        debt.statusName = "转让中";
        ((RefreshListPage) history).getRefreshLayout().autoRefresh();
        await(() -> ((DebtHistoryBean) rows(history).get(0)).getDebtStatus() == 2);
        View cancel = row(list(history), 0).findViewById(R.id.cancle_tv);
        // The status flips back to sold after the row was drawn, so the click acts on a stale row;
        // the backend refuses the cancel and the status stays at 3.
        debt.status = 3;
        debt.statusName = "已转让";
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        awaitToast("该债权已转让，不可撤销");
        assertEquals(3, debt.status);
    }
}
