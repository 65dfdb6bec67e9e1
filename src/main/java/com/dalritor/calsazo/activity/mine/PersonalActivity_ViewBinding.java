/*
 * Looks up the activity's views once in the constructor, writes them into the activity's fields
 * and gives each clickable one the same handler. unbind later reverses this. Each clickable view
 * is kept twice, in the activity's field and in a private field here, because unbind nulls the
 * activity's fields before it detaches the listeners. The constructor must run before the activity
 * touches any bound field, and unbind may run only once.
 */
package com.dalritor.calsazo.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

/**
 * Binds PersonalActivity's views and routes every row, the logout button and the view with the
 * raw id 2131689881 (0x7f0f0199, fixed in res/values/public.xml) to onViewClicked. Every id is
 * required, and a missing view throws during binding.
 */
public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null here is how a second unbind is
   * detected.
   */
  private PersonalActivity target;

  /**
   * Private copies of the clickable views, read only by unbind to remove their listeners after the
   * activity's own fields are already null.
   */
  private View personalAuthrealnameLlView;
  private View personalNicknameLlView;
  private View personalBindphoneLlView;
  private View personalLoginpswLlView;
  private View personalTradepswLlView;
  private View personalMybankcardLlView;
  private View personalInvestorsLlView;
  private View personalAddressLlView;
  private View personalSoscontactLlView;
  private View logoutBtnView;
  /**
   * The only reference to this view, since the activity has no field for it; without it unbind
   * could not reach the view to clear its listener.
   */
  private View view2131689881;

  /**
   * The listeners below capture the target parameter itself, not this.target, so clearing
   * this.target alone would not stop clicks from reaching the activity.
   */
  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: first found untyped so it can take a listener, then cast for
    // the activity's field.
    View view;
    // Display-only views are found and typed in one step and get no listener.
    target.headPicIv = Utils.findRequiredViewAsType(source, R.id.headPic_iv, "field 'headPicIv'", ImageView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    // The description text only feeds the exception message when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.personal_authrealname_ll, "field 'personalAuthrealnameLl' and method 'onViewClicked'");
    // castView throws when the view is not a LinearLayout, so changing this row's view type in the
    // layout breaks binding.
    target.personalAuthrealnameLl = Utils.castView(view, R.id.personal_authrealname_ll, "field 'personalAuthrealnameLl'", LinearLayout.class);
    personalAuthrealnameLlView = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances, so a second tap
    // on any of these views is dropped until a posted re-enable runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row hands over the clicked view, so onViewClicked has to tell the rows apart by
        // the view's id.
        target.onViewClicked(p0);
      }
    });
    target.personalAuthrealnameStatusTv = Utils.findRequiredViewAsType(source, R.id.personal_authrealname_status_tv, "field 'personalAuthrealnameStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_nickname_ll, "field 'personalNicknameLl' and method 'onViewClicked'");
    target.personalNicknameLl = Utils.castView(view, R.id.personal_nickname_ll, "field 'personalNicknameLl'", LinearLayout.class);
    personalNicknameLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalNicknameTv = Utils.findRequiredViewAsType(source, R.id.personal_nickname_tv, "field 'personalNicknameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_bindphone_ll, "field 'personalBindphoneLl' and method 'onViewClicked'");
    target.personalBindphoneLl = Utils.castView(view, R.id.personal_bindphone_ll, "field 'personalBindphoneLl'", LinearLayout.class);
    personalBindphoneLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalBindphoneTv = Utils.findRequiredViewAsType(source, R.id.personal_bindphone_tv, "field 'personalBindphoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_loginpsw_ll, "field 'personalLoginpswLl' and method 'onViewClicked'");
    target.personalLoginpswLl = Utils.castView(view, R.id.personal_loginpsw_ll, "field 'personalLoginpswLl'", LinearLayout.class);
    personalLoginpswLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalLoginpswTv = Utils.findRequiredViewAsType(source, R.id.personal_loginpsw_tv, "field 'personalLoginpswTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_tradepsw_ll, "field 'personalTradepswLl' and method 'onViewClicked'");
    target.personalTradepswLl = Utils.castView(view, R.id.personal_tradepsw_ll, "field 'personalTradepswLl'", LinearLayout.class);
    personalTradepswLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalTradepswTv = Utils.findRequiredViewAsType(source, R.id.personal_tradepsw_tv, "field 'personalTradepswTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_mybankcard_ll, "field 'personalMybankcardLl' and method 'onViewClicked'");
    target.personalMybankcardLl = Utils.castView(view, R.id.personal_mybankcard_ll, "field 'personalMybankcardLl'", LinearLayout.class);
    personalMybankcardLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalMybankcardTv = Utils.findRequiredViewAsType(source, R.id.personal_mybankcard_tv, "field 'personalMybankcardTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_investors_ll, "field 'personalInvestorsLl' and method 'onViewClicked'");
    target.personalInvestorsLl = Utils.castView(view, R.id.personal_investors_ll, "field 'personalInvestorsLl'", LinearLayout.class);
    personalInvestorsLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalInvestorsTv = Utils.findRequiredViewAsType(source, R.id.personal_investors_tv, "field 'personalInvestorsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_address_ll, "field 'personalAddressLl' and method 'onViewClicked'");
    target.personalAddressLl = Utils.castView(view, R.id.personal_address_ll, "field 'personalAddressLl'", LinearLayout.class);
    personalAddressLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalAddressTv = Utils.findRequiredViewAsType(source, R.id.personal_address_tv, "field 'personalAddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_soscontact_ll, "field 'personalSoscontactLl' and method 'onViewClicked'");
    target.personalSoscontactLl = Utils.castView(view, R.id.personal_soscontact_ll, "field 'personalSoscontactLl'", LinearLayout.class);
    personalSoscontactLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalSoscontactTv = Utils.findRequiredViewAsType(source, R.id.personal_soscontact_tv, "field 'personalSoscontactTv'", TextView.class);
    // Cast to Button, unlike the rows, which are LinearLayout.
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'onViewClicked'");
    target.logoutBtn = Utils.castView(view, R.id.logout_btn, "field 'logoutBtn'", Button.class);
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a click target: no activity field is written, and the raw id is used instead of an R.id
    // name.
    view = Utils.findRequiredView(source, 2131689881, "method 'onViewClicked'");
    view2131689881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A subclass that overrides this must call it, or the listeners below stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // A second call throws instead of doing nothing, since the private view fields are already
    // null and would otherwise fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields read null, so activity code that runs after unbind
    // must check them.
    target.headPicIv = null;
    target.phoneTv = null;
    target.personalAuthrealnameLl = null;
    target.personalAuthrealnameStatusTv = null;
    target.personalNicknameLl = null;
    target.personalNicknameTv = null;
    target.personalBindphoneLl = null;
    target.personalBindphoneTv = null;
    target.personalLoginpswLl = null;
    target.personalLoginpswTv = null;
    target.personalTradepswLl = null;
    target.personalTradepswTv = null;
    target.personalMybankcardLl = null;
    target.personalMybankcardTv = null;
    target.personalInvestorsLl = null;
    target.personalInvestorsTv = null;
    target.personalAddressLl = null;
    target.personalAddressTv = null;
    target.personalSoscontactLl = null;
    target.personalSoscontactTv = null;
    target.logoutBtn = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    personalAuthrealnameLlView.setOnClickListener(null);
    personalAuthrealnameLlView = null;
    personalNicknameLlView.setOnClickListener(null);
    personalNicknameLlView = null;
    personalBindphoneLlView.setOnClickListener(null);
    personalBindphoneLlView = null;
    personalLoginpswLlView.setOnClickListener(null);
    personalLoginpswLlView = null;
    personalTradepswLlView.setOnClickListener(null);
    personalTradepswLlView = null;
    personalMybankcardLlView.setOnClickListener(null);
    personalMybankcardLlView = null;
    personalInvestorsLlView.setOnClickListener(null);
    personalInvestorsLlView = null;
    personalAddressLlView.setOnClickListener(null);
    personalAddressLlView = null;
    personalSoscontactLlView.setOnClickListener(null);
    personalSoscontactLlView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
    view2131689881.setOnClickListener(null);
    view2131689881 = null;
  }
}
