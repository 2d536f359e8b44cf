/*
 * Wraps a plain function as a lifecycle Observer, forwarding each emitted value to it unchanged.
 */
package com.app.liguedesserviteurs.home

import androidx.lifecycle.Observer

private class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }

    // Deux observateurs sont égaux s'ils enveloppent la même fonction.
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    /**
     * Consistent with equals, since both depend only on the wrapped function.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
