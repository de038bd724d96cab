package com.ixrovo.support.ui.widget.textview;

import android.os.Handler;
import android.view.animation.AnimationSet;
import android.widget.TextSwitcher;

import java.util.List;

public class TextSwitcherAnimation {

    public final TextSwitcher textSwitcher;

    public List<String> texts;

    /**
     * Current Position
     */
    public int currentIndex;

    public AnimationSet inAnimation;

    public AnimationSet outAnimation;

    public int intervalMillis = 2000;

    public boolean running = false;

    public boolean paused = false;

    /**
     * Bound to the looper of the thread that creates this object, so it must be constructed on a
     * looper thread.
     */
    public final Handler handler = new Handler();

    public final Runnable switchRunnable = new Runnable() {

        @Override
        public native void run();
    };

    public final native void f();

    public TextSwitcherAnimation(TextSwitcher textSwitcher, List<String> texts) {
        this.textSwitcher = textSwitcher;
        this.texts = texts;
    }

    public native void l();

    public native void m();

    public native boolean h();

    public native void e();

    public native String g();

    public final native void j();

    /**
     * Compares as sets of equal size, so order is ignored. [a, a, b] and [a, b, b] also count as
     * the same.
     */
    public boolean isSameTexts(List<String> other) {
        if (other.size() != texts.size()) {
            return false;
        }

        if (!(texts.containsAll(other) && other.containsAll(texts))) {
            return false;
        }

        return true;
    }

    /**
     * Stores the list as given and restarts from the first text.
     */
    public void setTexts(List<String> texts) {
        this.texts = texts;
        this.currentIndex = 0;
    }
}
