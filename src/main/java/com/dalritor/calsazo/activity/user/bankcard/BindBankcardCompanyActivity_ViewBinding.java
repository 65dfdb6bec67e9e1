/*
 * Connects BindBankcardCompanyActivity's fields to views in the given layout and sends clicks on
 * four of those views to onViewClicked. The constructor finds each required view by id, casts it
 * to the field's type and keeps the clickable ones, so that unbind can later remove their
 * listeners. unbind clears the target's fields and those listeners, and it may run only once.
 */
package com.dalritor.calsazo.activity.user.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.RoundAngleImageView;
import com.dalritor.calsazo.R;

public class BindBankcardCompanyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that as its already-cleared check.
   */
  private BindBankcardCompanyActivity target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View viewBankcardTypeTv;

  private View viewImageIv;

  private View viewDelIv;

  private View viewImageLl;

  @UiThread
  public BindBankcardCompanyActivity_ViewBinding(final BindBankcardCompanyActivity target,
      View source) {
    this.target = target;

    View view;
    target.bankcardNameEt = Utils.findRequiredViewAsType(source, R.id.bankcard_name_et, "field 'bankcardNameEt'", EditText.class);
    // Throws if the id is missing from the layout; the text names both the field and the method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.bankcard_type_tv, "field 'bankcardTypeTv' and method 'onViewClicked'");
    target.bankcardTypeTv = Utils.castView(view, R.id.bankcard_type_tv, "field 'bankcardTypeTv'", TextView.class);
    viewBankcardTypeTv = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so one tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bankcardNumberEt = Utils.findRequiredViewAsType(source, R.id.bankcard_number_et, "field 'bankcardNumberEt'", EditText.class);
    target.bankNameEt = Utils.findRequiredViewAsType(source, R.id.bank_name_et, "field 'bankNameEt'", EditText.class);
    target.lianhangNumberEt = Utils.findRequiredViewAsType(source, R.id.lianhang_number_et, "field 'lianhangNumberEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_iv, "field 'imageIv' and method 'onViewClicked'");
    target.imageIv = Utils.castView(view, R.id.image_iv, "field 'imageIv'", RoundAngleImageView.class);
    viewImageIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_iv, "field 'delIv' and method 'onViewClicked'");
    target.delIv = Utils.castView(view, R.id.del_iv, "field 'delIv'", ImageView.class);
    viewDelIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageRl = Utils.findRequiredViewAsType(source, R.id.image_rl, "field 'imageRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.image_ll, "field 'imageLl' and method 'onViewClicked'");
    target.imageLl = Utils.castView(view, R.id.image_ll, "field 'imageLl'", LinearLayout.class);
    viewImageLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindBankcardCompanyActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankcardNameEt = null;
    target.bankcardTypeTv = null;
    target.bankcardNumberEt = null;
    target.bankNameEt = null;
    target.lianhangNumberEt = null;
    target.imageIv = null;
    target.delIv = null;
    target.imageRl = null;
    target.imageLl = null;

    // Removing each listener frees the views from their reference to the activity.
    viewBankcardTypeTv.setOnClickListener(null);
    viewBankcardTypeTv = null;
    viewImageIv.setOnClickListener(null);
    viewImageIv = null;
    viewDelIv.setOnClickListener(null);
    viewDelIv = null;
    viewImageLl.setOnClickListener(null);
    viewImageLl = null;
  }
}
