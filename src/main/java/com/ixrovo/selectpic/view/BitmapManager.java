/*
 * Defines a cancel/allow State and ThreadStatus, which pairs BitmapFactory decode options with a
 * State that starts as ALLOW.
 */
package com.ixrovo.selectpic.view;

import android.graphics.BitmapFactory;

import java.util.WeakHashMap;

public class BitmapManager {

    public BitmapManager() {
        new WeakHashMap<>();
    }

    public enum State {CANCEL, ALLOW}

    public static class ThreadStatus {
        public BitmapFactory.Options options;
        public State state = State.ALLOW;

        @Override
        public String toString() {
            // A null state prints "?".
            return "thread state = " + (state == State.CANCEL ? "Cancel" : state == State.ALLOW ? "Allow" : "?")
                    + ", options = " + options;
        }

    }
}
