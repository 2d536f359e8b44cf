package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import android.net.Uri
import android.util.Log

import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploader
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.NetworkUtils

import kotlin.collections.getOrNull

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Repository for case reports, their offline submission queue and their activity history.
 * A case report is submitted online, or queued for offline submission when no network is available.
 */
class CaseManagementRepository(
    private val apiService: ApiService,
    private val wordPressUploader: WordPressUploader,
    private val context: Context,

    private val caseReportCacheDao: CaseReportCacheDao,
    private val caseOfflineSubmissionDao: CaseOfflineSubmissionDao,

    private val caseActivityDao: CaseActivityDao) {

    private val TAG = "CaseManagementRepository"

    /**
     * Emits Loading, then exactly one Success or Error. All DAO and network work runs on
     * Dispatchers.IO through flowOn.
     */
    suspend fun submitCaseReport(
        reportData: CaseReport,
        imageUris: List<Uri?>
    ): Flow<Resource<CaseReport>> = flow {
        emit(Resource.Loading())

        // With no network the report is stored locally and the flow ends here, without any upload
        // or API call.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network unavailable. Queuing case report for offline submission.")
            try {
                val offlineEntity = CaseOfflineSubmissionEntity(
                    submitterUserId = reportData.submitterUserId,
                    submitterUserName = reportData.submitterUserName,
                    baseNumero = reportData.baseNumero,
                    baseQuartier = reportData.baseQuartier,
                    baseVille = reportData.baseVille,
                    basePays = reportData.basePays,
                    shortTitle = reportData.shortTitle,
                    detailedDescription = reportData.detailedDescription,
                    image1LocalPath = imageUris.getOrNull(0)?.toString(),
                    image2LocalPath = imageUris.getOrNull(1)?.toString(),
                    image3LocalPath = imageUris.getOrNull(2)?.toString(),
                    image4LocalPath = imageUris.getOrNull(3)?.toString(),
                    image5LocalPath = imageUris.getOrNull(4)?.toString(),
                    notes = reportData.notes,
                    isPublicNote = reportData.isPublicNote,
                    createdAt = reportData.createdAt,
                )
                val insertedId = caseOfflineSubmissionDao.insertSubmission(offlineEntity)

                // The local id comes from the queue row id, so row 7 becomes "offline_7". The
                // image fields keep the local URI strings, because nothing has been uploaded yet.
                val localReport = reportData.copy(
                    id = "offline_$insertedId",
                    image1 = imageUris.getOrNull(0)?.toString(),
                    image2 = imageUris.getOrNull(1)?.toString(),
                    image3 = imageUris.getOrNull(2)?.toString(),
                    image4 = imageUris.getOrNull(3)?.toString(),
                    image5 = imageUris.getOrNull(4)?.toString(),
                    status = "En attente"
                )
                caseReportCacheDao.insertOrUpdate(localReport.toCacheEntity(isSynced = false))

                // A null isPublicNote puts the notes in neither field.
                val offlineActivity = CaseActivityEntity(
                    caseId = localReport.id,
                    type = "Case Created (Offline)",
                    description = "Case submitted offline, pending sync.",
                    performedByUserId = localReport.submitterUserId,
                    performedByUserName = localReport.submitterUserName,
                    timestamp = System.currentTimeMillis(),
                    notePublic = if (localReport.isPublicNote == true) localReport.notes else null,
                    notePrivate = if (localReport.isPublicNote == false) localReport.notes else null,
                    isPublicNote = localReport.isPublicNote
                )
                caseActivityDao.insertActivity(offlineActivity)

                emit(Resource.Success(localReport))

            } catch (e: Exception) {
                // Any failure while queuing, caching or logging the activity ends up as this
                // single error.
                emit(Resource.Error("Failed to save for offline submission: ${e.message}"))
            }
            return@flow
        }

        // The token is checked only on the online path, so offline queuing works without a login.
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) {
            emit(Resource.Error("Authentication token not found. Please log in."))
            return@flow
        }

        // Only the first five URIs are considered; extras are ignored. The first failed upload
        // stops the whole submission before the API is called.
        try {
            // One slot per image position; empty positions keep a null entry.
            val uploadedImageUrls = mutableListOf<String?>()
            (0 until 5).forEach { i ->
                val uri = imageUris.getOrNull(i)
                if (uri != null) {
                    val uploadResource = wordPressUploader.uploadImage(uri)
                    if (uploadResource is Resource.Success) {
                        uploadedImageUrls.add(uploadResource.data?.imageUrl)
                    } else if (uploadResource is Resource.Error) {
                        emit(Resource.Error("Image ${i + 1} upload failed: ${uploadResource.message}"))
                        return@flow
                    }
                } else {
                    uploadedImageUrls.add(null)
                }
            }

            val reportToSubmit = reportData.copy(
                image1 = uploadedImageUrls.getOrNull(0),
                image2 = uploadedImageUrls.getOrNull(1),
                image3 = uploadedImageUrls.getOrNull(2),
                image4 = uploadedImageUrls.getOrNull(3),
                image5 = uploadedImageUrls.getOrNull(4)
            )
            val payload = reportToSubmit.toPayload()
            val response = apiService.submitCaseReport(authHeader = authHeader, reportPayload = payload)

            // The server's returned report, with its server id, is what gets cached as synced, not
            // the locally built copy.
            if (response.isSuccessful && response.body() != null) {
                val syncedReport = response.body()!!
                caseReportCacheDao.insertOrUpdate(syncedReport.toCacheEntity(isSynced = true))

                val activity = CaseActivityEntity(
                    caseId = syncedReport.id,
                    type = "Case Created",
                    description = "Case submitted successfully.",
                    performedByUserId = syncedReport.submitterUserId,
                    performedByUserName = syncedReport.submitterUserName,
                    timestamp = System.currentTimeMillis(),
                    notePublic = if (syncedReport.isPublicNote == true) syncedReport.notes else null,
                    notePrivate = if (syncedReport.isPublicNote == false) syncedReport.notes else null,
                    isPublicNote = syncedReport.isPublicNote
                )

                // The activity is sent to the server before it is stored locally. If that call
                // throws, the outer catch reports an error even though the report is already
                // cached.
                submitCaseActivityToServer(activity)
                caseActivityDao.insertActivity(activity)
                emit(Resource.Success(syncedReport))
            } else {
                // An empty error body falls back to "Unknown error", so the message always carries
                // the HTTP code.
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                emit(Resource.Error("Server error (${response.code()}): $errorBody"))
            }
        } catch (e: Exception) {
            emit(Resource.Error("Online submission failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)
}
