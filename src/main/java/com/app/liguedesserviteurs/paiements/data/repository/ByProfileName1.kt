/*
 * Orders profile-and-reports pairs by profile name only; equal names compare as 0, so a stable
 * sort keeps their input order.
 */
package com.app.liguedesserviteurs.paiements.data.repository

import com.app.liguedesserviteurs.data.UserProfile
import com.app.liguedesserviteurs.paiements.DonationReport
import kotlin.comparisons.compareValues

class ByProfileName1<T> : Comparator<Pair<UserProfile, List<DonationReport>>> {
    override fun compare(a: Pair<UserProfile, List<DonationReport>>, b: Pair<UserProfile, List<DonationReport>>): Int = compareValues(a.first.name, b.first.name)
}
