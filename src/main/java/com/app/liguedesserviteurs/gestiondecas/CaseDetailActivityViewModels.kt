/*
 * Hands out the host activity's view-model store, creation extras and factory, so view models
 * obtained through them are shared with the activity; each call throws if the fragment is not
 * attached.
 */
package com.app.liguedesserviteurs.gestiondecas

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

internal fun caseDetailActivityViewModelStore(fragment: Fragment): ViewModelStore =
    fragment.requireActivity().viewModelStore

internal fun caseDetailActivityViewModelExtras(
    extrasProducer: (() -> CreationExtras)?,
    fragment: Fragment
): CreationExtras {
    // A supplied producer wins, and the activity defaults apply only when it is null.
    return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}

internal fun caseDetailActivityViewModelFactory(fragment: Fragment): ViewModelProvider.Factory =
    fragment.requireActivity().defaultViewModelProviderFactory
