/*
 * A plain View whose horizontal position is read and set as a fraction of a pixel target, so an
 * animator can move it by animating xFactor.
 */
package com.calsazo.toolslibrary.widget.loading;

import android.content.Context;
import android.view.View;

public class AnimatedView extends View {

    private int target;

    public AnimatedView(Context context) {
        super(context);
    }

    public float getXFactor() {
        return getX() / target;
    }

    public void setXFactor(float xFactor) {
        setX(target * xFactor);
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getTarget() {
        return target;
    }
}
