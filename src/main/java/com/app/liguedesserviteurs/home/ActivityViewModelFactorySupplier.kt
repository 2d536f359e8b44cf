/*
 * Supplies the host activity's default ViewModel factory, read from the fragment on each call.
 */
package com.app.liguedesserviteurs.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactorySupplier(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {

        // requireActivity throws if the fragment is detached when this runs.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
