/*
 * Wraps the fragment's formatDate as a String-to-String function object that passes each input
 * through.
 */
package com.app.liguedesserviteurs.membres

internal class MemberDetailFragmentDateFormatterAlt2(private val fragment: MemberDetailFragment) : Function1<String, String> {
    override fun invoke(p1: String): String {
        return fragment.formatDate(p1)
    }
}
