/*
 * Orders donation reports newest first; swapping the arguments makes a later timestamp compare as
 * smaller.
 */
package com.app.liguedesserviteurs.paiements.data.repository

import com.app.liguedesserviteurs.paiements.DonationReport
import kotlin.comparisons.compareValues

class ByTimestampDescending1<T> : Comparator<DonationReport> {
    override fun compare(a: DonationReport, b: DonationReport): Int = compareValues(b.timestamp, a.timestamp)
}
