/*
 * Exercises HomeActivity's banner and its list of featured bids against the test backend: 15 bids
 * on the first page and one more after load-more. It also changes one bid's status on the backend,
 * refreshes to see it shown as full, and puts the status back so other tests are unaffected.
 */
package com.dalritor.calsazo.invest;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.row;
import static com.dalritor.calsazo.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.bid.BidDetailActivity;
import com.dalritor.calsazo.activity.home.HomeActivity;
import com.calsazo.toolslibrary.library.refresh.adapter.HeaderFooterAdapter;

import backend.BidServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J23: the home tab shows the banners and the featured bids, refreshes, loads more, jumps back to the top and opens a bid. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void bannersAndFeaturedBidsPageRefreshAndOpenABid() {
        BidServices bids = TestBackend.get().module(BidServices.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        await(() -> home.getAdapter().getDataCount() == 15);

        // The banner's ViewPager is the first child of home_banner_ll; three banners are expected,
        // and the first image must have loaded.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner_ll)).getChildAt(0);
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        await(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);

        // Row 3 holds B2401, the same row clicked at the end.
        View row = row(list, 3);
        assertEquals("稳盈宝 1 号", text(row, R.id.product_name_tv));
        assertEquals("6.5%+0.5%", text(row, R.id.usr_profit_rate_tv));
        assertEquals("立即认购", text(row, R.id.btn_commit));

        // Scrolling to the last adapter position triggers load-more, which adds one bid for 16 and
        // then reports no more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> home.getAdapter().getDataCount() == 16);
        HeaderFooterAdapter footer = (HeaderFooterAdapter) list.getAdapter();
        await(() -> footer.getFooterState() == HeaderFooterAdapter.FOOTER_NO_MORE);
        View fab = home.findViewById(R.id.fab_up_slide);
        // The jump-to-top button appears once the list has scrolled, and pressing it must bring
        // position 0 back into view.
        await(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        await(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);

        bids.bid("B2405").bidStatus = "3";
        try {
            // The refresh drops the list back to the 15 rows of the first page, where row 7 now
            // shows B2405 as full.
            home.getRefreshLayout().autoRefresh();
            await(() -> home.getAdapter().getDataCount() == 15 && "已满标".equals(text(row(list, 7), R.id.btn_commit)));
        } finally {
            bids.bid("B2405").bidStatus = "1";
        }

        row(list, 3).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("B2401", open.getStringExtra("bid"));
    }
}
