/*
 * Animations that take fluent settings, expose an AnimatorSet so callers can combine them with
 * other animators, or start alone through animate().
 */
package com.selvotec.kidsgame.custom.animation;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

public interface Combinable {
    long getDuration();

    public AnimatorSet getAnimatorSet();

    public Animation setInterpolator(TimeInterpolator interpolator);

    public Animation setDuration(long duration);

    public Animation setListener(AnimationListener listener);

    public void animate();
}
