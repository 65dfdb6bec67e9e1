/*
 * Pages the bid list of BidListActivity against the test backend: a first page of 15 bids and a
 * second of 3, 18 in all. The second test points the app's api.server property at another address
 * to make one refresh or one load-more fail, restores it, and checks which page the footer's retry
 * brings.
 */
package com.dalritor.calsazo.invest;

import static com.dalritor.calsazo.TestBackend.row;
import static com.dalritor.calsazo.TestBackend.text;
import static com.dalritor.calsazo.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calsazo.toolslibrary.library.refresh.adapter.HeaderFooterAdapter;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.bid.BidDetailActivity;
import com.dalritor.calsazo.activity.bid.BidListActivity;
import com.dalritor.calsazo.bean.BidBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J24: the bid tab pages through all bids to the end and opens one; PagedListController's paging after failures. */
@RunWith(RobolectricTestRunner.class)
public class BidListTest {

    @Test
    public void allBidsPageToTheEndAndOpenABid() {
        TestBackend.get();
        BidListActivity bids = Robolectric.buildActivity(BidListActivity.class).setup().get();
        RecyclerView list = bids.findViewById(R.id.recyclerView);
        await(() -> bids.getAdapter().getDataCount() == 15);
        assertEquals("6.5%+0.5%", text(row(list, 2), R.id.usr_profit_rate_tv));
        assertEquals("100%", text(row(list, 12), R.id.text_progress));

        HeaderFooterAdapter footer = (HeaderFooterAdapter) list.getAdapter();
        // Position 15 is just past the 15 loaded rows, so scrolling there triggers load-more.
        list.scrollToPosition(15);
        await(() -> footer.getFooterState() == HeaderFooterAdapter.FOOTER_NO_MORE);
        assertEquals(18, bids.getAdapter().getDataCount());
        // Scrolling past the last of the 18 rows after the footer says no more must leave the
        // count at 18, with no further page appended.
        list.scrollToPosition(18);
        await(() -> list.findViewHolderForAdapterPosition(18) != null);
        assertEquals(18, bids.getAdapter().getDataCount());

        row(list, 2).performClick();
        Intent open = shadowOf(bids).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("B2401", open.getStringExtra("bid"));
    }

    /** A failed refresh keeps the list on page 1, so load-more brings page 2; a failed load-more is retried as the same page. */
    @Test
    public void failedRefreshThenLoadMoreLoadsTheNextPage() {
        String server = TestBackend.get().baseUrl();
        BidListActivity bids = Robolectric.buildActivity(BidListActivity.class).setup().get();
        RecyclerView list = bids.findViewById(R.id.recyclerView);
        HeaderFooterAdapter footer = (HeaderFooterAdapter) list.getAdapter();
        await(() -> bids.getAdapter().getDataCount() == 15);

        for (boolean failRefresh : new boolean[]{true, false}) {
            // Requests sent while this is set go to port 1 on the loopback address instead of the
            // backend.
            System.setProperty("api.server", "http://127.0.0.1:1");
            try {
                if (failRefresh) {
                    bids.getRefreshLayout().autoRefresh();
                } else {
                    list.scrollToPosition(15);
                }
                // Whether the refresh or the load-more fails, the footer ends in its fail state
                // and the 15 rows are kept.
                await(() -> footer.getFooterState() == HeaderFooterAdapter.FOOTER_FAIL);
            } finally {
                System.setProperty("api.server", server);
            }
            assertEquals(15, bids.getAdapter().getDataCount());
            // Position 15 is the row after the 15 data rows; clicking it in the fail state
            // retries.
            row(list, 15).performClick();
            await(() -> footer.getFooterState() == HeaderFooterAdapter.FOOTER_NO_MORE);
            List<BidBean> rows = bids.getAdapter().getDataList();
            assertEquals(18, rows.size());
            // B2416 as the 16th row shows the retry loaded page 2, not page 1 again.
            assertEquals("B2416", rows.get(15).getBid());
            // The refresh, awaited until it ends, puts the list back on 15 rows so the second pass
            // starts like the first.
            bids.getRefreshLayout().autoRefresh();
            await(() -> bids.getAdapter().getDataCount() == 15 && !bids.getRefreshLayout().isRefreshing());
        }
    }
}
