package com.ixrovo.support.ui.util;

import android.content.Context;
import android.widget.EditText;

import java.util.TimerTask;

public final class KeyboardUtil$1 extends TimerTask {
    /**
     * Both fields start null and have no setter here; they are public.
     */
    public Context context;
    public EditText editText;

    @Override
    public void run() {
        if (editText != null) {
            editText.post(new KeyboardUtil$1$1(this));
        }
    }
}
