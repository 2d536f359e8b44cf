/*
 * Picks the factory for ViewModels of a lazily resolved owner: the owner's own default factory
 * when it has one, else the fragment's.
 */
package com.app.liguedesserviteurs.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class OwnerFactorySupplier(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The first call here triggers resolution of the lazy owner.
        val ownerValue = ownerLazy.value

        // The safe cast yields null for plain owners, selecting the fragment fallback.
        return (ownerValue as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
