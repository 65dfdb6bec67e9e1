/*
 * Builds every screen on one frame. onCreate lays the subclass layout into base_activity's content
 * area, wires the title bar, hands the in-page loading and error views to a PageState, and
 * attaches the presenter before the init hooks run. BaseView calls from the presenter land in
 * PageState, in ToastUtil, or in the refresh layout of a RefreshListPage. Permission requests and
 * their results pass through EasyPermissions, which calls back onPermissionsGranted and
 * onPermissionsDenied on this screen. onDestroy lets go of the presenter, then the dialog, then
 * the picture helper.
 */
package com.calsazo.toolslibrary.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsazo.toolslibrary.R;
import com.calsazo.toolslibrary.library.picture.PictureHelper;
import com.calsazo.toolslibrary.net.ErrorMsgBean;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's screens. It puts getLayoutId() under a title bar (base_activity; the bar stays
 * hidden until a title is set) and over the in-page loading and error views, builds and attaches
 * the presenter from createPresenter(), then runs initView, initViews and initData. Permissions
 * go through EasyPermissions, so @AfterPermissionGranted methods run once all are granted.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseView, EasyPermissions.PermissionCallbacks {

    /**
     * Both names hold the same presenter, the one createPresenter() returned, attached to this
     * screen until onDestroy.
     */
    protected ViewReference presenter;
    /**
     * Kept in step with presenter by onCreate; assigning only one of the two later leaves the
     * other pointing at the old presenter.
     */
    protected ViewReference mPresenter;

    /**
     * The title bar's back control; it finishes the screen unless setBackEnabled(false).
     */
    protected View backView;

    private View titleBar;
    private TextView titleView;
    private TextView rightView;
    /**
     * Created in onCreate, so the loading, error and dialog calls need onCreate to have run.
     */
    private PageState pageState;
    private PictureHelper pictureHelper;
    /**
     * Read at click time, so setBackEnabled takes effect whenever it is called.
     */
    private boolean backEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // base_activity must contain base_content, base_title_bar, base_title, base_right,
        // base_back, base_loading_view and base_error_view, because each lookup below depends on
        // them.
        setContentView(R.layout.base_activity);
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        // Passing content as root attaches the layout right away and gives it base_content's
        // layout params.
        getLayoutInflater().inflate(getLayoutId(), content);
        titleBar = findViewById(R.id.base_title_bar);
        titleView = (TextView) findViewById(R.id.base_title);
        rightView = (TextView) findViewById(R.id.base_right);
        backView = findViewById(R.id.base_back);
        View loadingView = findViewById(R.id.base_loading_view);
        View errorView = findViewById(R.id.base_error_view);
        // The screen's layout was added last; the loading and error views go back on top of it.
        loadingView.bringToFront();
        errorView.bringToFront();
        // A retry from the error view calls onReload() through this Runnable, so subclasses only
        // override onReload.
        pageState = new PageState(loadingView, errorView, new Runnable() {
            @Override
            public void run() {
                onReload();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backEnabled) {
                    finish();
                }
            }
        });

        // The presenter exists before initView, so the init hooks may already call into it. A null
        // from createPresenter leaves both fields null and skips attach.
        presenter = createPresenter();
        mPresenter = presenter;
        if (presenter != null) {
            presenter.attach(this);
        }

        // These run after the views are found and the presenter attached. All three run once per
        // onCreate, including after the activity is recreated.
        initView();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the presenter, dialog and picture helper are let go
        // while the screen's views still exist.
        if (presenter != null) {
            presenter.detach();
        }
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed here. This does nothing when no dialog was ever built.
        hideLoadingDialog();
        if (pictureHelper != null) {
            pictureHelper.release();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    /**
     * initView, initViews and initData run in this order after the layout is set; a screen
     * overrides the one it uses.
     */
    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * The presenter of this screen, or null. It is attached before initView runs.
     */
    protected ViewReference createPresenter() {
        return null;
    }

    /**
     * Another name screens give their presenter factory; the base builds the presenter through
     * createPresenter() only, so this is not called.
     */
    protected ViewReference initPresenter() {
        return null;
    }

    // ---------------------------------------------------------------- title bar

    public void setTitleText(String title) {
        // The bar starts hidden. Any of the title setters makes it visible, and nothing here hides
        // it again.
        titleBar.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * Shows title in the title bar (Activity.setTitle(CharSequence) would not).
     */
    public void setTitle(String title) {
        setTitleText(title);
    }

    public void initTitle(String title) {
        setTitleText(title);
    }

    /**
     * Title plus a text control on the right of the bar that runs listener.
     */
    public void setTitleWithRightText(String title, String rightText, View.OnClickListener listener) {
        setTitleText(title);
        // The right control stays hidden until one of these setters runs. A later call replaces
        // the text and listener of the same view.
        rightView.setText(rightText);
        rightView.setOnClickListener(listener);
        rightView.setVisibility(View.VISIBLE);
    }

    public void initTitleWithRight(String title, String rightText, View.OnClickListener listener) {
        setTitleWithRightText(title, rightText, listener);
    }

    public void setTitleWithRightButton(String title, String rightText, View.OnClickListener listener) {
        setTitleWithRightText(title, rightText, listener);
    }

    public void setupToolbar(String title, String rightText, View.OnClickListener listener) {
        setTitleWithRightText(title, rightText, listener);
    }

    /**
     * With false the back control no longer finishes the screen (the tab roots, whose back is
     * handled by the tab host).
     */
    public void setBackEnabled(boolean enabled) {
        this.backEnabled = enabled;
    }

    // ---------------------------------------------------------------- BaseView

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * In-page loading over the screen's content.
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
     * In-page error over the screen's content; its retry control (shown when the error allows a
     * retry) hides it and calls onReload().
     */
    @Override
    public void showError(ErrorMsgBean error) {
        pageState.showError(error);
    }

    /**
     * Retry of the in-page error; screens override it to load again.
     */
    public void onReload() {
    }

    @Override
    public void showLoadingDialog() {
        pageState.showLoadingDialog(this);
    }

    @Override
    public void hideLoadingDialog() {
        pageState.hideLoadingDialog();
    }

    @Override
    public void finishRefresh() {
        // Only screens that implement RefreshListPage have a refresh layout to stop; on others the
        // call does nothing.
        if (this instanceof RefreshListPage) {
            ((RefreshListPage) this).getRefreshLayout().refreshComplete();
        }
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindActivityLifecycle(@NonNull ActivityEvent event) {
        // Streams end at the given activity event, for example ActivityEvent.DESTROY.
        return bindUntilEvent(event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindFragmentLifecycle(@NonNull ActivityEvent event, @NonNull FragmentEvent fragmentEvent) {
        // An activity has no fragment events, so only event decides when the stream ends;
        // fragmentEvent is not used.
        return bindUntilEvent(event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Ends at the event opposite the current one, as RxLifecycle picks it: a stream bound
        // after onResume ends at onPause.
        return bindToLifecycle();
    }

    // ---------------------------------------------------------------- permissions

    /**
     * Asks for perms through EasyPermissions. Once all are granted (at once, when they already
     * are) the @AfterPermissionGranted(requestCode) methods run; otherwise onPermissionsDenied
     * is called with the denied ones.
     */
    public void requestPerms(int requestCode, String[] perms) {
        EasyPermissions.requestPermissions(this, requestCode, perms);
    }

    /**
     * All four request methods end in the same EasyPermissions call and differ only in name.
     */
    public void requestPermission(int requestCode, String[] perms) {
        requestPerms(requestCode, perms);
    }

    /**
     * Note the argument order, the reverse of Activity.requestPermissions(String[], int).
     */
    public void requestPermissions(int requestCode, String[] perms) {
        requestPerms(requestCode, perms);
    }

    public void checkPermissions(int requestCode, String[] perms) {
        requestPerms(requestCode, perms);
    }

    /**
     * The permissions of perms that activity does not hold, or null when it holds them all.
     */
    public String[] getDeniedPermissions(Activity activity, String[] perms) {
        List<String> denied = new ArrayList<>();
        // Example: with CAMERA granted and RECORD_AUDIO not, {CAMERA, RECORD_AUDIO} gives
        // {RECORD_AUDIO}. An empty perms array gives null, just like a fully granted one.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        return denied.isEmpty() ? null : denied.toArray(new String[denied.size()]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions needs the raw result to sort granted from denied and then call the
        // callbacks and the @AfterPermissionGranted methods. A subclass overriding this must keep
        // calling super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called with the granted part of a request, even when some permissions were denied. Empty
     * here; screens override it when they need a partial grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Called with the denied permissions of a request; screens override it to explain or ask
     * again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Image picking for this screen, made on first use and released in onDestroy.
     */
    public PictureHelper getPictureHelper() {
        // Made lazily, so screens that never pick images build no PictureHelper, and onDestroy
        // finds null and skips release.
        if (pictureHelper == null) {
            pictureHelper = new PictureHelper(this);
        }
        return pictureHelper;
    }
}
