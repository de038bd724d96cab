/*
 * Listener with one method that receives each new float scale value.
 */
package com.ixrovo.support.ui.widget.ruler;

public interface JKRulerCallback {

    void onScaleChanged(float scale);
}
