/*
 * Adapts a Kotlin function into a lifecycle Observer that hands each onChanged value straight to
 * the function. Equality follows the wrapped function rather than the wrapper.
 */
package com.app.liguedesserviteurs.membres

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MemberDetailFragmentObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // Observers wrapping the same function are considered equal
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    /**
     * Hashes the wrapped function so that equal wrappers share a hash.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
