/*
 * Row type for the donation screen, pairing a member's profile with their donation count, total,
 * and last donation date in both formatted and raw form.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.adapter

import com.app.liguedesserviteurs.data.UserProfile

sealed class DonationScreenListItem {
    data class MemberSummaryItem(
        val userProfile: UserProfile,
        val totalDonationsCount: Int,
        val totalDonationsAmount: Double,
        val lastDonationDate: String?, // Formatted string
        val rawLastDonationTimestamp: Long,
    ) : DonationScreenListItem()
}
