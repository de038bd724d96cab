package com.ixrovo.support.ui.util;

public class KeyboardUtil$1$1 implements Runnable {
    /**
     * The timer task this Runnable was built with; final, so never reassigned.
     */
    public final KeyboardUtil$1 task;

    public KeyboardUtil$1$1(KeyboardUtil$1 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.editText.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                task.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(task.editText, 0);
        }
    }
}
