// Stand-in for the Banner library 1.4 (com.youth.banner.listener.OnBannerListener): click callback
// of a banner page (HomeActivity).
package com.youth.banner.listener;

public interface OnBannerListener {

    /** Called when the page at position (0-based, in the order of setImages) is clicked. */
    void OnBannerClick(int position);
}
