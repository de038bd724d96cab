/*
 * Decides whether a view has an app-set listener of the kind its widget type uses;
 * TouchEventCore.handlesTouch combines this with enabled and clickable state. Widgets without a
 * public getter are checked by reading private fields through reflection. A missing field or any
 * reflection error reads as null, meaning no listener.
 */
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

    public static Object getFieldValue(Class<?> clazz, String fieldName, Object instance) {
        Object result = null;
        try {
            // getDeclaredField looks only at the given class, not its superclasses; any exception
            // leaves the result null.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(instance);
        } catch (Exception ex) {
        }
        return result;
    }

    public static boolean hasListener(AdapterView adapterView) {
        // Either an item click listener or an item long-click listener counts.
        return adapterView.getOnItemClickListener() != null || adapterView.getOnItemLongClickListener() != null;
    }

    public static boolean hasListener(ActionMenuView actionMenuView) {
        return getFieldValue(ActionMenuView.class, "mOnMenuItemClickListener", actionMenuView) != null;
    }

    public static boolean hasListener(Toolbar toolbar) {
        return getFieldValue(Toolbar.class, "mOnMenuItemClickListener", toolbar) != null;
    }

    public static boolean hasListener(RecyclerView recyclerView) {
        // A RecyclerView counts as listened to whenever it has an adapter.
        return recyclerView.getAdapter() != null;
    }

    public static boolean hasListener(SeekBar seekBar) {
        return getFieldValue(SeekBar.class, "mOnSeekBarChangeListener", seekBar) != null;
    }

    public static boolean hasListener(CompoundButton compoundButton) {
        // A plain click listener or a checked-change listener counts.
        return compoundButton.hasOnClickListeners()
                || getFieldValue(CompoundButton.class, "mOnCheckedChangeListener", compoundButton) != null;
    }

    public static boolean hasListener(RadioGroup radioGroup) {
        return getFieldValue(RadioGroup.class, "mOnCheckedChangeListener", radioGroup) != null;
    }

    /**
     * Whether the app listens to this view's events, by the widget's own kind of listener.
     */
    public static boolean hasEventListener(View view) {
        // The first matching type wins and the generic fallback is never reached for these types;
        // for example, a SeekBar with only a click listener is judged by its seek bar change
        // listener alone and returns false.
        if (view instanceof AdapterView) {
            return hasListener((AdapterView) view);
        }
        if (view instanceof ActionMenuView) {
            return hasListener((ActionMenuView) view);
        }
        if (view instanceof Toolbar) {
            return hasListener((Toolbar) view);
        }
        if (view instanceof RecyclerView) {
            return hasListener((RecyclerView) view);
        }
        if (view instanceof SeekBar) {
            return hasListener((SeekBar) view);
        }
        if (view instanceof CompoundButton) {
            return hasListener((CompoundButton) view);
        }
        if (view instanceof RadioGroup) {
            return hasListener((RadioGroup) view);
        }
        return hasClickListener(view) || hasLongClickListener(view);
    }

    /**
     * Has a click listener.
     */
    public static boolean hasClickListener(View view) {
        return view.hasOnClickListeners();
    }

    /**
     * Has a long-click listener.
     */
    public static boolean hasLongClickListener(View view) {
        // The listener holder is read from View's private field; while it is null no listener of
        // any kind was set, and the answer is false.
        Object listenerInfo = getFieldValue(View.class, "mListenerInfo", view);
        // The long-click field is looked up on the holder's runtime class.
        return listenerInfo != null
                && getFieldValue(listenerInfo.getClass(), "mOnLongClickListener", listenerInfo) != null;
    }
}
