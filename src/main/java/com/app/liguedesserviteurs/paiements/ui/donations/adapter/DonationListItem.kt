/*
 * Sealed set of row kinds a donation list can hold, so code handling a row can match every kind
 * exhaustively with when.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.adapter

import com.app.liguedesserviteurs.paiements.DonationReport

sealed class DonationListItem {
    data class MonthYearHeader(val monthYear: String) : DonationListItem()
    data class UserHeader(val userName: String, val userId: String) : DonationListItem()
    data class Report(val report: DonationReport) : DonationListItem()
    data class EmptyState(val message: String) : DonationListItem()
}
