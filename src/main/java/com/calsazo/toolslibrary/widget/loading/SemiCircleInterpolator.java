/*
 * Eases progress with square roots, so motion is fast near both ends and slow around the middle;
 * for example 0.125 maps to 0.25.
 */
package com.calsazo.toolslibrary.widget.loading;

import android.view.animation.Interpolator;

public class SemiCircleInterpolator implements Interpolator {

    private static double power = 0.5;

    @Override
    public float getInterpolation(float input) {
        return input < 0.5
                ? (float) Math.pow(input * 2.0f, power) * 0.5f
                : (float) Math.pow((1.0f - input) * 2.0f, power) * -0.5f + 1.0f;
    }
}
