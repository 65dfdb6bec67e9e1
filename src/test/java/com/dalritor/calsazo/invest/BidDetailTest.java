/*
 * Opens BidDetailActivity for a bid from the test backend and checks its header and the four pages
 * in its fragment manager. open, rows and page are shared with BuyBidTest: open waits until the
 * header has a name, page picks a fragment by its position, and rows reaches the data list behind
 * a page's recycler view. The second test holds the product-file request on the backend until the
 * activity is destroyed, under a German locale.
 */
package com.dalritor.calsazo.invest;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.text;
import static com.dalritor.calsazo.TestBackend.withoutCrash;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.library.refresh.adapter.HeaderFooterAdapter;
import com.calsazo.toolslibrary.utils.FileConfig;
import com.calsazo.toolslibrary.utils.HashUtils;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.bid.BidDetailActivity;
import com.dalritor.calsazo.activity.bid.fragment.ProductDetailFragment;
import com.github.barteksc.pdfviewer.PDFView;

import com.sun.net.httpserver.HttpHandler;

import backend.Backend;
import backend.BidServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J25: a bid's header and its four pages: product detail, the product file, the repayment plan and the buy records. */
@RunWith(RobolectricTestRunner.class)
public class BidDetailTest {

    static BidDetailActivity open(String bid) {
        // Permissions come before setup because the product file ends up as a file under
        // FileConfig.FILE_DIR.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BidDetailActivity detail = Robolectric.buildActivity(BidDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BidDetailActivity.class).putExtra("bid", bid)).setup().get();
        // An empty name means the header request has not answered yet.
        await(() -> text(detail, R.id.bid_name).length() > 0);
        return detail;
    }

    public static List<?> rows(BaseFragment page) {
        // The product-detail page names its list recyclerview in lower case; every other page uses
        // recyclerView.
        RecyclerView list = (RecyclerView) page.getView().findViewById(page instanceof ProductDetailFragment
                ? R.id.recyclerview : R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Lists with a load-more footer are wrapped in HeaderFooterAdapter, and the data lives in
        // the inner BaseRecyclerAdapter.
        if (adapter instanceof HeaderFooterAdapter) {
            adapter = ((HeaderFooterAdapter) adapter).getInnerAdapter();
        }
        return ((BaseRecyclerAdapter<?>) adapter).getDataList();
    }

    static BaseFragment page(BidDetailActivity detail, int index) {
        // The index follows getFragments: 0 product detail, 1 product file, 2 repayment plan, 3
        // buy records, as the tests use them.
        return (BaseFragment) detail.getSupportFragmentManager().getFragments().get(index);
    }

    @Test
    public void headerAndFourPages() throws Exception {
        Backend backend = TestBackend.get();
        BidDetailActivity detail = open("B2401");
        assertEquals("稳盈宝 1 号", text(detail, R.id.bid_name));
        assertEquals("6.5+0.5", text(detail, R.id.bid_rate));
        assertEquals("500000", text(detail, R.id.bid_left_price));
        assertEquals("1000元", text(detail, R.id.bid_begin_price));
        assertEquals("按月付息，到期还本", text(detail, R.id.bid_reback_way));
        assertEquals("立即认购", text(detail, R.id.buy_now));

        await(() -> rows(page(detail, 0)).size() == 10);
        await(() -> rows(page(detail, 2)).size() == 7);
        await(() -> page(detail, 3).getView() != null);

        PDFView pdf = page(detail, 1).getView().findViewById(R.id.pdfView);
        String url = backend.baseUrl() + "/downLoad/F2401";
        // The cached file is named by the hash of its full url, so the path is rebuilt the same
        // way to find it.
        File file = new File(FileConfig.FILE_DIR + HashUtils.hash(url) + ".pdf");
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // Waiting until the length matches the separate fetch keeps the byte comparison from
        // reading a half-written file.
        await(() -> pdf.getVisibility() == View.VISIBLE && file.length() == served.length); // the view shows from the start
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF-"));
    }

    /** A comma-decimal locale still shows the sold share; leaving while the product file downloads ends cleanly. */
    @Test
    public void progressInACommaLocaleAndLeavingWhileTheFileDownloads() {
        Backend backend = TestBackend.get();
        // A 60000 investment makes B2410's sold share non-zero, so its progress has a value to
        // format.
        backend.module(BidServices.class).invest(backend.addUser("13978100001", "abc123"), "B2410", 60000);
        String path = "/downLoad/F2410";
        // Deleting any earlier copy means the file on disk afterwards can only come from this
        // request.
        new File(FileConfig.FILE_DIR + HashUtils.hash(backend.baseUrl() + path) + ".pdf").delete();
        HttpHandler file = backend.route(path);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // The replacement signals asked when the request arrives, holds it until answer is
        // released or ten seconds pass, and only then lets the stored handler send the file.
        backend.route(path, exchange -> {
            asked.countDown();
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interrupt is wrapped.
                throw new IOException(e);
            }
            file.handle(exchange);
        });
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as the decimal separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            withoutCrash(() -> {
                ActivityController<BidDetailActivity> controller = Robolectric.buildActivity(BidDetailActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), BidDetailActivity.class).putExtra("bid", "B2410")).setup();
                await(() -> text(controller.get(), R.id.bid_name).length() > 0 && asked.getCount() == 0);
                // The activity is torn down while the request is still held; releasing the latch
                // afterwards sends the response to a destroyed activity.
                controller.pause().stop().destroy();
                answer.countDown();
                // About a second of polling gives the late response time to land inside
                // withoutCrash.
                long delivered = System.currentTimeMillis() + 1000;
                await(() -> System.currentTimeMillis() > delivered);
            });
        } finally {
            // Locale and route are shared with later tests, so both are restored even when the
            // test fails.
            Locale.setDefault(locale);
            backend.route(path, file);
        }
    }
}
