/*
 * Returns the same fragment it was built with on every call.
 */
package com.app.liguedesserviteurs.map

import androidx.fragment.app.Fragment

private class ViewModelFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
