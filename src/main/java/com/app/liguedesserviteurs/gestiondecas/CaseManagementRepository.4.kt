package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import android.net.Uri
import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploader
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CaseManagementRepository(
    private val context: Context,
    private val apiService: ApiService,
    private val caseReportCacheDao: CaseReportCacheDao,
    private val caseActivityDao: CaseActivityDao,
    private val wordPressUploader: WordPressUploader
) {

    /**
     * Updates a report by first uploading any new images, then sending the updated data to the server.
     */
    fun updateCaseReport(reportData: CaseReport, imageUris: List<Uri?>): Flow<Resource<CaseReport>> = flow {
        emit(Resource.Loading())
        if (!NetworkUtils.isNetworkAvailable(context)) {
            emit(Resource.Error("Network not available. Cannot update report."))
            return@flow
        }
        val authHeader = getAuthHeader()
        // A blank token is rejected the same way as a missing one.
        if (authHeader.isNullOrBlank()) {
            emit(Resource.Error("Authentication token not found. Please log in."))
            return@flow
        }

        try {
            val finalImageUrls = mutableListOf<String?>(
                reportData.imageUrl1,
                reportData.imageUrl2,
                reportData.imageUrl3,
                reportData.imageUrl4,
                reportData.imageUrl5
            )

            // Process and upload new images if they exist
            for (i in 0 until 5) {
                // Each of the five slots follows imageUris by position, and a missing position
                // counts as removed. With imageUris = [null, https-uri] on a report that has five
                // URLs, slot 0 is cleared, slot 1 becomes that URI, and slots 2 to 4 are cleared.
                val uri = imageUris.getOrNull(i)
                if (uri != null) {
                    // Any scheme starting with "http" is kept as given, so https URIs are never
                    // re-uploaded.
                    if (uri.scheme?.startsWith("http") == true) {
                        // It's already an HTTP URL, so no need to re-upload.
                        finalImageUrls[i] = uri.toString()
                    } else {
                        // It's a new local file URI, so upload it.
                        when (val uploadResult = wordPressUploader.uploadImage(uri)) {
                            is Resource.Success -> finalImageUrls[i] = uploadResult.data?.imageUrl
                            is Resource.Error -> {
                                emit(Resource.Error("Image ${i+1} upload failed: ${uploadResult.message}"))
                                // One failed upload ends the flow before the report is sent, so
                                // the server keeps its previous image URLs.
                                return@flow // Stop if one upload fails
                            }
                            else -> {}
                        }
                    }
                } else {
                    finalImageUrls[i] = null // Clear the URL if the image was removed
                }
            }

            val reportWithUpdatedImageUrls = reportData.copy(
                imageUrl1 = finalImageUrls.getOrNull(0),
                imageUrl2 = finalImageUrls.getOrNull(1),
                imageUrl3 = finalImageUrls.getOrNull(2),
                imageUrl4 = finalImageUrls.getOrNull(3),
                imageUrl5 = finalImageUrls.getOrNull(4)
            )

            val response = apiService.updateCaseReport(authHeader, reportData.id, reportWithUpdatedImageUrls.toPayload())
            // A successful status with an empty body is reported as a server error with that code.
            if (response.isSuccessful && response.body() != null) {
                val updatedReport = response.body()!!
                // The cache stores the server's returned report marked as synced, not the locally
                // built copy.
                caseReportCacheDao.insertOrUpdate(updatedReport.toCacheEntity(isSynced = true))

                // When isPublicNote is null, both note contents stay null.
                val actualActivity = CaseActivityEntity(
                    reportId = updatedReport.id,
                    userId = updatedReport.lastUpdatedByUserId ?: UserSession.token ?: "N/A",
                    userName = updatedReport.lastUpdatedByUserName ?: UserSession.userDisplayName ?: "N/A",
                    timestamp = System.currentTimeMillis(),
                    activityType = "Case Details Updated",
                    description = "Case details updated by user.",
                    publicNoteContent = if (updatedReport.isPublicNote == true) updatedReport.notes else null,
                    privateNoteContent = if (updatedReport.isPublicNote == false) updatedReport.notes else null,
                    isPublicNote = updatedReport.isPublicNote
                )
                // If this throws, the catch below reports failure even though the server and cache
                // already hold the update.
                submitCaseActivityToServer(actualActivity)
                caseActivityDao.insertActivity(actualActivity)
                emit(Resource.Success(updatedReport))
            } else {
                val errorString = response.errorBody()?.string() ?: "Unknown error"
                emit(Resource.Error("Server error (${response.code()}): $errorString"))
            }
        } catch (e: Exception) {
            emit(Resource.Error("Online update failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)

}
