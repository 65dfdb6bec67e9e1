package com.dalritor.calsazo.invest;

import static com.dalritor.calsazo.invest.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
        until(() -> home.getAdapter().getDataCount() == 15);

        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner_ll)).getChildAt(0);
        until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        until(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);

        View row = row(list, 3);
        assertEquals("稳盈宝 1 号", text(row, R.id.product_name_tv));
        assertEquals("6.5%+0.5%", text(row, R.id.usr_profit_rate_tv));
        assertEquals("立即认购", text(row, R.id.btn_commit));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> home.getAdapter().getDataCount() == 16);
        HeaderFooterAdapter footer = (HeaderFooterAdapter) list.getAdapter();
        until(() -> footer.getFooterState() == HeaderFooterAdapter.FOOTER_NO_MORE);
        View fab = home.findViewById(R.id.fab_up_slide);
        until(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        until(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);

        bids.bid("B2405").bidStatus = "3";
        try {
            home.getRefreshLayout().autoRefresh();
            until(() -> home.getAdapter().getDataCount() == 15 && "已满标".equals(text(row(list, 7), R.id.btn_commit)));
        } finally {
            bids.bid("B2405").bidStatus = "1";
        }

        row(list, 3).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("B2401", open.getStringExtra("bid"));
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
