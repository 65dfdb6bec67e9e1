/*
 * Shows the HTML product description of one debt in a WebView, or an empty-state layout when there
 * is none. initView sets up the WebView, reads the debt id from the "id" argument and starts the
 * load. The projectContent of the first returned item is the page that gets shown. The fragment
 * passes itself to BaseObserver in view-loading and view-error mode, and onRetry repeats the same
 * request, so a failed load can be retried through the ContentPage hooks.
 */
package com.dalritor.calsazo.activity.debt.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.BidProductDetailBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.widgets.LoadingLayout.ContentPage;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

/**
 * 描述:产品详情Fragment
 */
public class DebtProductDetailFragment extends BaseFragment implements ContentPage {

    private WebView webView;
    private String debtId;
    private LinearLayout emptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.debt_fragment_product_detail;
    }

    /**
     * The id travels as the "id" argument that initView reads.
     */
    public static DebtProductDetailFragment newInstance(String debtId) {

        Bundle args = new Bundle();

        DebtProductDetailFragment fragment = new DebtProductDetailFragment();
        args.putString("id", debtId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_ll);
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lays the HTML out in a single column, and overview mode loads it zoomed out to fit the
        // width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any SSL error stops that resource from loading instead of going
                // ahead over a bad certificate.
                handler.cancel();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        debtId = getArguments().getString("id");
        loadProductDetail();
    }

    private void loadProductDetail() {
        RequestBean request = new RequestBean();
        request.put("debtId", debtId);

        ApiClient.getApiService().getBidDetail(request.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<BaseResultBean<List<BidProductDetailBean>>>(this,
                        BaseObserver.LOADING_TYPE.VIEW_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {
                    @Override
                    public void onResult(BaseResultBean<List<BidProductDetailBean>> responseBean) {
                        // An empty list and an empty projectContent end in the same state: the
                        // WebView is hidden and the empty layout is shown.
                        if (!responseBean.getBody().getData().isEmpty()) {
                            String productDetail = responseBean.getBody().getData().get(0)
                                    .getProjectContent();
                            if (TextUtils.isEmpty(productDetail)) {
                                webView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                // The HTML string is rendered directly as UTF-8 text/html. With a
                                // null base URL, relative links in it have no page to resolve
                                // against.
                                webView.loadDataWithBaseURL(null, productDetail, "text/html", "utf-8",
                                        null);
                                // Every branch sets the visibility of both views, so a later
                                // result replaces whatever an earlier one showed.
                                emptyLayout.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                            }


                        } else {
                            webView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public View getContentView() {
        return webView;
    }

    @Override
    public void onRetry() {
        // Sends the request again with the same debtId before the base retry handling runs.
        loadProductDetail();
        super.onRetry();
    }
}
