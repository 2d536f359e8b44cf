/*
 * Mediates between the REST API, an image uploader and three Room tables: a report cache, a queue
 * of reports made offline, and a per-case activity log. Every Flow the repository returns runs on
 * the IO dispatcher and starts with Loading, then emits Success or Error. The list reads show the
 * cache first and then, when online, send the offline queue through syncOfflineSubmissions before
 * fetching and rebuilding the cache. Other writes need network and a session token, while creation
 * can instead queue the report and an "offline_" copy that a later refresh replaces with the
 * server's copy. Two mutexes guard the queue drain and the cache rebuild.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import android.net.Uri
import android.util.Log
import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploader
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Field-for-field copy into the cache row; isSynced defaults to true, so only a caller passing
 * false marks a row unsent, and the list refreshes keep such rows when they rebuild the cache.
 */
fun CaseReport.toCacheEntity(isSynced: Boolean = true): CaseReportCacheEntity =
    CaseReportCacheEntity(
        id = id,
        submitterUserId = submitterUserId,
        submitterUserName = submitterUserName,
        baseNumero = baseNumero,
        baseQuartier = baseQuartier,
        baseVille = baseVille,
        basePays = basePays,
        shortTitle = shortTitle,
        detailedDescription = detailedDescription,
        imageUrl1 = imageUrl1,
        imageUrl2 = imageUrl2,
        imageUrl3 = imageUrl3,
        imageUrl4 = imageUrl4,
        imageUrl5 = imageUrl5,
        status = status,
        notes = notes,
        isPublicNote = isPublicNote,
        lastUpdatedByUserId = lastUpdatedByUserId,
        lastUpdatedByUserName = lastUpdatedByUserName,
        createdAt = createdAt,
        updatedAt = updatedAt,
        isSynced = isSynced
    )

/**
 * isSynced is dropped and isSubmittedOffline is always false, so after a round trip through the
 * cache an unsent report is recognisable by its "offline_" id and "En attente" status rather than
 * by that flag.
 */
fun CaseReportCacheEntity.toDomainModel(): CaseReport = CaseReport(
    id = id,
    submitterUserId = submitterUserId,
    submitterUserName = submitterUserName,
    baseNumero = baseNumero,
    baseQuartier = baseQuartier,
    baseVille = baseVille,
    basePays = basePays,
    shortTitle = shortTitle,
    detailedDescription = detailedDescription,
    imageUrl1 = imageUrl1,
    imageUrl2 = imageUrl2,
    imageUrl3 = imageUrl3,
    imageUrl4 = imageUrl4,
    imageUrl5 = imageUrl5,
    status = status,
    notes = notes,
    isPublicNote = isPublicNote,
    lastUpdatedByUserId = lastUpdatedByUserId,
    lastUpdatedByUserName = lastUpdatedByUserName,
    createdAt = createdAt,
    updatedAt = updatedAt,
    isSubmittedOffline = false
)

/**
 * Leaves out id and createdAt; the update methods pass the report id as a separate call argument.
 */
fun CaseReport.toPayload(): CaseReportPayload = CaseReportPayload(
    submitterUserId = submitterUserId,
    submitterUserName = submitterUserName,
    baseNumero = baseNumero,
    baseQuartier = baseQuartier,
    baseVille = baseVille,
    basePays = basePays,
    shortTitle = shortTitle,
    detailedDescription = detailedDescription,
    imageUrl1 = imageUrl1,
    imageUrl2 = imageUrl2,
    imageUrl3 = imageUrl3,
    imageUrl4 = imageUrl4,
    imageUrl5 = imageUrl5,
    status = status,
    notes = notes,
    isPublicNote = isPublicNote,
    lastUpdatedByUserId = lastUpdatedByUserId,
    lastUpdatedByUserName = lastUpdatedByUserName,
    updatedAt = updatedAt
)

/**
 * The case id goes in this body and, in submitCaseActivityToServer, also as a separate argument.
 */
fun CaseActivityEntity.toPayload(): CaseActivityPayload = CaseActivityPayload(
    caseReportId = caseReportId,
    actionType = actionType,
    actionDetails = actionDetails,
    performedByUserId = performedByUserId,
    performedByUserName = performedByUserName,
    timestamp = timestamp,
    oldStatus = oldStatus,
    newStatus = newStatus,
    privateNotes = privateNotes,
    publicNotes = publicNotes,
    rejectNotes = rejectNotes,
    solveNotes = solveNotes,
    isPublicNote = isPublicNote
)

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

    private val TAG = "CaseManagementRepo"

    /** Held while the offline queue is sent, so two refreshes never send a report twice. */
    private val syncMutex = Mutex()

    /** Held while the report cache is rebuilt or one of its rows is added or removed. */
    private val cacheMutex = Mutex()

    /**
     * ✅ Builds the Bearer authorization header from the session token, or null if there is none.
     */
    private fun getAuthHeader(): String? {
        // Null and blank tokens are both rejected with a log line; callers still test the result
        // with isNullOrBlank.
        val token = UserSession.token
        if (token.isNullOrBlank()) {
            Log.e(TAG, "JWT token missing. Cannot perform API call.")
            return null
        }
        // Example: a token abc yields the header "Bearer abc".
        return "Bearer $token"
    }

    /**
     * ✅ Deletes a case report by its ID, then removes its cached report and activities.
     */
    suspend fun deleteCaseReport(reportId: String): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        // Deletion has no offline path: without network it fails instead of queuing.
        if (NetworkUtils.isNetworkAvailable(context)) {
            val authHeader = getAuthHeader()
            if (authHeader.isNullOrBlank()) {
                emit(Resource.Error("Authentication token not found. Please log in."))
                return@flow
            }
            try {
                val response = apiService.deleteCaseReport(authHeader, reportId)
                // A successful HTTP status alone isn't enough: the body must also report success
                // true, otherwise its message, or "Unknown error", becomes the error.
                if (response.isSuccessful && response.body()?.success == true) {
                    // The cached report and its activities are removed only after the server
                    // confirms, so a failed delete leaves the local copy intact.
                    caseReportCacheDao.deleteReportById(reportId)
                    caseActivityDao.deleteActivitiesForCase(reportId)

                    emit(Resource.Success(Unit))
                } else {
                    val errorMessage = response.body()?.message ?: "Unknown error"
                    emit(Resource.Error("Failed to delete: $errorMessage"))
                }
            } catch (e: Exception) {
                // Exceptions from the call or from the DAOs both end here as an Error carrying the
                // exception message.
                emit(Resource.Error("Delete failed: ${e.message}"))
            }
        } else {
            emit(Resource.Error("Network not available. Cannot delete case report."))
        }
    }.flowOn(Dispatchers.IO)

    // Creates a case report. Offline, it queues the report and returns a local copy with a
    // synthetic id; online, it uploads up to five images in order, posts the report, caches the
    // server's copy as synced and records a "Case Created" activity. syncOfflineSubmissions reuses
    // this method to send queued reports.
    suspend fun submitCaseReport(
        reportData: CaseReport,
        imageUris: List<Uri?>
    ): Flow<Resource<CaseReport>> = flow {
        emit(Resource.Loading())

        // Without network the queued save counts as success: the caller gets Success with the
        // local report, not an Error.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network unavailable. Queuing case report for offline submission.")
            try {
                // Images are stored as local URI strings in positions one to five; URIs past the
                // fifth are dropped and missing positions are null.
                val offlineEntity = CaseOfflineSubmissionEntity(
                    submitterUserId = reportData.submitterUserId,
                    submitterUserName = reportData.submitterUserName,
                    baseNumero = reportData.baseNumero,
                    baseQuartier = reportData.baseQuartier,
                    baseVille = reportData.baseVille,
                    basePays = reportData.basePays,
                    shortTitle = reportData.shortTitle,
                    detailedDescription = reportData.detailedDescription,
                    imageUriPath1 = imageUris.getOrNull(0)?.toString(),
                    imageUriPath2 = imageUris.getOrNull(1)?.toString(),
                    imageUriPath3 = imageUris.getOrNull(2)?.toString(),
                    imageUriPath4 = imageUris.getOrNull(3)?.toString(),
                    imageUriPath5 = imageUris.getOrNull(4)?.toString(),
                    notes = reportData.notes,
                    isPublicNote = reportData.isPublicNote,
                    createdAt = reportData.createdAt,
                )
                // The returned row id builds the local id, e.g. 7 gives "offline_7";
                // syncOfflineSubmissions rebuilds "offline_" plus the queued row's id to find this
                // copy, so the two must match.
                val insertedId = caseOfflineSubmissionDao.insertSubmission(offlineEntity)

                // Status "En attente" and local URI strings in the image fields mark this copy
                // until a sync replaces it.
                val localReport = reportData.copy(
                    id = "offline_$insertedId",
                    imageUrl1 = imageUris.getOrNull(0)?.toString(),
                    imageUrl2 = imageUris.getOrNull(1)?.toString(),
                    imageUrl3 = imageUris.getOrNull(2)?.toString(),
                    imageUrl4 = imageUris.getOrNull(3)?.toString(),
                    imageUrl5 = imageUris.getOrNull(4)?.toString(),
                    status = "En attente"
                )
                // isSynced false keeps this row through the cache rebuilds in getMyCaseReports and
                // getAllCaseReports until syncOfflineSubmissions deletes it.
                cacheMutex.withLock { caseReportCacheDao.insertOrUpdate(localReport.toCacheEntity(isSynced = false)) }

                // Notes go to publicNotes when isPublicNote is true and to privateNotes when it is
                // false; when it is null neither field gets them.
                val offlineActivity = CaseActivityEntity(
                    caseReportId = localReport.id,
                    actionType = "Case Created (Offline)",
                    actionDetails = "Case submitted offline, pending sync.",
                    performedByUserId = localReport.submitterUserId,
                    performedByUserName = localReport.submitterUserName,
                    timestamp = System.currentTimeMillis(),
                    publicNotes = if (localReport.isPublicNote == true) localReport.notes else null,
                    privateNotes = if (localReport.isPublicNote == false) localReport.notes else null,
                    isPublicNote = localReport.isPublicNote
                )
                // The offline activity stays local; unlike the online path nothing is sent to the
                // server, and syncOfflineSubmissions deletes it once the report is sent.
                caseActivityDao.insertActivity(offlineActivity)

                emit(Resource.Success(localReport))

            } catch (e: Exception) {
                emit(Resource.Error("Failed to save for offline submission: ${e.message}"))
            }
            // Ends the flow here so the online path never runs for a queued report.
            return@flow
        }

        // Online without a token fails outright; the report is not queued.
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) {
            emit(Resource.Error("Authentication token not found. Please log in."))
            return@flow
        }

        try {
            // One slot per image position; empty positions keep a null entry.
            val uploadedImageUrls = mutableListOf<String?>()
            (0 until 5).forEach { i ->
                val uri = imageUris.getOrNull(i)
                // Example: URIs [a, null, b] upload a then b and give [urlA, null, urlB, null,
                // null], keeping each image in its position.
                if (uri != null) {
                    val uploadResource = wordPressUploader.uploadImage(uri)
                    if (uploadResource is Resource.Success) {
                        // A Success without data still fills the slot, with null.
                        uploadedImageUrls.add(uploadResource.data?.imageUrl)
                    } else if (uploadResource is Resource.Error) {
                        // The first failed upload aborts the submission; images uploaded before it
                        // are not used and the report is never posted.
                        emit(Resource.Error("Image ${i + 1} upload failed: ${uploadResource.message}"))
                        return@flow
                    }
                } else {
                    uploadedImageUrls.add(null)
                }
            }

            // getOrNull tolerates a list shorter than five.
            val reportToSubmit = reportData.copy(
                imageUrl1 = uploadedImageUrls.getOrNull(0),
                imageUrl2 = uploadedImageUrls.getOrNull(1),
                imageUrl3 = uploadedImageUrls.getOrNull(2),
                imageUrl4 = uploadedImageUrls.getOrNull(3),
                imageUrl5 = uploadedImageUrls.getOrNull(4)
            )
            val payload = reportToSubmit.toPayload()
            val response = apiService.submitCaseReport(authHeader = authHeader, payload = payload)

            // The cached report is the server's response, with the server's id, not reportData.
            if (response.isSuccessful && response.body() != null) {
                val syncedReport = response.body()!!
                cacheMutex.withLock { caseReportCacheDao.insertOrUpdate(syncedReport.toCacheEntity(isSynced = true)) }

                val activity = CaseActivityEntity(
                    caseReportId = syncedReport.id,
                    actionType = "Case Created",
                    actionDetails = "Case submitted successfully.",
                    performedByUserId = syncedReport.submitterUserId,
                    performedByUserName = syncedReport.submitterUserName,
                    timestamp = System.currentTimeMillis(),
                    publicNotes = if (syncedReport.isPublicNote == true) syncedReport.notes else null,
                    privateNotes = if (syncedReport.isPublicNote == false) syncedReport.notes else null,
                    isPublicNote = syncedReport.isPublicNote
                )

                // The activity is sent before it is stored locally; submitCaseActivityToServer
                // only logs its failures, so a rejected activity neither fails the submission nor
                // keeps it from the local log.
                submitCaseActivityToServer(activity)
                caseActivityDao.insertActivity(activity)
                emit(Resource.Success(syncedReport))
            } else {
                // The error body is read once here to build the message.
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                emit(Resource.Error("Server error (${response.code()}): $errorBody"))
            }
        } catch (e: Exception) {
            // Any exception, from uploads, the call or the DAOs, becomes an Error; a null message
            // reads as "Network error".
            emit(Resource.Error("Online submission failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Updates a report by first uploading any new images, then sending the updated data to the server.
     */
    fun updateCaseReport(reportData: CaseReport, imageUris: List<Uri?>): Flow<Resource<CaseReport>> = flow {
        emit(Resource.Loading())
        // Updates are online only; there is no queue for them as there is for new reports.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            emit(Resource.Error("Network not available. Cannot update report."))
            return@flow
        }
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) {
            emit(Resource.Error("Authentication token not found. Please log in."))
            return@flow
        }

        try {
            // Starts from the report's current URLs; the loop below overwrites each slot, so these
            // survive only where an upload returns neither Success nor Error.
            val finalImageUrls = mutableListOf<String?>(
                reportData.imageUrl1,
                reportData.imageUrl2,
                reportData.imageUrl3,
                reportData.imageUrl4,
                reportData.imageUrl5
            )

            // Process and upload new images if they exist
            for (i in 0 until 5) {
                val uri = imageUris.getOrNull(i)
                if (uri != null) {
                    // A URI with an http or https scheme is kept as its string, so existing remote
                    // images pass through without a new upload; any other scheme is uploaded.
                    if (uri.scheme?.startsWith("http") == true) {
                        // It's already an HTTP URL, so no need to re-upload.
                        finalImageUrls[i] = uri.toString()
                    } else {
                        // It's a new local file URI, so upload it.
                        when (val uploadResult = wordPressUploader.uploadImage(uri)) {
                            is Resource.Success -> finalImageUrls[i] = uploadResult.data?.imageUrl
                            is Resource.Error -> {
                                emit(Resource.Error("Image ${i+1} upload failed: ${uploadResult.message}"))
                                return@flow // Stop if one upload fails
                            }
                            else -> {}
                        }
                    }
                } else {
                    // imageUris must therefore list all five positions, existing images included:
                    // e.g. a list of two URIs clears images three to five.
                    finalImageUrls[i] = null // Clear the URL if the image was removed
                }
            }

            // finalImageUrls always holds five entries, so each getOrNull finds its slot.
            val reportWithUpdatedImageUrls = reportData.copy(
                imageUrl1 = finalImageUrls.getOrNull(0),
                imageUrl2 = finalImageUrls.getOrNull(1),
                imageUrl3 = finalImageUrls.getOrNull(2),
                imageUrl4 = finalImageUrls.getOrNull(3),
                imageUrl5 = finalImageUrls.getOrNull(4)
            )

            // The id comes from reportData; the payload carries the rest, including the final
            // image URLs.
            val response = apiService.updateCaseReport(authHeader, reportData.id, reportWithUpdatedImageUrls.toPayload())
            if (response.isSuccessful && response.body() != null) {
                val updatedReport = response.body()!!
                caseReportCacheDao.insertOrUpdate(updatedReport.toCacheEntity(isSynced = true))

                // The performer falls back from the server's last updater to the session user and
                // then to "N/A".
                val actualActivity = CaseActivityEntity(
                    caseReportId = updatedReport.id,
                    performedByUserId = updatedReport.lastUpdatedByUserId ?: UserSession.userId ?: "N/A",
                    performedByUserName = updatedReport.lastUpdatedByUserName ?: UserSession.userDisplayName ?: "N/A",
                    timestamp = System.currentTimeMillis(),
                    actionType = "Case Details Updated",
                    actionDetails = "Case details updated by user.",
                    publicNotes = if (updatedReport.isPublicNote == true) updatedReport.notes else null,
                    privateNotes = if (updatedReport.isPublicNote == false) updatedReport.notes else null,
                    isPublicNote = updatedReport.isPublicNote
                )
                // Same order as creation: sent to the server best effort, then stored locally.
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

    // Changes status and notes in one request. A null newStatus keeps the current status, but
    // notes, isPublicNote and the updater fields are written as given, so null clears them;
    // updatedAt is stamped locally. The server's response is cached as synced, and unlike
    // updateCaseReport no activity is recorded.
    suspend fun updateCaseStatusAndNotes(
        currentReport: CaseReport,
        newStatus: String?,
        notes: String?,
        isPublicNote: Boolean?,
        lastUpdatedByUserId: String?,
        lastUpdatedByUserName: String?
    ): Flow<Resource<CaseReport>> = flow {
        emit(Resource.Loading())
        if (!NetworkUtils.isNetworkAvailable(context)) {
            emit(Resource.Error("Network not available. Cannot update case status."))
            return@flow
        }

        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) {
            emit(Resource.Error("Authentication token not found. Please log in."))
            return@flow
        }

        try {
            // Create an updated CaseReport locally to send to the server.
            val updatedReportForServer = currentReport.copy(
                status = newStatus ?: currentReport.status,
                notes = notes, // This will override existing notes
                isPublicNote = isPublicNote,
                lastUpdatedByUserId = lastUpdatedByUserId,
                lastUpdatedByUserName = lastUpdatedByUserName,
                updatedAt = System.currentTimeMillis() // Update timestamp
            )

            // The same endpoint serves updateCaseNotes; the two differ only in whether the status
            // changes.
            val response = apiService.updateCaseStatusAndNotes(
                authHeader,
                currentReport.id,
                updatedReportForServer.toPayload()
            )

            if (response.isSuccessful && response.body() != null) {
                val serverUpdatedReport = response.body()!!
                // The positional true is isSynced.
                caseReportCacheDao.insertOrUpdate(serverUpdatedReport.toCacheEntity(true))
                emit(Resource.Success(serverUpdatedReport))
            } else {
                val errorMessage = "Server error (${response.code()}): ${response.errorBody()?.string() ?: "Unknown error"}"
                emit(Resource.Error(errorMessage))
            }
        } catch (e: Exception) {
            emit(Resource.Error("Status update failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)

    // Rewrites notes only: the status is carried over from currentReport, and the rest matches
    // updateCaseStatusAndNotes, including the shared endpoint and the absence of an activity
    // entry.
    suspend fun updateCaseNotes(
        currentReport: CaseReport,
        notes: String?,
        isPublicNote: Boolean?,
        lastUpdatedByUserId: String?,
        lastUpdatedByUserName: String?
    ): Flow<Resource<CaseReport>> = flow {
        emit(Resource.Loading())

        if (!NetworkUtils.isNetworkAvailable(context)) {
            emit(Resource.Error("Network not available. Cannot update notes."))
            return@flow
        }

        // Despite its name, token holds the full Bearer header from getAuthHeader.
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
                caseReportCacheDao.insertOrUpdate(updatedReport.toCacheEntity(isSynced = true))
                emit(Resource.Success(updatedReport))
            } else {
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                emit(Resource.Error("Server error (${response.code()}): $errorBody"))
            }
        } catch (e: Exception) {
            emit(Resource.Error("Notes update failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Récupère les rapports de cas d'un utilisateur spécifique.
     * @param userId L'ID de l'utilisateur.
     * @return Un Flow d'objets Resource contenant une liste de CaseReport.
     */
    fun getMyCaseReports(userId: String): Flow<Resource<List<CaseReport>>> = flow {
        emit(Resource.Loading())

        // Stratégie "Cache-First" avec rafraîchissement depuis le réseau
        // 1. Tenter de charger depuis le cache
        val initialCachedReports = caseReportCacheDao.getReportsBySubmitterUserId(
            userId
        ).firstOrNull()?.map { entity -> entity.toDomainModel() }
        // Once cached data has been emitted, later auth, HTTP and network failures are only
        // logged, so the screen keeps the cached list instead of an error.
        var emittedFromCache = false
        // An empty cache is not emitted here; offline it becomes an empty Success below, and
        // online the network result is awaited.
        if (!initialCachedReports.isNullOrEmpty()) {
            Log.d(
                TAG,
                "Emitting ${initialCachedReports.size} 'My Case Reports' from cache for user $userId."
            )
            emit(Resource.Success(initialCachedReports))
            emittedFromCache = true
        }

        // 2. Si le réseau est disponible, tenter de rafraîchir les données
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network not available for 'My Case Reports'. Displaying cached data.")
            if (!emittedFromCache) {
                // Offline with nothing cached still yields Success with an empty list, where
                // getAllCaseReports emits an Error.
                emit(Resource.Success(initialCachedReports ?: emptyList()))
            }
            return@flow
        }
        Log.d(TAG, "Network available. Fetching 'My Case Reports' for user $userId from network.")
        try {
            val authHeader = getAuthHeader()
            if (authHeader.isNullOrBlank()) {
                // Si le cache a déjà été émis, pas besoin d'émettre une erreur ici.
                if (!emittedFromCache) {
                    emit(Resource.Error("Authentication token not found. Please log in."))
                }
                return@flow
            }

            // Runs before the fetch so reports queued offline are sent first and can appear in the
            // response. It is called outside cacheMutex because it takes that lock itself through
            // submitCaseReport, and a coroutine Mutex is not reentrant.
            syncOfflineSubmissions()
            val response = apiService.getMyCaseReports(authHeader)
            if (response.isSuccessful && response.body() != null) {
                val networkList = response.body()!!
                Log.i(
                    TAG,
                    "Successfully fetched ${networkList.size} 'My Case Reports' from network."
                )

                // Mettre à jour le cache pour cet utilisateur spécifique
                // On supprime d'abord les anciens rapports de cet utilisateur pour éviter les doublons et les données obsolètes
                val reportsToKeep = cacheMutex.withLock {
                    // A single snapshot of the whole cache; firstOrNull takes the current value of
                    // the DAO's Flow without staying subscribed.
                    val allReports = caseReportCacheDao.getAllReports().firstOrNull() ?: emptyList()
                    // Rows from other submitters are carried over. This user's rows are replaced
                    // wholesale by the network list, so reports missing from the response leave the
                    // cache.
                    // This user's reports not yet sent (isSynced false) are kept too.
                    val kept = allReports.filter { it.submitterUserId != userId || !it.isSynced }
                    // Clearing and reinserting happen under one lock so other cacheMutex holders
                    // never see the cache half rebuilt.
                    caseReportCacheDao.clearAll() // Vider tout pour reconstruire
                    // Example: cache {A by this user, synced; B by this user, unsent; C by another
                    // user} and network [D] leave {B, C, D} and emit [B, D].
                    caseReportCacheDao.insertAll(kept + networkList.map { it.toCacheEntity(true) })
                    // kept still holds other submitters' rows; the emission below filters them
                    // out.
                    kept
                }
                // Emits the network list, after this user's unsent reports, rather than re-reading
                // the cache.
                emit(Resource.Success(reportsToKeep.filter { it.submitterUserId == userId }.map { it.toDomainModel() } + networkList))
            } else {
                Log.e(TAG, "Failed to fetch 'My Case Reports' from network: ${response.code()}")
                // Si l'appel réseau échoue mais que le cache a été émis, ne pas écraser avec une erreur.
                if (!emittedFromCache) {
                    // An HTTP failure surfaces only when nothing was shown from cache.
                    emit(Resource.Error("Failed to fetch reports: ${response.code()}"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching 'My Case Reports' from network: ${e.message}", e)
            if (!emittedFromCache) {
                emit(Resource.Error("Error fetching reports: ${e.message}"))
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Fetches all case reports, emitting the cached ones first and then refreshing them from the API.
     */
    fun getAllCaseReports(): Flow<Resource<List<CaseReport>>> = flow {
        emit(Resource.Loading())
        // Same cache-first order as getMyCaseReports, over every cached report.
        val initialCachedEntities = caseReportCacheDao.getAllReports().firstOrNull()
        val initialCachedReports = initialCachedEntities?.map { it.toDomainModel() }
        var emittedFromCache = false
        if (!initialCachedReports.isNullOrEmpty()) {
            Log.d(TAG, "Emitting ${initialCachedReports.size} 'All Case Reports' from cache.")
            emit(Resource.Success(initialCachedReports))
            emittedFromCache = true
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network not available for 'All Case Reports'. Displaying cached data.")
            // Offline with an empty cache is an Error here, not an empty Success.
            if (initialCachedReports.isNullOrEmpty()) {
                emit(Resource.Error("Network not available. No cached activities."))
            }
            return@flow
        }
        Log.d(TAG, "Network available. Fetching 'All Case Reports' from network.")
        try {
            val authHeader = getAuthHeader()
            if (authHeader.isNullOrBlank()) {
                // With cache already shown, a missing token ends the flow silently.
                if (!emittedFromCache) emit(Resource.Error("Authentication token not found. Please log in."))
                return@flow
            }
            // Drained outside cacheMutex for the same reason as in getMyCaseReports.
            syncOfflineSubmissions()
            val response = apiService.getAllCaseReports(authHeader)
            if (response.isSuccessful && response.body() != null) {
                val networkReports = response.body()!!
                Log.i(TAG, "Successfully fetched ${networkReports.size} 'All Case Reports' from network.")
                // Replace the cached reports with the fresh network data, keeping those not yet
                // sent.
                val unsynced = cacheMutex.withLock {
                    // Unsent rows survive from every submitter; all synced rows are replaced by
                    // the network list.
                    val kept = caseReportCacheDao.getAllReports().firstOrNull().orEmpty().filter { !it.isSynced }
                    caseReportCacheDao.clearAll()
                    caseReportCacheDao.insertAll(kept + networkReports.map { it.toCacheEntity(true) })
                    kept
                }
                // Unsent reports come first, then the network list; e.g. cache {A synced, B
                // unsent} and network [C, D] give cache {B, C, D} and emit [B, C, D].
                emit(Resource.Success(unsynced.map { it.toDomainModel() } + networkReports))
            } else {
                Log.e(TAG, "Failed to fetch 'All Case Reports' from network: ${response.code()}")
                if (!emittedFromCache) emit(Resource.Error("Failed to fetch all reports: ${response.code()}"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching 'All Case Reports' from network: ${e.message}", e)
            if (!emittedFromCache) emit(Resource.Error("Error fetching all reports: ${e.message}"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the case reports queued while offline, oldest first, the way submitCaseReport sends
     * one online. Each one the server takes leaves the queue, and its "offline_N" copy and log
     * leave the cache for the server's. One that fails stays queued for the next refresh.
     */
    private suspend fun syncOfflineSubmissions() = syncMutex.withLock {
        // Takes the queue as it is now, ordered by submission timestamp ascending, and sends one
        // report at a time; syncMutex makes a second caller wait for this pass rather than send
        // the same rows. Each report is rebuilt with id "offline_" plus the row id and no image
        // URLs, its images coming from the stored URI paths.
        caseOfflineSubmissionDao.getAllPendingSubmissions().firstOrNull().orEmpty().forEach { queued ->
            val report = CaseReport(
                id = "offline_${queued.id}",
                submitterUserId = queued.submitterUserId,
                submitterUserName = queued.submitterUserName,
                baseNumero = queued.baseNumero,
                baseQuartier = queued.baseQuartier,
                baseVille = queued.baseVille,
                basePays = queued.basePays,
                shortTitle = queued.shortTitle,
                detailedDescription = queued.detailedDescription,
                imageUrl1 = null,
                imageUrl2 = null,
                imageUrl3 = null,
                imageUrl4 = null,
                imageUrl5 = null,
                status = "En attente",
                notes = queued.notes,
                isPublicNote = queued.isPublicNote,
                lastUpdatedByUserId = null,
                lastUpdatedByUserName = null,
                createdAt = queued.createdAt,
                updatedAt = queued.createdAt
            )
            // Stored paths are parsed back into URIs; an empty position stays null, so
            // submitCaseReport keeps the image order.
            val imageUris = listOf(queued.imageUriPath1, queued.imageUriPath2, queued.imageUriPath3, queued.imageUriPath4, queued.imageUriPath5)
                .map { path -> path?.let { Uri.parse(it) } }
            // last() waits for the final emission, which after Loading is Success or Error. If the
            // network drops meanwhile, submitCaseReport queues the report again under a new row
            // and returns Success, so the old row and its local copy are removed below and the new
            // row waits for the next pass.
            val result = submitCaseReport(report, imageUris).last()
            if (result is Resource.Success) {
                // On success the queue row, the "offline_" cache copy and its offline activity are
                // removed; the server's copy was already cached by submitCaseReport.
                caseOfflineSubmissionDao.deleteSubmissionById(queued.id)
                cacheMutex.withLock { caseReportCacheDao.deleteReportById(report.id) }
                caseActivityDao.deleteActivitiesForCase(report.id)
                Log.i(TAG, "Offline case report ${queued.id} sent as ${result.data?.id}.")
            } else {
                // A failed report stays queued for the next refresh, and the loop goes on with the
                // rest.
                Log.w(TAG, "Offline case report ${queued.id} not sent: ${result.message}")
            }
        }
    }

    // Best effort: it returns nothing and never throws, only logging when offline, without a
    // token, on an HTTP failure or on an exception; the activity is not queued for a retry.
    private suspend fun submitCaseActivityToServer(activity: CaseActivityEntity) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.w(TAG, "Network unavailable. Cannot submit activity to server: ${activity.actionType}")
            return
        }

        val authToken = getAuthHeader()
        if (authToken.isNullOrBlank()) {
            Log.e(TAG, "Authentication token missing for activity submission. Activity will not be synced.")
            return
        }

        try {
            // The case id goes both as an argument and inside the payload.
            val response = apiService.submitCaseActivity(authToken, activity.caseReportId, activity.toPayload())
            if (response.isSuccessful) {
                Log.d(TAG, "Case activity submitted to server successfully: ${activity.actionType}")
            } else {
                Log.e(TAG, "Failed to submit case activity to server (${response.code()}): ${response.errorBody()?.string()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error submitting case activity to server: ${e.message}", e)
        }
    }

    // Emits cached activities for one case, then replaces them with the server's list when online.
    // Network and HTTP failures are hidden when cached data was emitted, but a missing token emits
    // an Error even after cached data.
    fun getCaseActivities(caseReportId: String): Flow<Resource<List<CaseActivityEntity>>> = flow {
        emit(Resource.Loading())

        val initialCachedActivities = caseActivityDao.getActivitiesForCase(caseReportId).firstOrNull()
        // An empty cache is not emitted.
        if (!initialCachedActivities.isNullOrEmpty()) {
            Log.d(TAG, "Emitting ${initialCachedActivities.size} activities from cache for case $caseReportId.")
            emit(Resource.Success(initialCachedActivities))
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network not available. Displaying cached activities for case $caseReportId.")
            if (initialCachedActivities.isNullOrEmpty()) {
                emit(Resource.Error("Network not available. No cached activities."))
            }
            return@flow
        }

        Log.d(TAG, "Network available. Fetching activities for case $caseReportId from server.")
        try {
            val authToken = getAuthHeader()
            if (authToken.isNullOrBlank()) {
                emit(Resource.Error("Authentication token not found. Please log in."))
                return@flow
            }
            val response = apiService.getCaseActivitiesFromServer(authToken, caseReportId)
            if (response.isSuccessful && response.body() != null) {
                val networkActivities = response.body()!!
                Log.i(TAG, "Successfully fetched ${networkActivities.size} activities from server for case $caseReportId.")
                // The case's cached activities are deleted and the server's inserted one by one,
                // so entries stored only locally for this case are gone after a successful fetch.
                caseActivityDao.deleteActivitiesForCase(caseReportId)
                networkActivities.forEach { activity ->
                    caseActivityDao.insertActivity(activity)
                }
                // Emits the server list as received, not re-read from the cache.
                emit(Resource.Success(networkActivities))
            } else {
                val errorMsg = "Failed to fetch activities: ${response.code()} - ${response.errorBody()?.string() ?: "Unknown error"}"
                Log.e(TAG, errorMsg)
                // Failures after a non-empty cached emission are only logged.
                if (initialCachedActivities.isNullOrEmpty()) {
                    emit(Resource.Error(errorMsg))
                }
            }
        } catch (e: Exception) {
            val errorMsg = "Error fetching activities from network: ${e.message ?: "Network error"}"
            Log.e(TAG, errorMsg, e)
            if (initialCachedActivities.isNullOrEmpty()) {
                emit(Resource.Error(errorMsg))
            }
        }
    }.flowOn(Dispatchers.IO)
}
