/*
 * A FrameLayout that reads a spot count from its attributes when it is constructed and exposes it,
 * so the spots dialog knows how many animated views to add.
 */
package com.calsazo.toolslibrary.widget.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calsazo.toolslibrary.R;

public class ProgressLayout extends FrameLayout {

    private int spotsCount;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Resolves the Dialog styleable from the XML attributes, the theme, and the given default
     * style attribute and resource; the shorter constructors pass 0 for both defaults.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Dialog, defStyleAttr, defStyleRes);
        // Falls back to 5 spots when the attribute is unset, and recycles the TypedArray as soon
        // as the value is read.
        spotsCount = a.getInt(R.styleable.Dialog_DialogSpotCount, 5);
        a.recycle();
    }

    public int getSpotsCount() {
        return spotsCount;
    }
}
