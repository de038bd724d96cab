/*
 * A State that starts at its constructor default and passes each changed value to onChange.
 */
package com.ixrovo.support.ui.util

class Propterty<T>(private var defaultValue: T, val onChange: (T) -> Unit) : State<T>() {

    override fun onValueChanged(value: T) {
        onChange(value)
    }

    override fun initialValue(): T {
        return defaultValue
    }
}
