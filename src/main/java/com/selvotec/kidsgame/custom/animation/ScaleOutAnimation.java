/*
 * Shrinks a view to zero size and then hides it, as a configurable, combinable animation. The
 * setters store the interpolator, the duration (300 ms by default) and an optional listener.
 * getAnimatorSet records the view's current scale, builds a new set, and on its end hides the
 * view, restores that scale and notifies the listener. animate() simply starts such a set.
 */
package com.selvotec.kidsgame.custom.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleOutAnimation extends Animation implements Combinable {
    private TimeInterpolator interpolator;
    private long duration;
    private AnimationListener listener;

    /**
     * Constructor for an {@link ScaleOutAnimation} object.
     *
     * @param view The target view on which you intend to apply the animation.
     */
    public ScaleOutAnimation(View view) {
        this.view = view;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.duration = 300;
        this.listener = null;
    }

    @Override
    public void animate() {
        getAnimatorSet().start();
    }

    @Override
    public AnimatorSet getAnimatorSet() {
        // The scale is captured when the set is built, so the restore at the end returns the view
        // to its size at build time, not at start time.
        final float originalScaleX = view.getScaleX();
        final float originalScaleY = view.getScaleY();

        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes animate to an absolute 0.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.0f), ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.0f));
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(duration);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding before restoring the scale keeps the view from flashing back at full
                // size. INVISIBLE still reserves its layout space.
                view.setVisibility(View.INVISIBLE);
                // Restoring the size leaves the hidden view ready for reuse, for example by
                // ScaleInAnimation, which resets the scale itself anyway.
                view.setScaleX(originalScaleX);
                view.setScaleY(originalScaleY);
                // Because an AnimatorSet also calls onAnimationEnd after a cancel, a cancelled
                // scale-out still hides the view and notifies the listener.
                if (getListener() != null) {
                    getListener().onAnimationEnd(ScaleOutAnimation.this);
                }
            }
        });

        return animatorSet;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public ScaleOutAnimation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public ScaleOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationListener getListener() {
        return listener;
    }

    @Override
    public ScaleOutAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }
}
