/*
 * Runs the base layer under Robolectric against the app's own screens. Screen and Page count
 * in-page retries, observer builds observers that collect results in dialog or in-page mode, and
 * page builds paged server replies. Each test builds its own activity. The paged-list test answers
 * every request by hand through ReplaySubjects, so it alone decides when and how each request ends
 * and which footer state follows.
 */
package com.calsazo.toolslibrary;

import static com.dalritor.calsazo.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.base.BaseView;
import com.calsazo.toolslibrary.library.refresh.PtrFrameLayout;
import com.calsazo.toolslibrary.library.refresh.adapter.HeaderFooterAdapter;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.ExceptionHandle;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.CollectionUtils;
import com.calsazo.toolslibrary.utils.EmptyUtil;
import com.calsazo.toolslibrary.utils.ListUtils;
import com.calsazo.toolslibrary.utils.PhoneUtil;
import com.calsazo.toolslibrary.utils.PreferenceUtil;
import com.calsazo.toolslibrary.utils.PrefsUtil;
import com.calsazo.toolslibrary.utils.RegexUtil;
import com.calsazo.toolslibrary.utils.RegexUtils;
import com.calsazo.toolslibrary.utils.ValidateUtil;
import com.calsazo.toolslibrary.utils.ValidateUtils;
import com.calsazo.toolslibrary.utils.ValidatorUtil;
import com.calsazo.toolslibrary.widget.ConfirmDialog;
import com.calsazo.toolslibrary.widget.ListDialog;
import com.calsazo.toolslibrary.widget.TipDialog;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.MainActivity;
import com.dalritor.calsazo.activity.user.auth.QualInvestorSuccess;
import com.dalritor.calsazo.activity.user.bankcard.ApplyBankcardListActivity;
import com.dalritor.calsazo.api.PagedListController;
import com.dalritor.calsazo.bean.BindCardSupportBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.navigation.codec.PasswordCodec;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The base layer's rules as the app joins it: BaseObserver's error paths, the refresh layout's states, the utils. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    /** A simple screen whose in-page retry is counted, as BidDetailActivity's reload. */
    public static class Screen extends QualInvestorSuccess {
        /**
         * Incremented by onReload, which the in-page error's retry button triggers in the second
         * test.
         */
        int reloads;

        @Override
        public void onReload() {
            reloads++;
        }
    }

    /** A page fragment whose in-page retry is counted, as ProductDetailFragment's. */
    public static class Page extends BaseFragment {
        /**
         * Incremented by onRetry, called from the retry button in the fragment's in-page error
         * view.
         */
        int retries;

        @Override
        protected int getLayoutId() {
            return R.layout.no_data_layout;
        }

        @Override
        public void onRetry() {
            retries++;
        }
    }

    /**
     * inPage true selects in-page loading and error views; false uses the one-argument
     * constructor, which the first test shows uses a loading dialog and toasts errors. Only
     * successful values reach results.
     */
    private static <T> BaseObserver<T> observer(BaseView view, List<T> results, boolean inPage) {
        return inPage ? new BaseObserver<T>(view, BaseObserver.LOADING_TYPE.VIEW_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {
            @Override
            public void onResult(T t) {
                results.add(t);
            }
        } : new BaseObserver<T>(view) {
            @Override
            public void onResult(T t) {
                results.add(t);
            }
        };
    }

    @Test
    public void observerErrorsKeepTheirCodeAndMessageAndSessionEndLogsOut() {
        // setup runs the activity through create, start and resume, so its base loading and error
        // views exist.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> results = new ArrayList<>();

        // a server failure keeps its code and text; the loading dialog shown meanwhile is dismissed
        Observable.<String>error(new ExceptionHandle.ServerException(4010, "该手机号未注册")).subscribe(observer(screen, results, false));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the loading dialog the observer opened; it must exist and already
        // be dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && !dialog.isShowing());
        // handleException keeps a ServerException's own code, here 4010, rather than mapping it to
        // a generic one.
        ExceptionHandle.ResponseThrowable server = ExceptionHandle.handleException(new ExceptionHandle.ServerException(4010, "x"));
        assertEquals(4010, server.code);

        // other failures get their own codes and messages; without a view they are toasted
        Observable.<String>error(new ConnectException()).subscribe(observer(null, results, false));
        // With a null view the message can only be toasted.
        assertEquals("连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(ExceptionHandle.NETWORK_ERROR, ExceptionHandle.handleException(new ConnectException()).code);
        // Both JSON syntax and number format failures count as parse errors; a plain Exception
        // falls through to UNKNOWN.
        assertEquals(ExceptionHandle.PARSE_ERROR, ExceptionHandle.handleException(new JsonSyntaxException("x")).code);
        assertEquals(ExceptionHandle.PARSE_ERROR, ExceptionHandle.handleException(new NumberFormatException()).code);
        assertEquals(ExceptionHandle.TIMEOUT_ERROR, ExceptionHandle.handleException(new SocketTimeoutException()).code);
        assertEquals(ExceptionHandle.UNKNOWN, ExceptionHandle.handleException(new Exception("未知错误")).code);

        // 1037: App's converter logs out and opens the main screen; no toast, no in-page error
        UserSession.setPid("pid-1037");
        ShadowToast.reset();
        Observable.<String>error(new ExceptionHandle.ServerException(1037, "请重新登录")).subscribe(observer(screen, results, true));
        assertEquals("", UserSession.getPid());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen must be opened with intentType 0.
        assertEquals(0, main.getIntExtra("intentType", -1));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.base_error_view).getVisibility());
        // None of the three failures may reach onResult.
        assertTrue(results.isEmpty());
    }

    @Test
    public void inPageErrorRetriesAndOneObserverServesManyRequests() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> results = new ArrayList<>();
        // One observer serves three subscriptions, showing that it can be reused after an error
        // and after completion.
        BaseObserver<String> observer = observer(screen, results, true);
        View loading = screen.findViewById(R.id.base_loading_view);
        View error = screen.findViewById(R.id.base_error_view);

        // Observable.error delivers at once on this thread, so the views can be checked right
        // after subscribe.
        Observable.<String>error(new SocketTimeoutException()).subscribe(observer);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("连接超时,请稍后再试", ((TextView) screen.findViewById(R.id.base_error_msg)).getText().toString());
        // A retry calls onReload exactly once and hides the error view.
        screen.findViewById(R.id.base_error_retry).performClick();
        assertEquals(1, screen.reloads);
        assertEquals(View.GONE, error.getVisibility());

        // the same observer again: in-page loading while the request runs, then the result
        PublishSubject<String> request = PublishSubject.create();
        // The subject has not emitted yet, so the in-page loading view must already be visible.
        request.subscribe(observer);
        assertEquals(View.VISIBLE, loading.getVisibility());
        request.onNext("a");
        request.onComplete();
        // A second subscription appends its value to the same list, giving a then b.
        Observable.just("b").subscribe(observer);
        assertEquals(Arrays.asList("a", "b"), results);
        assertEquals(View.GONE, loading.getVisibility());

        // a fragment's in-page error retries through onRetry
        Page page = new Page();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        screen.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // The fragment shows the error in its own view, and its retry goes to the fragment's
        // onRetry, not the activity's onReload.
        Observable.<String>error(new ConnectException()).subscribe(observer(page, results, true));
        page.getView().findViewById(R.id.base_error_retry).performClick();
        assertEquals(1, page.retries);
        assertEquals(View.GONE, page.getView().findViewById(R.id.base_error_view).getVisibility());
    }

    /** A full page (15 rows, more than the screen shows) of banks named prefix + row. */
    private static BaseResultBean<List<BindCardSupportBean>> page(int current, int total, String prefix) {
        // Rows are named prefix plus 0 to 14, so page(2, 3, p) gives p0 to p14 marked as page 2 of
        // 3.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"bankName\":\"").append(prefix + i).append("\"}");
        }
        // Head code 0000 is the success head this reply uses; the page block is what the
        // controller reads to tell whether more pages exist.
        String json = "{\"Head\":{\"code\":\"0000\",\"msg\":\"ok\"},\"Body\":{\"data\":[" + rows
                + "],\"page\":{\"currentPage\":" + current + ",\"totalPage\":" + total + "}}}";
        // The TypeToken keeps the generic list type, so Gson builds BindCardSupportBean rows
        // rather than plain maps.
        return new Gson().fromJson(json, new TypeToken<BaseResultBean<List<BindCardSupportBean>>>() { }.getType());
    }

    @Test
    public void refreshAndLoadMoreStatesThroughThePagedListController() throws Exception {
        TestBackend.get();
        ApplyBankcardListActivity screen = Robolectric.buildActivity(ApplyBankcardListActivity.class).setup().get();
        PtrFrameLayout ptr = screen.getRefreshLayout();
        RecyclerView list = screen.getRecyclerView();
        // let the screen's own first load end, then list through a controller whose requests the test answers
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        await(() -> !ptr.isRefreshing());
        screen.getAdapter().getDataList().clear();
        List<ReplaySubject<BaseResultBean<List<BindCardSupportBean>>>> requests = new ArrayList<>();
        List<Integer> pages = new ArrayList<>();
        // The controller's createRequest records the requested page number from the request's
        // Body.page.currentPage and returns a fresh ReplaySubject; replay means a reply is not
        // lost even if the controller subscribes after the test emits.
        new PagedListController<BindCardSupportBean>(screen) {
            @Override
            public Observable<BaseResultBean<List<BindCardSupportBean>>> createRequest(RequestBean request) {
                try {
                    pages.add(new JSONObject(request.toString()).getJSONObject("Body").getJSONObject("page").getInt("currentPage"));
                } catch (org.json.JSONException e) {
                    // createRequest cannot throw a checked exception, so a malformed request fails
                    // the test as an AssertionError.
                    throw new AssertionError(e);
                }
                ReplaySubject<BaseResultBean<List<BindCardSupportBean>>> reply = ReplaySubject.create();
                requests.add(reply);
                return reply;
            }
        };
        // The test expects the list's adapter to be a HeaderFooterAdapter, whose footer state is
        // checked throughout.
        HeaderFooterAdapter footer = (HeaderFooterAdapter) list.getAdapter();

        // autoRefresh calls the handler; a failed first load shows the no-network row, whose reload refreshes again
        ptr.autoRefresh();
        assertTrue(ptr.isRefreshing());
        // Request 0 fails; no footer state is shown, only the no-network row, and its reload
        // starts request 1.
        requests.get(0).onError(new ConnectException());
        await(() -> !ptr.isRefreshing() && list.findViewById(R.id.re_load) != null);
        assertEquals(HeaderFooterAdapter.FOOTER_NONE, footer.getFooterState());
        list.findViewById(R.id.re_load).performClick();
        assertTrue(ptr.isRefreshing());

        // page 1 of 3 ends the refresh; the footer offers more until the list is scrolled to its end
        requests.get(1).onNext(page(1, 3, "工商银行"));
        requests.get(1).onComplete();
        await(() -> !ptr.isRefreshing());
        assertEquals(HeaderFooterAdapter.FOOTER_MORE, footer.getFooterState());
        // Two requests only: a page reply alone does not start loading the next page.
        assertEquals(2, requests.size());

        // a failed pull-to-refresh keeps the list, and the retry below it asks for page 2, not for another refresh
        ptr.autoRefresh();
        requests.get(2).onError(new ConnectException());
        await(() -> !ptr.isRefreshing() && footer.getFooterState() == HeaderFooterAdapter.FOOTER_FAIL);
        // The failed refresh left the 15 rows of page 1 in place.
        assertEquals(15, screen.getAdapter().getDataList().size());
        // The list is scrolled to the footer so its row is laid out before it is clicked; the
        // click sends request 3 for page 2.
        list.scrollToPosition(footer.getItemCount() - 1);
        await(() -> list.getLayoutManager().findViewByPosition(footer.getItemCount() - 1) != null);
        list.getLayoutManager().findViewByPosition(footer.getItemCount() - 1).performClick();
        requests.get(3).onNext(page(2, 3, "建设银行"));
        requests.get(3).onComplete();
        await(() -> footer.getFooterState() == HeaderFooterAdapter.FOOTER_MORE);
        // Scrolling back to the top and idling must not send another request, so the count stays
        // at 4.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertEquals(4, requests.size());

        // Reaching the end of the list now requests page 3 by itself as request 4, and the footer
        // shows loading.
        list.scrollToPosition(footer.getItemCount() - 1);
        await(() -> requests.size() == 5);
        assertEquals(HeaderFooterAdapter.FOOTER_LOADING, footer.getFooterState());

        // page 3 fails: the footer offers a retry, and a tap on it asks for page 3 again
        requests.get(4).onError(new SocketTimeoutException());
        await(() -> footer.getFooterState() == HeaderFooterAdapter.FOOTER_FAIL);
        await(() -> list.getLayoutManager().findViewByPosition(footer.getItemCount() - 1) != null);
        View footerRow = list.getLayoutManager().findViewByPosition(footer.getItemCount() - 1);
        // The footer row's second child carries the failure prompt.
        assertEquals("加载失败，点击重试", ((TextView) ((ViewGroup) footerRow).getChildAt(1)).getText().toString());
        footerRow.performClick();
        // The click switches the footer to loading at once and sends request 5 for page 3.
        assertEquals(HeaderFooterAdapter.FOOTER_LOADING, footer.getFooterState());

        // the last page leaves "no more", and reaching the end asks for nothing further
        requests.get(5).onNext(page(3, 3, "农业银行"));
        requests.get(5).onComplete();
        await(() -> footer.getFooterState() == HeaderFooterAdapter.FOOTER_NO_MORE);
        list.scrollToPosition(footer.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        // The pages trace the whole run: 1 failed refresh, 1 reload, 1 failed pull-to-refresh, 2
        // from the footer retry, 3 failed, 3 retried.
        assertEquals(Arrays.asList(1, 1, 1, 2, 3, 3), pages);
        // Three pages of 15 give 45 rows, and row 44 is the third page's last row, its prefix
        // followed by 14.
        assertEquals(45, screen.getAdapter().getDataList().size());
        assertEquals("农业银行14", ((BindCardSupportBean) screen.getAdapter().getDataList().get(44)).getBankName());
    }

    @Test
    public void validationEmptinessPreferencesAndPasswordCodecRules() {
        // Both numbers must pass all six mobile validators, which therefore have to agree on the
        // accepted form.
        for (String mobile : new String[]{"13912345678", "19900000000"}) {
            assertTrue(ValidateUtil.isMobile(mobile) && RegexUtils.isMobile(mobile) && RegexUtil.isPhoneNumber(mobile)
                    && ValidatorUtil.isPhone(mobile) && ValidateUtils.isPhone(mobile) && PhoneUtil.isMobile(mobile));
        }
        // Only ValidateUtil is checked against the rejects: a wrong second digit, 10 or 12 digits,
        // a letter, a leading space, empty and null.
        for (String wrong : new String[]{"12912345678", "1391234567", "139123456789", "1391234567a", " 13912345678", "", null}) {
            assertFalse(wrong, ValidateUtil.isMobile(wrong));
        }
        assertTrue(ValidateUtil.isEmail("li.ming+1@mail.example.cn"));
        // Rejects include a missing @, a domain without a dot, a one-letter last part, a space, an
        // empty local part, empty and null.
        for (String wrong : new String[]{"li.ming", "a@b", "a@b.c", "a b@c.com", "@c.com", "", null}) {
            assertFalse(wrong, ValidateUtil.isEmail(wrong));
        }

        // Empty covers null, the empty string, empty collections and maps, and zero-length arrays.
        assertTrue(EmptyUtil.isEmpty(null) && EmptyUtil.isEmpty("") && ListUtils.isEmpty(new ArrayList<>())
                && EmptyUtil.isEmpty(Collections.emptyMap()) && EmptyUtil.isEmpty(new int[0]));
        // A single space counts as not empty, with no trimming, and an array holding only null
        // counts as not empty because only its length matters.
        assertTrue(EmptyUtil.isNotEmpty(" ") && CollectionUtils.isNotEmpty(Collections.singletonList(1))
                && EmptyUtil.isNotEmpty(new Object()) && EmptyUtil.isNotEmpty(new String[1]));

        // An unset key reads as an empty string, never null, and PrefsUtil and PreferenceUtil
        // share one store; storing null reads back as an empty string.
        assertEquals("", PreferenceUtil.getString("never_set"));
        PrefsUtil.put("user_name", "13912345678");
        assertEquals("13912345678", PreferenceUtil.getString("user_name"));
        PreferenceUtil.put("user_name", null);
        assertEquals("", PreferenceUtil.getString("user_name"));

        // The stored form must not show the plain text, must round-trip non-ASCII characters, and
        // must decode empty or malformed input to an empty string instead of throwing.
        String stored = PasswordCodec.encode("密码pass1");
        assertFalse(stored.contains("pass1"));
        assertEquals("密码pass1", PasswordCodec.decode(stored));
        assertEquals("", PasswordCodec.decode(""));
        assertEquals("", PasswordCodec.decode("not base64!"));
    }

    @Test
    public void aClearedHeaderGivesItsRowBackAndDialogsShowOnAWrappedContext() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> shown = new ArrayList<>();
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.no_data_layout;
            }

            @Override
            protected void convert(BaseViewHolder holder, String item, int position) {
                shown.add(item);
            }
        };
        // A header that is set and then cleared must free its slot, so both rows are bound at
        // positions 0 and 1.
        adapter.setHeaderView(new View(screen));
        adapter.setHeaderView(null);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Idling the looper lets the list lay out and bind its rows before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a", "b"), shown);

        // The dialogs are built on a wrapper rather than on the activity itself and must still
        // show.
        ContextWrapper wrapped = new ContextWrapper(screen);
        ConfirmDialog confirm = new ConfirmDialog(wrapped, "确定？");
        confirm.show();
        assertTrue(confirm.isShowing());
        ListDialog choose = new ListDialog(wrapped, Arrays.asList("甲", "乙"), "甲");
        choose.show();
        assertTrue(choose.isShowing());
        TipDialog tip = new TipDialog(wrapped, "已提交");
        tip.show();
        assertTrue(tip.isShowing());
    }
}
