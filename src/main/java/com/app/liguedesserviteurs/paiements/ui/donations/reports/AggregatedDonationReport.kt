/*
 * Holds one user's summed donation total with an optional currency code.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.reports

data class AggregatedDonationReport(
    val userName: String,
    val totalAmount: Double,
    val currency: String?
)
