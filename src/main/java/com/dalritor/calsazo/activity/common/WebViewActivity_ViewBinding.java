/*
 * Binds WebViewActivity's views and clicks from a source view. Each required view is found by id,
 * cast to its field type and stored in the activity. The four clickable views get debounced
 * listeners that all forward to activity.onClick. Those views are kept in fields so that unbind,
 * which may run once only, can detach their listeners and null the activity's bound fields.
 */
package com.dalritor.calsazo.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.MyLinearLayout;
import com.dalritor.calsazo.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity activity;

  private View topRightView;
  private View closeView;
  private View backView;
  private View reloadView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView fails when the id is missing; the message names the field and method so the
    // failure shows which binding broke.
    view = Utils.findRequiredView(source, R.id.user_top_view_right, "field 'userTopViewRight' and method 'onClick'");
    activity.userTopViewRight = Utils.castView(view, R.id.user_top_view_right, "field 'userTopViewRight'", ImageView.class);
    topRightView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    activity.userTopViewTitle = Utils.findRequiredViewAsType(source, R.id.user_top_view_title, "field 'userTopViewTitle'", TextView.class);
    activity.to_top = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'to_top'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_close_ll, "field 'user_close_ll' and method 'onClick'");
    activity.user_close_ll = Utils.castView(view, R.id.user_close_ll, "field 'user_close_ll'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    activity.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
    activity.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", LinearLayout.class);
    activity.errorLl = Utils.findRequiredViewAsType(source, R.id.error_ll, "field 'errorLl'", MyLinearLayout.class);
    activity.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    // The back and reload views are bound only for clicks; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.user_top_view_back_ll, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_load, "method 'onClick'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity activity = this.activity;
    // A second unbind throws, because the activity reference is cleared on the first call.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.userTopViewRight = null;
    activity.userTopViewTitle = null;
    activity.to_top = null;
    activity.user_close_ll = null;
    activity.myProgressBar = null;
    activity.top_ll = null;
    activity.errorLl = null;
    activity.mFrameLayout = null;

    // Removes the listeners, which hold the activity, from views that may outlive the binding.
    topRightView.setOnClickListener(null);
    topRightView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    backView.setOnClickListener(null);
    backView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
