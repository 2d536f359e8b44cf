/*
 * Builds EntryViewModel instances for a ViewModelProvider, giving each the shared repository and
 * the application context. Both create overloads apply the same check, so the extras form and the
 * one-argument form produce identical view models.
 */
package com.app.liguedesserviteurs.membres

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class EntryViewModelFactory(
    private val entryRepository: EntryRepository,
    private val context: Context
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom accepts EntryViewModel or any supertype of it, such as ViewModel
        // itself. Any other requested class falls through to the exception.
        if (modelClass.isAssignableFrom(EntryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return EntryViewModel(
                repository = entryRepository,
                appContext = context.applicationContext
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EntryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return EntryViewModel(
                repository = entryRepository,
                appContext = context.applicationContext
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
