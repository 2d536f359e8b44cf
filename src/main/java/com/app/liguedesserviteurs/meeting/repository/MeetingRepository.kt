/*
 * Keeps meeting reports in step between a remote API and a local Room cache, with an offline queue
 * for new reports. Each public method returns a cold Flow that emits Loading first and then its
 * results, running database and network work on the IO dispatcher. Submitting offline writes a
 * queue row and an unsynced cache copy whose id is "offline_" plus the queue row id. Both read
 * methods send that queue, under a mutex, before replacing the cache with the server's list.
 * Images are uploaded before each send so the payload carries their URLs, and the extension
 * functions at the end convert between domain model, cache entity and API payload.
 */
package com.app.liguedesserviteurs.meeting.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.db.MeetingOfflineSubmissionEntity
import com.app.liguedesserviteurs.db.MeetingReportCacheEntity
import com.app.liguedesserviteurs.meeting.db.MeetingOfflineSubmissionDao
import com.app.liguedesserviteurs.meeting.db.MeetingReportCacheDao
import com.app.liguedesserviteurs.network.MeetingReportPayload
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
 * Coordinates the API, the image uploader and two DAOs; it holds no report state of its own apart
 * from the sync mutex, so every read goes back to the cache or the network.
 */
class MeetingRepository(
    private val apiService: ApiService,
    private val wordPressUploader: WordPressUploader,
    private val context: Context,
    private val meetingReportCacheDao: MeetingReportCacheDao,
    private val meetingOfflineSubmissionDao: MeetingOfflineSubmissionDao
) {
    private val TAG = "MeetingRepository"

    /** Held while the offline queue is sent, so two refreshes never send a report twice. */
    private val syncMutex = Mutex()

    /**
     * Builds the Authorization value from the shared session token, giving "Bearer <token>" or
     * null when the token is null or blank; each caller turns null into an Error or stops quietly.
     */
    private fun getAuthHeader(): String? {
        val token = UserSession.token
        if (token.isNullOrBlank()) {
            Log.e(TAG, "JWT token missing. Cannot perform API call.")
            return null
        }
        return "Bearer $token"
    }

    /**
     * Submits a new meeting report. Handles offline queuing if network is unavailable.
     */
    suspend fun submitMeetingReport(reportData: MeetingReport, imageUris: List<Uri?>): Flow<Resource<MeetingReport>> = flow {
        // Loading goes out before any check, so collectors always see it first;
        // syncOfflineSubmissions relies on .last() to skip it.
        emit(Resource.Loading())

        // With no network nothing is sent: the report is stored locally and reported as a Success,
        // so the caller cannot tell a queued report from a sent one except by its "offline_" id.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network unavailable. Queuing meeting report for offline submission.")
            try {
                // Only the first three URIs are kept, as strings; a shorter list gives null for
                // the missing slots, and any beyond three are dropped.
                val offlineEntity = MeetingOfflineSubmissionEntity(
                    userId = reportData.userId,
                    userName = reportData.userName,
                    baseNumero = reportData.baseNumero,
                    baseQuartier = reportData.baseQuartier,
                    baseVille = reportData.baseVille,
                    basePays = reportData.basePays,
                    meetingTitle = reportData.meetingTitle,
                    meetingDate = reportData.meetingDate,
                    startTime = reportData.startTime,
                    endTime = reportData.endTime,
                    meetingLocationText = reportData.meetingLocationText,
                    peoplePresent = reportData.peoplePresent,
                    notes = reportData.notes,
                    imageUriPath1 = imageUris.getOrNull(0)?.toString(),
                    imageUriPath2 = imageUris.getOrNull(1)?.toString(),
                    imageUriPath3 = imageUris.getOrNull(2)?.toString(),
                    createdAt = reportData.createdAt
                )
                // The row id returned by the insert is what links the queue row to its cache copy;
                // syncOfflineSubmissions rebuilds the same "offline_N" id to find that copy again.
                val insertedId = meetingOfflineSubmissionDao.insertSubmission(offlineEntity)
                // Cache an unsynced local copy that points at the original image URIs
                val localReport = reportData.copy(
                    id = "offline_${insertedId}",
                    imageUrl1 = imageUris.getOrNull(0)?.toString(),
                    imageUrl2 = imageUris.getOrNull(1)?.toString(),
                    imageUrl3 = imageUris.getOrNull(2)?.toString()
                )
                // isSynced = false is what keeps this copy alive when the read methods rebuild the
                // cache from the server.
                meetingReportCacheDao.insertOrUpdate(localReport.toCacheEntity(isSynced = false))

                emit(Resource.Success(localReport))
            } catch (e: Exception) {
                emit(Resource.Error("Failed to save for offline submission: ${e.message}"))
            }
            // Ends the flow so the online path below never runs for a queued report.
            return@flow
        }

        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) { emit(Resource.Error("Authentication token not found. Please log in.")); return@flow }
        
        try {
            val uploadedImageUrls = mutableListOf<String?>()
            // Uploads the images in slot order so that slot i of the list lines up with
            // imageUrl(i+1); a null URI keeps its slot as null.
            for (i in 0 until 3) {
                val uri = imageUris.getOrNull(i)
                if (uri != null) {
                    val resource = wordPressUploader.uploadImage(uri)
                    if (resource is Resource.Success) {
                        uploadedImageUrls.add(resource.data?.imageUrl)
                    } else if (resource is Resource.Error) {
                        // The first failed upload stops the whole submission; images already
                        // uploaded are not sent with any report.
                        emit(Resource.Error("Image ${i + 1} upload failed: ${resource.message}")); return@flow
                    }
                } else {
                    uploadedImageUrls.add(null)
                }
            }
            
            val reportWithImageUrls = reportData.copy(
                imageUrl1 = uploadedImageUrls.getOrNull(0),
                imageUrl2 = uploadedImageUrls.getOrNull(1),
                imageUrl3 = uploadedImageUrls.getOrNull(2)
            )
            // toPayload carries no id, so the server assigns one and the response body is the
            // report to cache.
            val payload = reportWithImageUrls.toPayload()
            val response = apiService.submitMeetingReport(authHeader, payload)

            // Both a 2xx status and a non-null body are required; a success status with an empty
            // body falls through to the error branch.
            if (response.isSuccessful && response.body() != null) {
                val syncedReport = response.body()!!
                // The server's copy is cached as synced under the server's id, replacing nothing
                // from the offline path.
                meetingReportCacheDao.insertOrUpdate(syncedReport.toCacheEntity(isSynced = true))
                emit(Resource.Success(syncedReport))
            } else {
                emit(Resource.Error("Server error (${response.code()}): ${response.errorBody()?.string() ?: "Unknown error"}"))
            }
        } catch (e: Exception) {
            // Any exception from upload, the API call or the DAO becomes a single Error, so the
            // flow itself does not throw to the collector.
            emit(Resource.Error("Online submission failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Updates an existing meeting report.
     */
    suspend fun updateMeetingReport(reportData: MeetingReport, imageUris: List<Uri?>): Flow<Resource<MeetingReport>> = flow {
        emit(Resource.Loading())
        // Updates and deletes are never queued: without network they fail at once.
        if (!NetworkUtils.isNetworkAvailable(context)) { emit(Resource.Error("Network not available. Cannot update report.")); return@flow }
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) { emit(Resource.Error("Authentication token not found. Please log in.")); return@flow }

        try {
            // Starts from the report's current URLs; each slot is then overwritten, except when an
            // upload yields neither Success nor Error, which leaves the old URL in place.
            val finalImageUrls = mutableListOf<String?>(reportData.imageUrl1, reportData.imageUrl2, reportData.imageUrl3)
            for (i in 0 until 3) {
                val uri = imageUris.getOrNull(i)
                // A null or missing URI clears that slot, so passing fewer than three URIs removes
                // the later images. Example: [https URI, null] keeps image 1 and clears images 2
                // and 3.
                if (uri == null) {
                     finalImageUrls[i] = null
                } else if (uri.scheme?.startsWith("http") == true || uri.scheme?.startsWith("https") == true) {
                    finalImageUrls[i] = uri.toString()
                } else {
                     when (val uploadResult = wordPressUploader.uploadImage(uri)) {
                        is Resource.Success -> finalImageUrls[i] = uploadResult.data?.imageUrl
                        is Resource.Error -> { emit(Resource.Error("Image ${i + 1} upload failed during update: ${uploadResult.message}")); return@flow }
                        else -> Unit
                    }
                }
            }
            val reportWithUpdatedImageUrls = reportData.copy(
                imageUrl1 = finalImageUrls.getOrNull(0),
                imageUrl2 = finalImageUrls.getOrNull(1),
                imageUrl3 = finalImageUrls.getOrNull(2)
            )
            val payload = reportWithUpdatedImageUrls.toPayload()
            // The id travels in the call rather than in the payload, since toPayload leaves it
            // out.
            val response = apiService.updateMeetingReport(authHeader, reportData.id, payload)

            if (response.isSuccessful && response.body() != null) {
                val updatedReport = response.body()!!
                meetingReportCacheDao.insertOrUpdate(updatedReport.toCacheEntity(isSynced = true))
                emit(Resource.Success(updatedReport))
            } else {
                emit(Resource.Error("Server error (${response.code()}): ${response.errorBody()?.string() ?: "Unknown error"}"))
            }
        } catch (e: Exception) {
            emit(Resource.Error("Online update failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Deletes a meeting report.
     */
    suspend fun deleteMeetingReport(reportId: String): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        if (!NetworkUtils.isNetworkAvailable(context)) { emit(Resource.Error("Network not available. Cannot delete report.")); return@flow }
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) { emit(Resource.Error("Authentication token not found. Please log in.")); return@flow }

        try {
            // The cache row is removed only after the server accepts the delete, so a failed call
            // leaves the local list unchanged.
            val response = apiService.deleteMeetingReport(authHeader, reportId)
            if (response.isSuccessful) {
                meetingReportCacheDao.deleteReportById(reportId)
                emit(Resource.Success(Unit))
            } else {
                emit(Resource.Error("Failed to delete report: ${response.code()} - ${response.errorBody()?.string() ?: "Unknown error"}"))
            }
        } catch (e: Exception) {
            emit(Resource.Error("Deletion failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the meeting reports queued while offline, oldest first, the way submitMeetingReport
     * sends one online. Each one the server takes leaves the queue, and its "offline_N" copy leaves
     * the cache for the server's. One that fails stays queued for the next refresh.
     */
    private suspend fun syncOfflineSubmissions() = syncMutex.withLock {
        // firstOrNull takes one snapshot of the queue rather than following the Flow, and orEmpty
        // turns a missing snapshot into no work; reports are sent one at a time, in the order the
        // DAO returns them.
        meetingOfflineSubmissionDao.getAllPendingSubmissions().firstOrNull().orEmpty().forEach { queued ->
            val report = MeetingReport(
                id = "offline_${queued.id}",
                userId = queued.userId,
                userName = queued.userName,
                baseNumero = queued.baseNumero,
                baseQuartier = queued.baseQuartier,
                baseVille = queued.baseVille,
                basePays = queued.basePays,
                meetingTitle = queued.meetingTitle,
                meetingDate = queued.meetingDate,
                startTime = queued.startTime,
                endTime = queued.endTime,
                meetingLocationText = queued.meetingLocationText,
                peoplePresent = queued.peoplePresent,
                notes = queued.notes,
                imageUrl1 = null,
                imageUrl2 = null,
                imageUrl3 = null,
                createdAt = queued.createdAt
            )
            // Null paths stay null in place so each image keeps its slot.
            val imageUris = listOf(queued.imageUriPath1, queued.imageUriPath2, queued.imageUriPath3).map { path -> path?.let { Uri.parse(it) } }
            // Reuses the full online send, including uploads; .last() waits for the flow to finish
            // and takes its final result.
            val result = submitMeetingReport(report, imageUris).last()
            if (result is Resource.Success) {
                meetingOfflineSubmissionDao.deleteSubmissionById(queued.id)
                // Drops the offline copy; the server's copy was already cached as synced by
                // submitMeetingReport, so the report is not listed twice.
                meetingReportCacheDao.deleteReportById(report.id)
                Log.i(TAG, "Offline meeting report ${queued.id} sent as ${result.data?.id}.")
            } else {
                Log.w(TAG, "Offline meeting report ${queued.id} not sent: ${result.message}")
            }
        }
    }

    /**
     * Fetches meeting reports for the given user.
     */
    fun getMyMeetingReports(userId: String): Flow<Resource<List<MeetingReport>>> = flow {
        emit(Resource.Loading())
        // Emit the cached reports first, converted to domain models
        val cachedReports = meetingReportCacheDao.getReportsByUserId(userId).firstOrNull()?.map { it.toDomainModel() }
        var emittedFromCache = false
        // An empty cache is not emitted here, so the UI keeps its loading state until the network
        // answers or the offline branch below emits an empty Success.
        if (!cachedReports.isNullOrEmpty()) {
            Log.d(TAG, "Emitting ${cachedReports.size} 'My Meeting Reports' from cache for user $userId.")
            emit(Resource.Success(cachedReports))
            emittedFromCache = true
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network not available for 'My Meeting Reports'. Displaying cached data.")
            // emittedFromCache keeps a second, identical Success from being sent; offline with
            // nothing cached yields an empty Success, not an Error.
            if (!emittedFromCache) { emit(Resource.Success(cachedReports ?: emptyList())) }
            return@flow
        }
        Log.d(TAG, "Network available. Fetching 'My Meeting Reports' for user $userId from network.")

        try {
            val authHeader = getAuthHeader()
            if (authHeader.isNullOrBlank()) {
                // Once cached data has been shown, later failures are only logged, so the UI keeps
                // the cached list instead of switching to an error.
                if (!emittedFromCache) { emit(Resource.Error("Authentication token not found. Please log in.")) }
                return@flow
            }
            // The queue is sent before the fetch, so reports sent now come back in the server list
            // and their offline copies are already gone from the cache read below.
            syncOfflineSubmissions()
            val response = apiService.getMyMeetingReports(authHeader)
            if (response.isSuccessful && response.body() != null) {
                val networkReports = response.body()!!
                Log.i(TAG, "Successfully fetched ${networkReports.size} 'My Meeting Reports' from network.")
                // Keep other users' cached reports and this user's not yet sent, and replace this
                // user's others with the fetched ones
                val otherUserReports = (meetingReportCacheDao.getAllReports().firstOrNull() ?: emptyList()).filter { it.userId != userId || !it.isSynced }
                meetingReportCacheDao.clearAll()
                meetingReportCacheDao.insertAll(otherUserReports + networkReports.map { it.toCacheEntity(isSynced = true) })
                // Only this user's kept rows are shown, which are the unsynced ones; in the
                // example above the list is offline_3, A', C.
                emit(Resource.Success(otherUserReports.filter { it.userId == userId }.map { it.toDomainModel() } + networkReports))
            } else {
                Log.e(TAG, "Failed to fetch 'My Meeting Reports' from network: ${response.code()}")
                if (!emittedFromCache) { emit(Resource.Error("Failed to fetch reports: ${response.code()}")) }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching 'My Meeting Reports' from network: ${e.message}", e)
            if (!emittedFromCache) { emit(Resource.Error("Error fetching reports: ${e.message}")) }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Fetches all meeting reports.
     */
    fun getAllMeetingReports(): Flow<Resource<List<MeetingReport>>> = flow {
        emit(Resource.Loading())
        val cachedReports = meetingReportCacheDao.getAllReports().firstOrNull()?.map { it.toDomainModel() }
        var emittedFromCache = false
        if (!cachedReports.isNullOrEmpty()) {
            Log.d(TAG, "Emitting ${cachedReports.size} 'All Meeting Reports' from cache.")
            emit(Resource.Success(cachedReports))
            emittedFromCache = true
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network not available for 'All Meeting Reports'. Displaying cached data.")
            if (!emittedFromCache) { emit(Resource.Success(cachedReports ?: emptyList())) }
            return@flow
        }
        Log.d(TAG, "Network available. Fetching 'All Meeting Reports' from network.")

        try {
            val authHeader = getAuthHeader()
            if (authHeader.isNullOrBlank()) {
                if (!emittedFromCache) { emit(Resource.Error("Authentication token not found. Please log in.")) }
                return@flow
            }
            syncOfflineSubmissions()
            val response = apiService.getAllMeetingReports(authHeader)
            if (response.isSuccessful && response.body() != null) {
                val networkReports = response.body()!!
                Log.i(TAG, "Successfully fetched ${networkReports.size} 'All Meeting Reports' from network.")
                // Replaces the cache with the server list, keeping the offline copies not yet sent.
                val unsynced = (meetingReportCacheDao.getAllReports().firstOrNull() ?: emptyList()).filter { !it.isSynced }
                meetingReportCacheDao.clearAll()
                meetingReportCacheDao.insertAll(unsynced + networkReports.map { it.toCacheEntity(isSynced = true) })
                // Unsent offline reports are listed ahead of the server's reports.
                emit(Resource.Success(unsynced.map { it.toDomainModel() } + networkReports))
            } else {
                Log.e(TAG, "Failed to fetch 'All Meeting Reports' from network: ${response.code()}")
                if (!emittedFromCache) { emit(Resource.Error("Failed to fetch all reports: ${response.code()}")) }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching 'All Meeting Reports' from network: ${e.message}", e)
            if (!emittedFromCache) { emit(Resource.Error("Error fetching all reports: ${e.message}")) }
        }
    }.flowOn(Dispatchers.IO)
}

/**
 * Convertit le modèle de Domaine en Entité de Cache pour Room.
 */
fun MeetingReport.toCacheEntity(isSynced: Boolean = true): MeetingReportCacheEntity {
    return MeetingReportCacheEntity(
        id = this.id,
        userId = this.userId,
        userName = this.userName,
        baseNumero = this.baseNumero,
        baseQuartier = this.baseQuartier,
        baseVille = this.baseVille,
        basePays = this.basePays,
        meetingTitle = this.meetingTitle,
        meetingDate = this.meetingDate,
        startTime = this.startTime,
        endTime = this.endTime,
        meetingLocationText = this.meetingLocationText,
        peoplePresent = this.peoplePresent,
        notes = this.notes,
        imageUrl1 = this.imageUrl1,
        imageUrl2 = this.imageUrl2,
        imageUrl3 = this.imageUrl3,
        createdAt = this.createdAt,
        isSynced = isSynced
    )
}
/**
 * Convertit l'Entité de Cache de Room en modèle de Domaine.
 */
fun MeetingReportCacheEntity.toDomainModel(): MeetingReport {
    return MeetingReport(
        id = this.id,
        userId = this.userId,
        userName = this.userName,
        baseNumero = this.baseNumero,
        baseQuartier = this.baseQuartier,
        baseVille = this.baseVille,
        basePays = this.basePays,
        meetingTitle = this.meetingTitle,
        meetingDate = this.meetingDate,
        startTime = this.startTime,
        endTime = this.endTime,
        meetingLocationText = this.meetingLocationText,
        peoplePresent = this.peoplePresent,
        notes = this.notes,
        imageUrl1 = this.imageUrl1,
        imageUrl2 = this.imageUrl2,
        imageUrl3 = this.imageUrl3,
        createdAt = this.createdAt,
        false
    )
}
/**
 * Convertit le modèle de Domaine en Payload pour l'API (Retrofit).
 */
fun MeetingReport.toPayload(): MeetingReportPayload {
    return MeetingReportPayload(
        userId = this.userId,
        userName = this.userName,
        baseNumero = this.baseNumero,
        baseQuartier = this.baseQuartier,
        baseVille = this.baseVille,
        basePays = this.basePays,
        meetingTitle = this.meetingTitle,
        meetingDate = this.meetingDate,
        startTime = this.startTime,
        endTime = this.endTime,
        meetingLocationText = this.meetingLocationText,
        peoplePresent = this.peoplePresent,
        notes = this.notes,
        imageUrl1 = this.imageUrl1,
        imageUrl2 = this.imageUrl2,
        imageUrl3 = this.imageUrl3
    )
}
