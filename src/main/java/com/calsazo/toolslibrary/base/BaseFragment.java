/*
 * Gives each fragment the same page frame as BaseActivity: onCreateView wraps the fragment's
 * layout in a FrameLayout with the shared loading and error layouts above it, and a PageState
 * switches them. Unlike BaseActivity there is no title bar or presenter, the retry hook is
 * onRetry, and permission denials are forwarded to onPermissionsResult. Lifecycle binding can end
 * a stream at either an activity event of the host or a fragment event.
 */
package com.calsazo.toolslibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsazo.toolslibrary.R;
import com.calsazo.toolslibrary.net.ErrorMsgBean;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's fragments. The view of getLayoutId() (rootView) sits under the in-page
 * loading and error views; initView and initViews run once it is inflated. Permissions go
 * through EasyPermissions, so @AfterPermissionGranted methods run once all are granted.
 */
public abstract class BaseFragment extends RxFragment implements BaseView, EasyPermissions.PermissionCallbacks {

    /**
     * The inflated getLayoutId().
     */
    protected View rootView;

    /**
     * The host, set in onAttach.
     */
    protected Context context;

    /**
     * Rebuilt on each onCreateView, so the show and hide calls need the view to exist.
     */
    private PageState pageState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for code that needs a Context without the view; nothing here clears it after
        // detach.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the frame below becomes the fragment's view, not
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // Children draw in the order they are added, so the loading view and then the error view
        // cover rootView when visible.
        frame.addView(rootView);
        View loadingView = inflater.inflate(R.layout.base_loading_layout, frame, false);
        frame.addView(loadingView);
        View errorView = inflater.inflate(R.layout.base_error_layout, frame, false);
        frame.addView(errorView);
        pageState = new PageState(loadingView, errorView, new Runnable() {
            @Override
            public void run() {
                onRetry();
            }
        });

        // Run on every onCreateView, so a fragment coming back from the back stack runs them again
        // with a new rootView.
        initView();
        initViews();
        return frame;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here, before the view goes, keeps the dialog from outliving the fragment's
        // view.
        hideLoadingDialog();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    /**
     * initView and initViews run in this order after the layout is inflated; a fragment overrides
     * the one it uses.
     */
    protected void initView() {
    }

    protected void initViews() {
    }

    /**
     * The view holding the page's content (the whole rootView unless a page names a part).
     */
    public View getContentView() {
        return rootView;
    }

    /**
     * The view that scrolls the content, by default getContentView().
     */
    public View getScrollTarget() {
        return getContentView();
    }

    // ---------------------------------------------------------------- BaseView

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * In-page loading over the fragment's content.
     */
    @Override
    public void showLoading() {
        pageState.showLoading();
    }

    @Override
    public void hideLoading() {
        pageState.hideLoading();
    }

    /**
     * Hides the in-page loading and error views.
     */
    public void showContent() {
        pageState.showContent();
    }

    /**
     * In-page error over the fragment's content; its retry control (shown when the error allows
     * a retry) hides it and calls onRetry().
     */
    @Override
    public void showError(ErrorMsgBean error) {
        pageState.showError(error);
    }

    /**
     * Retry of the in-page error; fragments override it to load again.
     */
    public void onRetry() {
    }

    @Override
    public void showLoadingDialog() {
        // Needs the fragment to be attached. getActivity() becomes the dialog's host, or its
        // parent inside a TabActivity.
        pageState.showLoadingDialog(getActivity());
    }

    @Override
    public void hideLoadingDialog() {
        pageState.hideLoadingDialog();
    }

    @Override
    public void finishRefresh() {
        if (this instanceof RefreshListPage) {
            ((RefreshListPage) this).getRefreshLayout().refreshComplete();
        }
    }

    /**
     * Ends the stream at an event of the host activity.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T> LifecycleTransformer<T> bindActivityLifecycle(@NonNull ActivityEvent event) {
        // The host activity must be a LifecycleProvider<ActivityEvent>, as BaseActivity is through
        // RxAppCompatActivity. With any other host this cast throws ClassCastException.
        return ((LifecycleProvider<ActivityEvent>) getActivity()).bindUntilEvent(event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindFragmentLifecycle(@NonNull ActivityEvent event, @NonNull FragmentEvent fragmentEvent) {
        // Only fragmentEvent counts here, and event is not used. For example,
        // FragmentEvent.DESTROY_VIEW ends the stream when the view goes.
        return bindUntilEvent(fragmentEvent);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Ends at the fragment event opposite the current one, as RxLifecycle picks it: a stream
        // bound in onCreateView ends in onDestroyView.
        return bindToLifecycle();
    }

    // ---------------------------------------------------------------- permissions

    /**
     * Asks for perms through EasyPermissions. Once all are granted (at once, when they already
     * are) the @AfterPermissionGranted(requestCode) methods run; otherwise onPermissionsResult is
     * called with the denied ones.
     */
    public void checkPermissions(int requestCode, String[] perms) {
        EasyPermissions.requestPermissions(this, requestCode, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so EasyPermissions can call the callbacks below and the
        // @AfterPermissionGranted methods. Overrides must keep calling super.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Fragments override onPermissionsResult instead of this EasyPermissions callback.
        onPermissionsResult(requestCode, perms);
    }

    /**
     * Called with the denied permissions of a request.
     */
    public void onPermissionsResult(int requestCode, List<String> perms) {
    }
}
