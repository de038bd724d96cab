/*
 * Cycles a TextSwitcher through a list of strings on a timer. start shows the current string
 * without animation, installs slide-up animations and posts switchRunnable. Each run advances the
 * index with wraparound, animates in the next string and posts itself again after intervalMillis.
 * stop clears the flag and removes pending posts. The no-argument Handler binds to the
 * constructing thread's Looper, so the object must be created on a thread that has one.
 */
package com.ixrovo.support.ui.widget.textview;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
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

    /**
     * This is read on every scheduleNext, so a change applies from the next scheduled switch.
     */
    public int intervalMillis = 2000;

    public boolean running = false;

    /**
     * While set, a queued run returns without rescheduling, so the cycle ends until start is
     * called again.
     */
    public boolean paused = false;

    public final Handler handler = new Handler();

    public final Runnable switchRunnable = new Runnable() {

        @Override
        public void run() {
            if (!running || paused) {
                return;
            }
            showNext();
            scheduleNext();
        }
    };

    /**
     * Shows the next text (after the last comes the first).
     */
    public final void showNext() {
        if (texts == null || texts.isEmpty()) {
            return;
        }
        // Wraps around; with three texts, index 2 advances to 0.
        currentIndex = (currentIndex + 1) % texts.size();
        textSwitcher.setText(getCurrentText());
    }

    public TextSwitcherAnimation(TextSwitcher textSwitcher, List<String> texts) {
        this.textSwitcher = textSwitcher;
        this.texts = texts;
    }

    /**
     * Shows the current text and switches to the next one every intervalMillis.
     */
    public void start() {
        if (texts == null || texts.isEmpty()) {
            return;
        }
        setupAnimations();
        // Resets an index left out of range after texts was replaced by a shorter list.
        if (currentIndex >= texts.size()) {
            currentIndex = 0;
        }
        // setCurrentText changes the text without playing the animations, unlike setText in
        // showNext.
        textSwitcher.setCurrentText(getCurrentText());
        running = true;
        paused = false;
        scheduleNext();
    }

    /**
     * Stops switching.
     */
    public void stop() {
        running = false;
        // currentIndex is kept, so a later start resumes on the same text.
        handler.removeCallbacks(switchRunnable);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Sets the switcher's animations once: the new text slides up in, the old one slides up out.
     */
    public void setupAnimations() {
        if (inAnimation == null) {
            inAnimation = new AnimationSet(true);
            // Deltas are fractions of the view's own height. The incoming text moves from one
            // height below into place, and the outgoing text moves from its place to one height
            // above. Each takes 300 ms while fading.
            inAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0));
            inAnimation.addAnimation(new AlphaAnimation(0f, 1f));
            inAnimation.setDuration(300);
        }
        if (outAnimation == null) {
            outAnimation = new AnimationSet(true);
            outAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f));
            outAnimation.addAnimation(new AlphaAnimation(1f, 0f));
            outAnimation.setDuration(300);
        }
        textSwitcher.setInAnimation(inAnimation);
        textSwitcher.setOutAnimation(outAnimation);
    }

    /**
     * The text at the current position.
     */
    public String getCurrentText() {
        return texts.get(currentIndex);
    }

    /**
     * Schedules the next switch.
     */
    public final void scheduleNext() {
        // Removing first keeps at most one switch pending.
        handler.removeCallbacks(switchRunnable);
        handler.postDelayed(switchRunnable, intervalMillis);
    }

    public boolean isSameTexts(List<String> other) {
        if (other.size() != texts.size()) {
            return false;
        }

        // Compares size plus membership both ways, ignoring order: ["a","a","b"] and ["a","b","b"]
        // count as the same.
        if (!(texts.containsAll(other) && other.containsAll(texts))) {
            return false;
        }

        return true;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
        this.currentIndex = 0;
        // The text on screen stays until the next switch. That switch shows index 1 of the new
        // list, because showNext advances before it displays.
        if (running && texts != null && !texts.isEmpty()) {
            scheduleNext();
        }
    }
}
