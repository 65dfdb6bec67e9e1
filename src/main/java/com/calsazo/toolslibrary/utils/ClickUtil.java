/*
 * Wraps click handlers in one throttled View.OnClickListener that drops taps closer than INTERVAL
 * to the last accepted one. setOnClick and setOnClickListener only adapt their callback types to
 * Action and reuse setThrottleClick.
 */
package com.calsazo.toolslibrary.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that drop repeated taps: after a handled tap, further taps on the same
 * listener within {@link #INTERVAL} ms are ignored. ClickUtils and ViewClickUtil are other names
 * for this class.
 */
public class ClickUtil {

    public static final long INTERVAL = 1000;

    public interface OnClickAction<T> {
        void onClick(T t);
    }

    public interface OnClickCallback<T> extends OnClickAction<T> {
    }

    public interface OnClickListener<T> {
        void onClick(T t);
    }

    public interface Action<T> {
        void accept(T t);
    }

    public static void setOnClick(final OnClickAction<View> action, View... views) {
        setThrottleClick(new Action<View>() {
            @Override
            public void accept(View view) {
                action.onClick(view);
            }
        }, views);
    }

    public static void setOnClickListener(final OnClickListener<View> listener, View... views) {
        setThrottleClick(new Action<View>() {
            @Override
            public void accept(View view) {
                listener.onClick(view);
            }
        }, views);
    }

    public static void setThrottleClick(final Action<View> action, View... views) {
        View.OnClickListener throttled = new View.OnClickListener() {
            // Starts one INTERVAL in the past so the first tap always passes: at elapsedRealtime
            // 500, 500 - (-1000) = 1500 is not below 1000.
            private long lastClick = -INTERVAL;

            @Override
            public void onClick(View v) {
                // elapsedRealtime keeps counting during sleep and does not jump when the wall
                // clock is set.
                long now = SystemClock.elapsedRealtime();
                // One listener, and so one lastClick, is shared by all views passed in the same
                // call: a tap on any of them blocks taps on the others for INTERVAL ms.
                if (now - lastClick < INTERVAL) {
                    return;
                }
                lastClick = now;
                action.accept(v);
            }
        };
        for (View view : views) {
            view.setOnClickListener(throttled);
        }
    }
}
