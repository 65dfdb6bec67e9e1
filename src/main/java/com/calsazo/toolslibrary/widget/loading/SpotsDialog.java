/*
 * Shows an AlertDialog with a title and a row of spots that slide across a progress area in
 * staggered waves. onCreate inflates the layout and adds as many spots as the ProgressLayout's
 * spot count. onStart builds one animator per spot and loops them, and onStop lets the current
 * wave finish before ending the loop. createAnimators reads the spots array, so onCreate has to
 * run first.
 */
package com.calsazo.toolslibrary.widget.loading;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calsazo.toolslibrary.R;

public class SpotsDialog extends AlertDialog {

    private int spotsCount;
    private AnimatedView[] spots;
    private LoopAnimatorListener animatorListener;
    private CharSequence title;
    private TextView titleView;

    public SpotsDialog(Context context) {
        this(context, R.style.SpotsDialogDefault);
    }

    public SpotsDialog(Context context,CharSequence title) {
        this(context);
        // Kept for initTitle, which applies it in onCreate; a null or empty title leaves the
        // layout's own text.
        this.title = title;
    }

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        initTitle();
        initSpots();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh listener is made on each start because a stopped one never loops again.
        animatorListener = new LoopAnimatorListener(createAnimators());
        animatorListener.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animatorListener.stop();
    }

    @Override
    public void setMessage(CharSequence message) {
        TextView messageTextView = (TextView) findViewById(R.id.dmax_spots_title);
        messageTextView.setText(message);
    }

    private void initTitle() {

        titleView = (TextView) findViewById(R.id.dmax_spots_title);
        if(title != null && title.length() > 0){
            titleView.setText(title);
        }
    }

    public void updateTitle(String title){

        if(title != null && title.length() > 0){

            if(titleView == null){
                titleView = (TextView) findViewById(R.id.dmax_spots_title);
            }
            titleView.setText(title);
        }
    }

    private void initSpots() {
        ProgressLayout progressLayout = (ProgressLayout) findViewById(R.id.dmax_spots_progress);
        spotsCount = progressLayout.getSpotsCount();
        spots = new AnimatedView[spotsCount];

        int spotSize = getContext().getResources().getDimensionPixelSize(R.dimen.spot_size);
        int progressWidth = getContext().getResources().getDimensionPixelSize(R.dimen.progress_width);

        for (int i = 0; i < spots.length; i++) {
            AnimatedView spot = new AnimatedView(getContext());
            spot.setBackgroundResource(R.drawable.toolslib_dialog_spots_bk);
            spot.setTarget(progressWidth);
            // A factor of -1 puts the spot one progress width left of the origin, so it waits off
            // to the left.
            spot.setXFactor(-1);
            progressLayout.addView(spot, spotSize, spotSize);
            spots[i] = spot;
        }
    }

    private Animator[] createAnimators() {
        Animator[] animators = new Animator[spotsCount];
        for (int i = 0; i < spots.length; i++) {
            Animator animator = ObjectAnimator.ofFloat(spots[i], "xFactor", 0f, 1f);
            animator.setDuration(1500);
            animator.setInterpolator(new SemiCircleInterpolator());
            // Each spot starts 150 ms after the previous one. With 5 spots, the last begins at 600
            // ms, and the wave spans 2100 ms before the set ends and replays.
            animator.setStartDelay(i * 150);
            animators[i] = animator;
        }
        return animators;
    }
}
