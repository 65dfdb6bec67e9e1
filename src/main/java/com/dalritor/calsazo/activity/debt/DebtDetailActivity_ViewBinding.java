/*
 * Connects DebtDetailActivity's annotated fields to views found under a root view and routes
 * buy-button clicks to onViewClicked; unbind undoes both. Every lookup is a required lookup, so a
 * missing id or wrong view type fails while the binding is being constructed rather than later.
 */
package com.dalritor.calsazo.activity.debt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.widgets.ScrollableLayout;

public class DebtDetailActivity_ViewBinding implements Unbinder {
    private DebtDetailActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's field has been cleared.
     */
    private View buyNowView;

    @UiThread
    public DebtDetailActivity_ViewBinding(final DebtDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.debtName = Utils.findRequiredViewAsType(source, R.id.debt_name, "field 'debtName'", TextView.class);
        target.debtRate = Utils.findRequiredViewAsType(source, R.id.debt_rate, "field 'debtRate'", TextView.class);
        target.debtLeftPrice = Utils.findRequiredViewAsType(source, R.id.debt_left_price, "field 'debtLeftPrice'", TextView.class);
        target.debtDateLine = Utils.findRequiredViewAsType(source, R.id.debt_date_line, "field 'debtDateLine'", TextView.class);
        target.debtAllPrice = Utils.findRequiredViewAsType(source, R.id.debt_all_price, "field 'debtAllPrice'", TextView.class);
        // Looked up once, then used both for the buyNow field and for attaching the click
        // listener.
        view = Utils.findRequiredView(source, R.id.buy_now, "field 'buyNow' and method 'onViewClicked'");
        target.buyNow = Utils.castView(view, R.id.buy_now, "field 'buyNow'", TextView.class);
        buyNowView = view;
        // The debouncing listener filters rapid repeat clicks, so a burst of taps triggers at most
        // one purchase check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DebtDetailActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.viewpager = null;
        target.debtName = null;
        target.debtRate = null;
        target.debtLeftPrice = null;
        target.debtDateLine = null;
        target.debtAllPrice = null;
        target.buyNow = null;
        target.scrollableLayout = null;

        // Clearing the listener stops the button from holding a reference to the unbound activity.
        buyNowView.setOnClickListener(null);
        buyNowView = null;
    }
}
