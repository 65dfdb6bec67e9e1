/*
 * Converts dp to pixels with the application's display density and measures views.
 */
package com.calsazo.toolslibrary.utils;

import android.view.View;

import com.calsazo.toolslibrary.base.BaseApplication;

public class DensityUtil {

    /**
     * dp to px with the app's display density, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        float density = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    /**
     * The width the view wants for its content, measured without constraints, so it also works
     * before the view has been laid out.
     */
    public static int getViewWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This overwrites the view's measured size until its next layout pass.
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}
