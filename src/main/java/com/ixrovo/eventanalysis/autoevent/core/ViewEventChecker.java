package com.ixrovo.eventanalysis.autoevent.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class ViewEventChecker {

    /**
     * Looks only at fields declared on exactly this class, not inherited ones. Pass null as the
     * instance for a static field. Any failure returns null, which looks the same as a field
     * holding null.
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object instance) {
        Object result = null;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(instance);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Each check takes one specific widget type. Callers must cast before choosing the overload.
     */
    public static native boolean b(AdapterView adapterView);

    public static native boolean c(ActionMenuView actionMenuView);

    public static native boolean d(Toolbar toolbar);

    public static native boolean e(RecyclerView recyclerView);

    public static native boolean f(SeekBar seekBar);

    public static native boolean g(CompoundButton compoundButton);

    public static native boolean h(RadioGroup radioGroup);

    public static native boolean i(View view);

    public static native boolean j(View view);

    public static native boolean k(View view);
}
