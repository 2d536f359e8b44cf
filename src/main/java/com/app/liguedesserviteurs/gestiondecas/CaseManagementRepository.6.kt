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
    private val apiService: ApiService,
    private val context: Context,
    private val caseReportCacheDao: CaseReportCacheDao
) {

    suspend fun updateCaseNotes(
        currentReport: CaseReport,
        notes: String?,
        isPublicNote: Boolean?,
        lastUpdatedByUserId: String?,
        lastUpdatedByUserName: String?
    ): Flow<Resource<CaseReport>> = flow {
        emit(Resource.Loading())

        // With no network or no token, the flow emits Error right after Loading and ends without
        // calling the API.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            emit(Resource.Error("Network not available. Cannot update notes."))
            return@flow
        }

        val token = getAuthHeader()
        if (token.isNullOrBlank()) {
            emit(Resource.Error("Authentication token not found. Please log in."))
            return@flow
        }

        try {
            // Crée une nouvelle instance depuis les données existantes du rapport
            val reportToUpdate = currentReport.copy(
                notes = notes,
                isPublicNote = isPublicNote,
                lastUpdatedByUserId = lastUpdatedByUserId,
                lastUpdatedByUserName = lastUpdatedByUserName,
                updatedAt = System.currentTimeMillis() // Met à jour le timestamp
            )
            val requestBody = reportToUpdate.toPayload()

            val response = apiService.updateCaseStatusAndNotes(token, currentReport.id, requestBody)

            if (response.isSuccessful && response.body() != null) {
                val updatedReport = response.body()!!
                // Cache the server's copy, not reportToUpdate, and mark it synced. A failed
                // response caches nothing.
                caseReportCacheDao.insertOrUpdate(updatedReport.toCacheEntity(isSynced = true))
                emit(Resource.Success(updatedReport))
            } else {
                // A failed response with no error body still gives an Error that carries the
                // status code.
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                emit(Resource.Error("Server error (${response.code()}): $errorBody"))
            }
        } catch (e: Exception) {
            // A throw from building the payload, the request or the cache write all end as one
            // Error.
            emit(Resource.Error("Notes update failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)
}
