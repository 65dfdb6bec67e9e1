// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnOptionsSelectListener): receives
// the chosen index of each level when the picker is confirmed (ModifyAddressActivity).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** options1..options3 index the three levels; v is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
