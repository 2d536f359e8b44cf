package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CaseManagementRepository(
    private val context: Context,
    private val apiService: ApiService,
    private val caseReportCacheDao: CaseReportCacheDao
) {

    suspend fun updateCaseStatusAndNotes(
        currentReport: CaseReport,
        newStatus: String?,
        notes: String?,
        isPublicNote: Boolean?,
        lastUpdatedByUserId: String?,
        lastUpdatedByUserName: String?
    ): Flow<Resource<CaseReport>> = flow {
        emit(Resource.Loading())
        // When offline or without a token, the flow ends with one Error after Loading, before any
        // request or cache write.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            emit(Resource.Error("Network not available. Cannot update case status."))
            return@flow
        }

        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) {
            emit(Resource.Error("Authentication token not found. Please log in."))
            return@flow
        }

        // Only status falls back to the current value when null; null notes or isPublicNote are
        // sent as null and replace what the report had.
        try {
            // Create an updated CaseReport locally to send to the server.
            val updatedReportForServer = currentReport.copy(
                status = newStatus ?: currentReport.status,
                notes = notes, // This will override existing notes
                isAnyNotePublic = isPublicNote,
                lastUpdatedByUserId = lastUpdatedByUserId,
                lastUpdatedByUserName = lastUpdatedByUserName,
                updatedAt = System.currentTimeMillis() // Update timestamp
            )

            val response = apiService.updateCaseStatusAndNotes(
                authHeader,
                currentReport.id,
                updatedReportForServer.toPayload()
            )

            if (response.isSuccessful && response.body() != null) {
                val serverUpdatedReport = response.body()!!
                // The cache is written only after the server accepts the update, and it holds the
                // server's returned report, not the locally built copy.
                caseReportCacheDao.insertOrUpdate(serverUpdatedReport.toCacheEntity(true))
                emit(Resource.Success(serverUpdatedReport))
            } else {
                val errorMessage = "Server error (${response.code()}): ${response.errorBody()?.string() ?: "Unknown error"}"
                emit(Resource.Error(errorMessage))
            }
        } catch (e: Exception) {
            // A thrown exception, including one from the cache write, becomes an Error emission
            // rather than failing the flow.
            emit(Resource.Error("Status update failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)
}
