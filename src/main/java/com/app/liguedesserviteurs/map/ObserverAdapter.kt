/*
 * Turns a one-argument function into a LiveData Observer that passes each new value to that
 * function.
 */
package com.app.liguedesserviteurs.map

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * An [Observer] that delegates an [onChanged] of new values to the specified [function].
 */
private class ObserverAdapter<T>(private val function: Function1<T, Unit>) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) = function(value)
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Equality and hash both follow the wrapped function, so two adapters around one function
     * count as the same observer.
     */
    override fun equals(other: Any?) = when {
        other !is Observer<*> -> false
        other !is FunctionAdapter -> false
        else -> functionDelegate == other.functionDelegate
    }

    override fun hashCode() = functionDelegate.hashCode()
}
