/*
 * Draws a circular progress indicator sized to the smaller side of the view. animateToProgress
 * stores the target and runs a ValueAnimator from 0 to 1, and each frame goes through applyTime,
 * which sets the sweep, asks the listener for the label and the paint, and redraws. Without a
 * listener no label is ever drawn, since progressText stays null.
 */
package com.dalritor.calsazo.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalritor.calsazo.R;

/**
 * A progress ring: a grey full circle with a coloured arc from 12 o'clock, and a label in the
 * middle. animateToProgress grows the arc from 0 to the given progress (out of 100); during the
 * animation the listener supplies the label text and may restyle the arc's paint.
 */
public class CircleBarView extends View {

    public interface OnAnimationListener {
        /**
         * The label drawn in the middle of the ring.
         *
         * @param interpolatedTime how far the animation is, from 0 to 1
         * @param progress         the progress being animated to
         * @param max              the progress of a full ring (100)
         */
        String formatProgressText(float interpolatedTime, float progress, float max);

        /**
         * Lets the caller change the arc's paint (e.g. its colour) as the animation runs; same
         * arguments as formatProgressText.
         */
        void changePaint(Paint progressPaint, float interpolatedTime, float progress, float max);
    }

    /**
     * Progress of a full ring; larger values are clamped to it when the sweep is computed.
     */
    private static final float MAX = 100;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * 48 dp in pixels, the size asked for when the parent leaves the size open.
     */
    private final int defaultSize;

    private OnAnimationListener onAnimationListener;
    private ValueAnimator animator;
    private float progress;
    private float sweepAngle;
    private String progressText;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int primary = ContextCompat.getColor(context, R.color.primaryColor);

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(barWidth);
        backgroundPaint.setColor(Color.parseColor("#E5E5E5"));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(barWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(primary);

        textPaint.setColor(primary);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    /**
     * Grows the arc from 0 to progress (out of 100) over time milliseconds, replacing any
     * animation still running.
     */
    public void animateToProgress(int progress, int time) {
        this.progress = progress;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value follows ValueAnimator's default easing, so it does not grow
                // linearly with time.
                applyTime((Float) animation.getAnimatedValue());
            }
        });
        // Resets the arc to zero at once, so the previous sweep is not shown before the first
        // frame.
        applyTime(0f);
        animator.start();
    }

    private void applyTime(float interpolatedTime) {
        // For progress 75 at time 0.5 this gives 360 * 0.5 * 75 / 100 = 135 degrees; progress 150
        // is clamped to 100 and ends at a full 360.
        sweepAngle = 360f * interpolatedTime * Math.min(progress, MAX) / MAX;
        if (onAnimationListener != null) {
            progressText = onAnimationListener.formatProgressText(interpolatedTime, progress, MAX);
            // The paint is the same object onDraw uses, so its changes last into later frames and
            // later animations.
            onAnimationListener.changePaint(progressPaint, interpolatedTime, progress, MAX);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row scrolled away shows its end state when it comes back.
        if (animator != null) {
            // end jumps to the final value and delivers one more update, so applyTime runs with 1.
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 48 dp for wrap_content unless the parent allows less, and takes an
        // exact size as given.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the stroke keeps the ring inside the view. For 200x100 with a 6 px stroke: size
        // 100, a rect from (53,3) to (147,97) and text size 20.
        float inset = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2 + inset;
        float top = (h - size) / 2 + inset;
        ringRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        textPaint.setTextSize(size / 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(ringRect, 0, 360, false, backgroundPaint);
        canvas.drawArc(ringRect, -90, sweepAngle, false, progressPaint);
        if (progressText != null) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent puts the text's
            // vertical middle on the ring's centre.
            float baseline = ringRect.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(progressText, ringRect.centerX(), baseline, textPaint);
        }
    }
}
