/*
 * Callback interface whose one no-argument method signals that something has finished.
 */
package com.selvotec.kidsgame.interfaces;

public interface FinishGameListener {
    void onFinished();
}
