/*
 * Declares the donation-report and exchange-rate operations; every read, write and rate lookup
 * reports its progress as a flow of Resource values, while delete is a plain suspend call.
 */
package com.app.liguedesserviteurs.paiements.data.repository

import android.net.Uri
import com.app.liguedesserviteurs.data.UserProfile
import com.app.liguedesserviteurs.paiements.DonationReport
import kotlinx.coroutines.flow.Flow
import java.io.IOException

/**
 * Interface définissant les opérations pour la gestion des rapports de donation
 */
interface DonationRepository {
    fun submitDonationReport(
        report: DonationReport,
        imageUri: Uri?
    ): Flow<Resource<DonationReport>>

    fun updateDonationReport(
        report: DonationReport,
        imageUri: Uri?
    ): Flow<Resource<DonationReport>>

    fun getAllUserProfilesWithReports(): Flow<Resource<List<Pair<UserProfile, List<DonationReport>>>>>

    fun getMyDonationReports(userId: String): Flow<Resource<List<DonationReport>>>

    /**
     * Delete reports failure by throwing rather than through a Resource, so callers must catch.
     */
    @Throws(IOException::class)
    suspend fun deleteDonationReport(reportId: String)

    suspend fun getExchangeRates(baseCurrency: String): Flow<Resource<Map<String, Double>>>
}
