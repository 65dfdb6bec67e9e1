/*
 * Switches the loading and error overlays of one page and owns a single loading dialog for it.
 * showLoading, showError and showContent each set the overlays so that at most one is visible. The
 * retry click hides the error before handing control back to the page.
 */
package com.calsazo.toolslibrary.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calsazo.toolslibrary.R;
import com.calsazo.toolslibrary.net.ErrorMsgBean;
import com.calsazo.toolslibrary.widget.loading.SpotsDialog;

/**
 * The in-page loading and error views that BaseActivity and BaseFragment lay over their content, and their loading
 * dialog.
 */
class PageState {
    private final View loadingView;
    private final View errorView;
    private final TextView errorMsgView;
    private final View retryView;
    private SpotsDialog loadingDialog;

    /**
     * The error's retry control hides the error, then runs onRetry.
     */
    PageState(View loadingView, final View errorView, final Runnable onRetry) {
        this.loadingView = loadingView;
        this.errorView = errorView;
        // errorView must contain base_error_msg and base_error_retry, as the calls below use both.
        errorMsgView = (TextView) errorView.findViewById(R.id.base_error_msg);
        retryView = errorView.findViewById(R.id.base_error_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                onRetry.run();
            }
        });
    }

    void showLoading() {
        // Loading replaces any error shown before it.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Shows the error's message (or a general one); the retry control only when the error allows a retry.
     */
    void showError(ErrorMsgBean error) {
        loadingView.setVisibility(View.GONE);
        String msg = error.getErrorMsg();
        // Example: an ErrorMsgBean with an empty or null message shows the base_load_error string
        // instead.
        errorMsgView.setText(TextUtils.isEmpty(msg) ? errorMsgView.getContext().getString(R.string.base_load_error) : msg);
        retryView.setVisibility(error.isCanRetry() ? View.VISIBLE : View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Inside a TabActivity the dialog is built on the parent, since a tab's own window cannot show one.
     */
    void showLoadingDialog(Activity host) {
        if (loadingDialog == null) {
            // The dialog is built on the first call only; later calls reuse it with the window
            // chosen then. show() is skipped while the dialog is already showing.
            loadingDialog = new SpotsDialog(host.getParent() != null ? host.getParent() : host);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    void hideLoadingDialog() {
        // Does nothing when no dialog was ever built or when it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
