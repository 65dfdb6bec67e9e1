/*
 * Overrides only the height measure, so the grid reports the full height of all its rows.
 */
package com.calsazo.toolslibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, so it can sit inside a ScrollView without
 * scrolling itself.
 */
public class GrideForScrollView extends GridView {

    public GrideForScrollView(Context context) {
        super(context);
    }

    public GrideForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrideForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec, whose top two bits hold
        // the mode, and AT_MOST lets GridView size itself to all rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
