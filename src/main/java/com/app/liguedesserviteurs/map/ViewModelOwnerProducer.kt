/*
 * Calls the wrapped owner producer anew on every invocation and caches nothing itself.
 */
package com.app.liguedesserviteurs.map

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
