/*
 * Always returns the fragment given at construction, so it can serve as an owner producer.
 */
package com.app.liguedesserviteurs.home

import androidx.fragment.app.Fragment

private class OwnerFragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
