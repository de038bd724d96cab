/*
 * Shows the soft keyboard for an EditText from a timer. The TimerTask runs on the timer's thread
 * and posts a Runnable to the view. That Runnable focuses the field and asks the input method
 * manager to show input.
 */
package com.ixrovo.support.ui.util;

import android.content.Context;
import android.widget.EditText;

import java.util.TimerTask;

public class KeyboardUtil {

    /**
     * Callers fill context and editText before scheduling the task; both fields are read later,
     * from another thread.
     */
    public static final class ShowKeyboardTask extends TimerTask {
        public Context context;
        public EditText editText;

        @Override
        public void run() {
            if (editText != null) {
                // Posting hands the work to the view's thread, where the focus and input method
                // calls take place.
                editText.post(new ShowSoftInputRunnable(this));
            }
        }
    }

    public static class ShowSoftInputRunnable implements Runnable {
        public final ShowKeyboardTask task;

        public ShowSoftInputRunnable(ShowKeyboardTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Focus comes first so the field is the active target when showSoftInput is called.
            task.editText.requestFocus();
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    task.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null, in which case nothing is shown.
            if (imm != null) {
                imm.showSoftInput(task.editText, 0);
            }
        }
    }
}
