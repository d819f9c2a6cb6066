package com.selvotec.kidsgame.custom.animation;

import android.view.View;

/**
 * Base of the view animations in this package; subclasses set the view that they animate.
 */
public abstract class Animation {
    protected View view;
}
