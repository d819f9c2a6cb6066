/*
 * Callback fired once a custom Animation finishes, receiving that animation.
 */
package com.selvotec.kidsgame.custom.animation;

public interface AnimationListener {
    public void onAnimationEnd(Animation animation);
}
