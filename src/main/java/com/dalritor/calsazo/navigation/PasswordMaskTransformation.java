/*
 * Displays password text as '*' while letting marked ranges show through. getTransformation
 * prepares a Spannable source and returns a MaskedCharSequence that reads the source live on every
 * call. charAt and getChars reveal characters inside the spanMarker span, or inside a SpanRemover
 * span whose owner span is still attached, and mask every other character.
 */
package com.dalritor.calsazo.navigation;

import android.os.Handler;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 密码遮挡器
 */
public class PasswordMaskTransformation extends PasswordTransformationMethod {
    private static PasswordMaskTransformation instance;

    /**
     * Creates one shared instance on the first call and returns that same instance afterwards.
     */
    public static PasswordTransformationMethod getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new PasswordMaskTransformation();
            return instance;
        }
    }

    private static char maskChar = '*';


    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // For a Spannable, earlier ViewRefSpans and SpanRemovers are removed first, so a reused
        // buffer keeps only one view reference, attached as a zero-length point span at 0. A plain
        // CharSequence is only wrapped, so every one of its characters shows as maskChar.
        if (source instanceof Spannable) {
            Spannable sp = (Spannable) source;

            // remove any references to other views that may still be
            // attached.

            ViewRefSpan[] vs = sp.getSpans(0, sp.length(), ViewRefSpan.class);

            for (int i = 0; i < vs.length; i++) {
                sp.removeSpan(vs[i]);
            }

            // also dispose of any of our special spans from another run.

            removeMaskSpans(sp);

            // attach a reference to the current view.

            sp.setSpan(new ViewRefSpan(view), 0, 0, Spannable.SPAN_POINT_POINT);

        }

        // The wrapper keeps the source itself, so later edits show through it without calling
        // getTransformation again.
        return new MaskedCharSequence(source);
    }

    private static void removeMaskSpans(Spannable sp) {
        SpanRemover[] re = sp.getSpans(0, sp.length(), SpanRemover.class);

        for (int i = 0; i < re.length; i++) {
            sp.removeSpan(re[i]);
        }
    }

    private static class MaskedCharSequence implements CharSequence, GetChars {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        public int length() {
            return source.length();
        }

        /**
         * getSpanStart returns -1 for a span that is not attached. Then st and en are both -1, the
         * test i >= -1 && i < -1 is always false, and that span reveals nothing.
         */
        public char charAt(int i) {
            if (source instanceof Spanned) {
                Spanned sp = (Spanned) source;

                int st = sp.getSpanStart(spanMarker);
                int en = sp.getSpanEnd(spanMarker);

                if (i >= st && i < en) {
                    return source.charAt(i);
                }

                SpanRemover[] re = sp.getSpans(0, sp.length(), SpanRemover.class);

                for (int j = 0; j < re.length; j++) {
                    // A SpanRemover counts only while its owner span is still in the text. For
                    // example, with a SpanRemover over 2..3 and its owner attached, charAt(2)
                    // returns the real character and charAt(1) returns '*'.
                    if (sp.getSpanStart(re[j].owner) >= 0) {
                        st = sp.getSpanStart(re[j]);
                        en = sp.getSpanEnd(re[j]);

                        if (i >= st && i < en) {
                            return source.charAt(i);
                        }
                    }
                }
            }

            return maskChar;
        }

        /**
         * Builds a new String through getChars, so the result is a masked snapshot rather than a
         * live view.
         */
        public CharSequence subSequence(int start, int end) {
            char[] buf = new char[end - start];

            getChars(start, end, buf, 0);
            return new String(buf);
        }

        @Override
        public String toString() {
            return subSequence(0, length()).toString();
        }

        public void getChars(int start, int end, char[] dest, int off) {
            TextUtils.getChars(source, start, end, dest, off);

            // Starting both at -1 leaves the protected range empty when the source is not Spanned.
            int st = -1, en = -1;
            int[] pst = null, pen = null;

            if (source instanceof Spanned) {
                Spanned sp = (Spanned) source;

                st = sp.getSpanStart(spanMarker);
                en = sp.getSpanEnd(spanMarker);

                SpanRemover[] re = sp.getSpans(0, sp.length(), SpanRemover.class);

                pst = new int[re.length];
                pen = new int[re.length];

                for (int i = 0; i < re.length; i++) {
                    // Entries for SpanRemovers whose owner is detached stay 0 in both arrays,
                    // which gives the empty range [0,0) that protects nothing.
                    if (sp.getSpanStart(re[i].owner) >= 0) {
                        pst[i] = sp.getSpanStart(re[i]);
                        pen[i] = sp.getSpanEnd(re[i]);
                    }
                }
            }

            for (int i = start; i < end; i++) {
                boolean protect = i >= st && i < en;
                int nresults = pst == null ? 0 : pst.length;

                for (int j = 0; j < nresults; j++) {
                    if (i >= pst[j] && i < pen[j]) {
                        protect = true;
                        break;
                    }
                }

                // The real characters were already copied from the source, so only unprotected
                // positions are overwritten with maskChar.
                if (!protect) {
                    dest[i - start + off] = maskChar;
                }
            }
        }
    }

    /**
     * Holds the view weakly so the text does not keep it alive; as a NoCopySpan it is not carried
     * into copies of the text.
     */
    private static class ViewRefSpan extends WeakReference<View> implements
            NoCopySpan {
        public ViewRefSpan(View v) {
            super(v);
        }
    }

    static final Object spanMarker = new NoCopySpan.Concrete();

    /**
     * run removes this span from its spannable, which ends the reveal of its range.
     */
    private static class SpanRemover extends Handler implements Runnable,
            UpdateLayout {

        private PasswordTransformationMethod owner;

        private Spannable spannable;

        public void run() {
            spannable.removeSpan(this);
        }
    }

}
