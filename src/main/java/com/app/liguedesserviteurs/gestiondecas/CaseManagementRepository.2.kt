package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import android.util.Log
import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploader
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CaseManagementRepository(
    private val apiService: ApiService,
    private val wordPressUploader: WordPressUploader,
    private val context: Context,
    private val caseReportCacheDao: CaseReportCacheDao,
    private val caseOfflineSubmissionDao: CaseOfflineSubmissionDao,
    private val caseActivityDao: CaseActivityDao
) {

    private val TAG = "CaseManagementRepo"

    /**
     * ✅ Builds the Bearer authorization header from the session token, or null if there is none.
     */
    private fun getAuthHeader(): String? {
        val token = UserSession.token
        // A blank token counts as missing, not just null.
        if (token.isNullOrBlank()) {
            Log.e(TAG, "JWT token missing. Cannot perform API call.")
            return null
        }
        return "Bearer $token"
    }

    /**
     * ✅ Deletes a case report by its ID, then removes its cached report and activities.
     */
    suspend fun deleteCaseReport(reportId: String): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        // Offline deletes are not queued; the caller just gets an error.
        if (NetworkUtils.isNetworkAvailable(context)) {
            val authHeader = getAuthHeader()
            if (authHeader.isNullOrBlank()) {
                emit(Resource.Error("Authentication token not found. Please log in."))
                return@flow
            }
            try {
                val response = apiService.deleteCaseReport(authHeader, reportId)
                // Both checks must pass: a 2xx reply whose body is null or has success other than
                // true is still reported as a failure.
                if (response.isSuccessful && response.body()?.success == true) {
                    // Local rows are removed only after the server confirms, so a failed delete
                    // leaves the cached report and its activities in place.
                    caseReportCacheDao.deleteReportById(reportId)
                    caseActivityDao.deleteActivitiesForCase(reportId)

                    emit(Resource.Success(Unit))
                } else {
                    // For non-2xx replies Retrofit's body() is null, so those end up as "Unknown
                    // error".
                    val errorMessage = response.body()?.message ?: "Unknown error"
                    emit(Resource.Error("Failed to delete: $errorMessage"))
                }
            } catch (e: Exception) {
                emit(Resource.Error("Delete failed: ${e.message}"))
            }
        } else {
            emit(Resource.Error("Network not available. Cannot delete case report."))
        }
    }.flowOn(Dispatchers.IO)
}
