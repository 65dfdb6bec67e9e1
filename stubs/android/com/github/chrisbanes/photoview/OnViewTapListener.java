// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview.OnViewTapListener): single-tap callback
// of a PhotoView (ImageBrowseAdapter).
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {

    /** view is the tapped PhotoView; x and y are the tap position in view coordinates. */
    void onViewTap(View view, float x, float y);
}
