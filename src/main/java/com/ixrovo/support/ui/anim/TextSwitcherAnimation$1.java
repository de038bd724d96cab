/*
 * A Runnable carrying a TextSwitcherAnimation; its run body is native.
 */
package com.ixrovo.support.ui.anim;

public class TextSwitcherAnimation$1 implements Runnable {

    public TextSwitcherAnimation animation;

    @Override
    public native void run();
}
