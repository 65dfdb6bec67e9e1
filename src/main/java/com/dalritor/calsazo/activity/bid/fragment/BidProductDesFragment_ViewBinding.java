/*
 * Assigns BidProductDesFragment's PDF viewer, placeholder image, placeholder text and empty-state
 * layout from the root view, and nulls them in unbind. Clearing target first makes a second unbind
 * throw instead of running twice.
 */
package com.dalritor.calsazo.activity.bid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.dalritor.calsazo.R;

public class BidProductDesFragment_ViewBinding implements Unbinder {
  private BidProductDesFragment target;

  @UiThread
  public BidProductDesFragment_ViewBinding(BidProductDesFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another class, so the layout must
    // contain all four ids.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.defaultImage = Utils.findRequiredViewAsType(source, R.id.default_image, "field 'defaultImage'", ImageView.class);
    target.defaultInfo = Utils.findRequiredViewAsType(source, R.id.default_info, "field 'defaultInfo'", TextView.class);
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BidProductDesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.defaultImage = null;
    target.defaultInfo = null;
    target.emptyLl = null;
  }
}
