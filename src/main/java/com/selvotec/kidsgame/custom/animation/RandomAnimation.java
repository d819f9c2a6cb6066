/*
 * Makes a view "breathe" and tilt on its own with a chain of five random animator runs. The
 * constructor starts the first run, and each run registers this object as its listener.
 * onAnimationEnd flips the scale direction and counts runs, starting the next one until five have
 * played. Nothing from the inherited view Animation is used; only the Animator listener methods
 * take part.
 */
package com.selvotec.kidsgame.custom.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Random;

public class RandomAnimation extends android.view.animation.Animation implements Animator.AnimatorListener {
    private View view;
    private Random random;
    /**
     * Chooses the scale direction of the next run: true grows from 0.8 to 1.0, false shrinks from
     * 1.0 to 0.8.
     */
    private boolean flag = true;
    /**
     * The number of finished runs, which stops the chain once it reaches 5.
     */
    private int count = 0;

    public RandomAnimation(View view) {
        random = new Random();
        this.view = view;
        // Playback begins as soon as the object is built, so callers need no separate start call.
        playAnim();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        flag = !flag;
        // The constructor run is the first; after each end the count rises, and runs start while
        // it is 1 to 4, giving five runs in all.
        count++;
        if (count < 5) {
            playAnim();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    private void playAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        int angle = 0;
        // The values 0 and 2 give ±45 degrees, and 1, 3 and 4 give 0. Because ROTATION is an
        // absolute target, a 0 returns the view upright.
        switch (random.nextInt(5)) {
            case 0:
                angle = 45;
                break;
            case 2:
                angle = -45;
                break;
            default:
                break;
        }

        float scaleXY = 0.8f;
        // The scale is snapped to the opposite end before animating, so each run covers the full
        // 0.8 to 1.0 range whatever the previous run left.
        if (flag) {
            scaleXY = 1.0f;
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
        } else {
            scaleXY = 0.8f;
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }

        int duration = random.nextInt(2000);

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, scaleXY),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleXY),
                ObjectAnimator.ofFloat(view, View.ROTATION, angle)
        );
        // The duration is 1000 to 2999 ms and the start delay 0 to 1999 ms, so several views using
        // this class fall out of step.
        animatorSet.setDuration(1000 + duration);
        animatorSet.setStartDelay(random.nextInt(2000));
        animatorSet.addListener(this);
        animatorSet.start();
    }
}
