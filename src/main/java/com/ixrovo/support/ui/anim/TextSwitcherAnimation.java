/*
 * Holds a TextSwitcher with its text list, a Handler and Runnable, and position and count fields;
 * its methods are native.
 */
package com.ixrovo.support.ui.anim;

import android.os.Handler;
import android.widget.TextSwitcher;

import java.util.List;

public class TextSwitcherAnimation {

    public TextSwitcher switcher;
    public List<String> texts;
    public Runnable runnable;
    public Handler handler;
    public int position;
    public int count;

    public native String e();

    public final native void f();
}
