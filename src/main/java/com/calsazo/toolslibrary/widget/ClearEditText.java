/*
 * Keeps the icon in the right compound drawable slot: the constructor stores it, and onTextChanged
 * and onFocusChanged call updateClearIcon to put it in or take it out. onTouchEvent treats a lift
 * inside the right padding band as a tap on the icon.
 */
package com.calsazo.toolslibrary.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calsazo.toolslibrary.R;

/**
 * An edit text with a clear icon at its right end, shown while it has focus and text; tapping
 * the icon empties the field. The icon is the layout's drawableRight, or a default one.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable, in left, top, right, bottom order.
        Drawable icon = getCompoundDrawables()[2];
        if (icon == null) {
            icon = ContextCompat.getDrawable(context, R.drawable.toolslib_clear_edit_icon);
        }
        // setCompoundDrawables draws with the bounds it is given, so the icon is sized to its
        // natural size here.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        clearIcon = icon;
        // Takes the icon out at once, since a new view has no focus yet.
        updateClearIcon();
    }

    /**
     * Sets the text and puts the cursor after it.
     */
    public void setTextSelection(String text) {
        setText(text);
        setSelection(getText().length());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView sets its initial text before this class's fields are assigned.
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon area runs from the width minus the total right padding, which includes the
        // drawable, to the width minus the plain right padding; e.g. width 500, total 80 and
        // padding 16 make x from 420 to 484 a tap on the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event still reaches EditText, so focus and cursor handling go on as usual.
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        boolean visible = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only swaps drawables when the shown state is wrong, so typing with the icon already
        // shown leaves them untouched.
        if ((drawables[2] != null) != visible) {
            setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
        }
    }
}
