/*
 * Connects BidDetailActivity to its layout. The constructor looks up each view by ID, casts it to
 * the field's type, stores it on the activity and wires the buy_now view to the activity's
 * onViewClicked. unbind reverses this by clearing every field and the click listener, and a second
 * call throws because target is already null. A view missing from the layout, or of the wrong
 * type, makes the required lookups fail with the quoted field name in the message.
 */
package com.dalritor.calsazo.activity.bid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.widgets.ScrollableLayout;

public class BidDetailActivity_ViewBinding implements Unbinder {
  private BidDetailActivity target;

  /**
   * Kept separately so unbind can detach the click listener after the activity's buyNow field has
   * been cleared.
   */
  private View buyNowView;

  @UiThread
  public BidDetailActivity_ViewBinding(final BidDetailActivity target, View source) {
    this.target = target;

    View view;
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.bidName = Utils.findRequiredViewAsType(source, R.id.bid_name, "field 'bidName'", TextView.class);
    target.bidRate = Utils.findRequiredViewAsType(source, R.id.bid_rate, "field 'bidRate'", TextView.class);
    target.bidLeftPrice = Utils.findRequiredViewAsType(source, R.id.bid_left_price, "field 'bidLeftPrice'", TextView.class);
    target.bidProgessTv = Utils.findRequiredViewAsType(source, R.id.bid_progess_tv, "field 'bidProgessTv'", TextView.class);
    target.bidProgressPb = Utils.findRequiredViewAsType(source, R.id.bid_progress_pb, "field 'bidProgressPb'", ProgressBar.class);
    target.bidAllPrice = Utils.findRequiredViewAsType(source, R.id.bid_all_price, "field 'bidAllPrice'", TextView.class);
    target.bidBeginPrice = Utils.findRequiredViewAsType(source, R.id.bid_begin_price, "field 'bidBeginPrice'", TextView.class);
    target.bidEndDate = Utils.findRequiredViewAsType(source, R.id.bid_end_date, "field 'bidEndDate'", TextView.class);
    target.bidStartDate = Utils.findRequiredViewAsType(source, R.id.bid_start_date, "field 'bidStartDate'", TextView.class);
    target.bidRebackWay = Utils.findRequiredViewAsType(source, R.id.bid_reback_way, "field 'bidRebackWay'", TextView.class);
    // The same view serves as the buyNow field and as the click source, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.buy_now, "field 'buyNow' and method 'onViewClicked'");
    target.buyNow = Utils.castView(view, R.id.buy_now, "field 'buyNow'", TextView.class);
    buyNowView = view;
    // The debouncing listener filters rapid repeat taps, so a burst of taps does not run
    // onViewClicked, and with it the account-status request, several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BidDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above instead of clearing the
    // fields again.
    this.target = null;

    target.scrollableLayout = null;
    target.bidName = null;
    target.bidRate = null;
    target.bidLeftPrice = null;
    target.bidProgessTv = null;
    target.bidProgressPb = null;
    target.bidAllPrice = null;
    target.bidBeginPrice = null;
    target.bidEndDate = null;
    target.bidStartDate = null;
    target.bidRebackWay = null;
    target.buyNow = null;
    target.mTabLayout = null;
    target.viewpager = null;

    buyNowView.setOnClickListener(null);
    buyNowView = null;
  }
}
