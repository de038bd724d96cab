package com.ixrovo.support.ui.util

import kotlin.properties.Delegates

/**
 * Subclasses supply the starting value and receive each new value that differs from the previous
 * one.
 */
abstract class State<T>{
    abstract fun initialValue():T

    abstract fun onValueChanged(value:T)

    // Only notifies when the new value differs from the current one
    var value:T by Delegates.observable(initialValue()){_,o,n->
       if (o != n){
           onValueChanged(n)
       }
    }
        private set

    fun updateValue(v:T){
        this.value = v
    }
}
