/*
 * Sorts member summary items newest first by swapping the arguments to compareValues. Null
 * timestamps therefore sort last, and any other item type fails the cast.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import com.app.liguedesserviteurs.paiements.ui.donations.adapter.DonationScreenListItem

class MemberSummaryDescendingComparator<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues((b as DonationScreenListItem.MemberSummaryItem).rawLastDonationTimestamp, (a as DonationScreenListItem.MemberSummaryItem).rawLastDonationTimestamp)
}
