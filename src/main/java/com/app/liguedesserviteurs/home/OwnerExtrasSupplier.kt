/*
 * Builds CreationExtras for ViewModel creation: a caller-supplied producer wins, otherwise the
 * owner's default extras, otherwise an empty set.
 */
package com.app.liguedesserviteurs.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class OwnerExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The lazy owner is read only when no producer is given, so it is not resolved needlessly.
        return extrasProducer?.invoke()
            ?: ownerLazy.value.let { owner ->
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    // Owners without a default factory get empty extras instead of an error.
                    CreationExtras.Empty
                }
            }
    }
}
