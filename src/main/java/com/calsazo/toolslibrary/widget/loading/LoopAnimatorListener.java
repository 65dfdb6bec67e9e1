/*
 * Replays a fixed group of animators together in a loop. start plays them once, and each end of
 * the combined set plays them again in a new AnimatorSet. stop only blocks the next replay, so the
 * running round still finishes, and after stop a later start plays just one more round.
 */
package com.calsazo.toolslibrary.widget.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public class LoopAnimatorListener extends AnimatorListenerAdapter {

    private Animator[] animators;
    private boolean stopped = false;

    public LoopAnimatorListener(Animator[] animators) {
        this.animators = animators;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!stopped) {
            playAnimators();
        }
    }

    public void start() {
        playAnimators();
    }

    public void stop() {
        stopped = true;
    }

    private void playAnimators() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(this);
        set.start();
    }
}
