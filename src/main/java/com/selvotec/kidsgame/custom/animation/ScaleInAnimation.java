/*
 * Pops a view in from zero size to full size as a configurable, combinable animation. Fluent
 * setters store the interpolator, the duration (300 ms by default) and an optional listener.
 * getAnimatorSet reads them when it is called and returns a new set, which animate() starts
 * directly or a caller can merge with other animators. The listener is looked up only when the set
 * ends, so one set after animate() still reports to it.
 */
package com.selvotec.kidsgame.custom.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleInAnimation extends Animation implements Combinable {
    private TimeInterpolator interpolator;
    private long duration;
    private AnimationListener listener;

    /**
     * Constructor for an {@link Animation} object.
     *
     * @param view The target view on which you intend to apply the animation.
     */
    public ScaleInAnimation(View view) {
        this.view = view;
        this.interpolator = new AccelerateDecelerateInterpolator();
        // The default length is 300 ms with an ease-in-out curve, used when the setters are never
        // called.
        this.duration = 300;
        this.listener = null;
    }

    @Override
    public void animate() {
        getAnimatorSet().start();
    }

    @Override
    public AnimatorSet getAnimatorSet() {
        // The view is shrunk to zero and shown as soon as the set is built, not when it starts.
        // Building a set without starting it leaves the view visible at zero size.
        view.setScaleX(0);
        view.setScaleY(0);
        view.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes grow to an absolute 1.0, not to whatever scale the view had before.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f), ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f));
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(duration);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener may stay null, so the end callback is optional.
                if (getListener() != null) {
                    getListener().onAnimationEnd(ScaleInAnimation.this);
                }
            }
        });

        return animatorSet;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public ScaleInAnimation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public ScaleInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationListener getListener() {
        return listener;
    }

    @Override
    public ScaleInAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }
}
