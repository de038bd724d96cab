/*
 * Binds a plain EditText to the keyboard controller, focuses it, and finds the keyboard view in
 * the activity's window. Each key whose first code is an ASCII digit must show that digit as its
 * label, and the ten labels together must be 0 to 9. Keys are then fed to the view's own action
 * listener, reached by reflection, and the field's text is checked.
 */
package com.ixrovo.support.ui.widget;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.keyboard.JkKeyboardController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The shuffled secure keyboard shows on focus, holds each digit once and types the pressed keys' digits. */
@RunWith(RobolectricTestRunner.class)
public class SecureKeyboardTest {

    @Test
    public void typesShuffledDigits() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        EditText editText = new EditText(activity);
        root.addView(editText);
        activity.setContentView(root);
        JkKeyboardController controller = new JkKeyboardController(activity, 103);
        controller.bindEditText(editText, true);
        // Binding comes first because the keyboard view is looked up right after focus, so the
        // controller must already be listening.
        editText.requestFocus();

        KeyboardView keyboardView = activity.getWindow().getDecorView().findViewById(R.id.keyboard_view);
        assertNotNull(keyboardView);
        List<String> digits = new ArrayList<>();
        List<Keyboard.Key> digitKeys = new ArrayList<>();
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            // Codes 48 to 57 are the characters '0' to '9', so casting the code to char gives the
            // label the key must show.
            if (key.codes[0] >= 48 && key.codes[0] <= 57) {
                assertEquals(String.valueOf((char) key.codes[0]), key.label.toString());
                digits.add(key.label.toString());
                digitKeys.add(key);
            }
        }
        List<String> sorted = new ArrayList<>(digits);
        java.util.Collections.sort(sorted);
        assertEquals(java.util.Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), sorted);

        // KeyboardView's getter for its listener is protected, so reflection opens it.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) m.invoke(keyboardView);
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            Keyboard.Key key = digitKeys.get(i);
            listener.onKey(key.codes[0], key.codes);
            typed.append(key.label);
        }
        // Three digits typed, then one delete, so the field keeps the first two pressed labels.
        listener.onKey(Keyboard.KEYCODE_DELETE, new int[]{Keyboard.KEYCODE_DELETE});
        assertEquals(typed.substring(0, 2), editText.getText().toString());
    }
}
