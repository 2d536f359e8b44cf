package com.app.liguedesserviteurs.paiements.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.data.UserProfile
import com.app.liguedesserviteurs.db.DonationReportCacheDao
import com.app.liguedesserviteurs.db.DonationReportCacheEntity
import com.app.liguedesserviteurs.db.OfflineSubmissionDao
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.db.ExchangeRateCacheEntity
import com.app.liguedesserviteurs.paiements.data.db.ExchangeRateDao
import com.app.liguedesserviteurs.paiements.data.db.OfflineSubmissionEntity
import com.app.liguedesserviteurs.paiements.data.network.DonationReportPayload
import com.app.liguedesserviteurs.paiements.data.network.ExchangeRateApiService
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploader
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

fun DonationReport.toCacheEntity(isSynced: Boolean = true) = DonationReportCacheEntity(
    id = id, userId = userId, userName = userName, amount = amount ?: 0.0, currency = currency,
    originalAmount = originalAmount ?: 0.0, amountInUSD = amountInUSD ?: 0.0, purpose = purpose,
    location = location, recipient = recipient, receiptImageUrl = receiptImageUrl,
    profileImageUrl = profileImageUrl, timestamp = timestamp ?: 0L,
    createdAt = createdAt, isSynced = isSynced,
    baseNumero = baseNumero, quartier = quartier, ville = ville, provinceState = provinceState, pays = pays,
    amountInCdf = amountInCdf ?: 0.0
)

fun DonationReportCacheEntity.toDomainModel() = DonationReport(
    id = id, userId = userId, userName = userName, amount = amount, originalAmount = originalAmount,
    currency = currency, purpose = purpose, amountInUSD = amountInUSD, location = location,
    recipient = recipient, receiptImageUrl = receiptImageUrl, profileImageUrl = profileImageUrl,
    timestamp = timestamp, createdAt = createdAt,
    baseNumero = baseNumero, quartier = quartier, ville = ville, provinceState = provinceState, pays = pays,
    amountInCdf = amountInCdf,
    false
)

fun DonationReport.toPayload() = DonationReportPayload(
    userId = userId, userName = userName, amount = amount, originalAmount = originalAmount,
    currency = currency, purpose = purpose, amountInUSD = amountInUSD ?: 0.0,
    location = location, recipient = recipient, receiptImageUrl = receiptImageUrl,
    profileImageUrl = profileImageUrl, reportTimestamp = timestamp, baseNumero = baseNumero,
    quartier = quartier, ville = ville, provinceState = provinceState, pays = pays,
    amountInCdf = amountInCdf
)

/**
 * Repository for donation reports and exchange rates. Each read emits cached data first when it
 * has any, then refreshes from the network. Writes require network, except new reports, which are
 * queued locally while offline.
 */
class DonationRepositoryImpl(
    private val apiService: ApiService,
    private val wordPressUploader: WordPressUploader,
    private val customDonationsApiKey: String,
    private val context: Context,
    private val donationReportCacheDao: DonationReportCacheDao,
    private val offlineSubmissionDao: OfflineSubmissionDao,
    private val exchangeRateApiService: ExchangeRateApiService,
    private val exchangeRateDao: ExchangeRateDao,
    private val exchangeRateApiKey: String,
) : DonationRepository {

    private val TAG = "DonationRepositoryImpl"
    private val CACHE_DURATION_HOURS = 24L // Cache rates for 24 hours
    private val offlineSyncLock = Mutex()

    /**
     * Emits Loading, then either the cached map (when younger than CACHE_DURATION_HOURS and
     * non-empty), fresh API rates, or an Error. When a cache row exists, API failures emit an
     * Error followed by the stale map.
     */
    override suspend fun getExchangeRates(baseCurrency: String): Flow<Resource<Map<String, Double>>> = flow {
        emit(Resource.Loading())

        // 1. Try to fetch from cache first
        val cachedRates = exchangeRateDao.getExchangeRates(baseCurrency)
        val currentTime = System.currentTimeMillis()

        // The comparison is strict, so a row exactly 24 hours old counts as expired. For example,
        // 24 h is 86,400,000 ms, so a row written 23 h ago is served and one written 25 h ago is
        // refetched.
        if (cachedRates != null && (currentTime - cachedRates.timestamp < TimeUnit.HOURS.toMillis(
                CACHE_DURATION_HOURS
            ))
        ) {
            Log.d(TAG, "Serving exchange rates from cache.")
            try {
                // Use a specific TypeToken for Map<String, Double> to ensure correct deserialization
                val type = object : TypeToken<Map<String, Double>>() {}.type
                val parsedCachedRates = Gson().fromJson<Map<String, Double>>(cachedRates.ratesJson, type)
                Log.d(TAG, "Cached rates parsed: $parsedCachedRates (size: ${parsedCachedRates.size})")
                // An empty parsed map does not end the flow here; it falls through to the network
                // fetch like an expired row.
                if (parsedCachedRates != null && parsedCachedRates.isNotEmpty()) {
                    emit(Resource.Success(parsedCachedRates)) // Use parsedCachedRates directly
                    return@flow
                } else {
                    Log.w(TAG, "Cached rates found but are empty or null. Will attempt API fetch.")
                    // Fall through to API fetch
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing cached rates, fetching new: ${e.message}", e)
            }
        }

        // If cache is old or not found, try to fetch from API
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (cachedRates == null) { // Only emit error if there's no cache to fall back on
                emit(Resource.Error("No internet connection and no cached exchange rates available."))
            } else { // A stale cache row is served while offline
                val type = object : TypeToken<Map<String, Double>>() {}.type
                emit(Resource.Success(Gson().fromJson<Map<String, Double>>(cachedRates.ratesJson, type)))
            }
            return@flow
        }

        try {
            Log.d(TAG, "Fetching exchange rates from API.")
            // Use the backend API service, passing the API key
            val response = exchangeRateApiService.getLatestRates(exchangeRateApiKey, baseCurrency)
            val responseBody = response.body() // Get the body once
            if (response.isSuccessful && responseBody != null) { // Null check on body
                val rates = responseBody.rates ?: emptyMap() // Access rates from the parsed body
                Log.d(TAG, "API fetched raw rates: ${responseBody.rates}")
                Log.d(TAG, "API fetched rates after null check: $rates (size: ${rates.size})")
                // Empty or missing rates are never written, so an earlier cache row survives; this
                // branch emits only an error, not the old rates.
                if (rates.isNotEmpty()) {
                    // Cache the new rates
                    val ratesJson = Gson().toJson(rates)
                    // The timestamp is taken at write time, so the 24-hour window counts from this
                    // fetch, not from the server's rate date.
                    exchangeRateDao.insertExchangeRates(
                        ExchangeRateCacheEntity(
                            baseCurrency,
                            ratesJson,
                            System.currentTimeMillis()
                        )
                    )
                    emit(Resource.Success(rates))
                } else {
                    val errorMessage = "API returned empty exchange rates for baseCurrency: $baseCurrency"
                    Log.e(TAG, errorMessage)
                    emit(Resource.Error("Failed to fetch fresh rates: $errorMessage"))
                }
            } else {
                val errorMessage =
                    response.errorBody()?.string() ?: "Unknown error fetching exchange rates"
                Log.e(TAG, "API Error fetching exchange rates: ${response.code()} - $errorMessage")
                if (cachedRates == null) { // Only emit error if there's no cache to fall back on
                    emit(Resource.Error("Failed to fetch exchange rates: $errorMessage"))
                } else {
                    // If API fails, but we have old cache, serve that (with a warning)
                    val type = object : TypeToken<Map<String, Double>>() {}.type
                    val ratesMap = Gson().fromJson<Map<String, Double>>(cachedRates.ratesJson, type)
                    // This branch emits Error and then Success, so a collector that keeps only the
                    // latest value ends up with the old rates, while the warning still reaches
                    // anyone observing every emission.
                    emit(Resource.Error("Failed to get fresh rates. Using old cached data. ${response.code()} - $errorMessage"))
                    emit(Resource.Success(ratesMap))
                }
            }
        } catch (e: HttpException) {
            Log.e(TAG, "HTTP Error fetching exchange rates: ${e.message()}", e)
            if (cachedRates == null) { // Only emit error if there's no cache to fall back on
                emit(Resource.Error("Network error: ${e.message()}"))
            } else {
                val type = object : TypeToken<Map<String, Double>>() {}.type
                val ratesMap = Gson().fromJson<Map<String, Double>>(cachedRates.ratesJson, type)
                emit(Resource.Error("Network error fetching fresh rates. Using old cached data: ${e.message()}"))
                emit(Resource.Success(ratesMap))
            }
        } catch (e: IOException) {
            Log.e(TAG, "Network connection error fetching exchange rates: ${e.message}", e)
            if (cachedRates == null) { // Only emit error if there's no cache to fall back on
                emit(Resource.Error("No internet connection or server unreachable."))
            } else {
                val type = object : TypeToken<Map<String, Double>>() {}.type
                val ratesMap = Gson().fromJson<Map<String, Double>>(cachedRates.ratesJson, type)
                emit(Resource.Error("No internet connection. Using old cached data."))
                emit(Resource.Success(ratesMap))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error fetching exchange rates: ${e.message}", e)
            if (cachedRates == null) { // Only emit error if there's no cache to fall back on
                emit(Resource.Error("An unexpected error occurred."))
            } else {
                val type = object : TypeToken<Map<String, Double>>() {}.type
                val ratesMap = Gson().fromJson<Map<String, Double>>(cachedRates.ratesJson, type)
                emit(Resource.Error("An unexpected error occurred. Using old cached data: ${e.message}"))
                emit(Resource.Success(ratesMap))
            }
        }
    }.flowOn(Dispatchers.IO)


    /**
     * While offline, queues the report in the offline table and caches a copy marked unsynced.
     * While online, uploads the receipt image first and submits only if that upload succeeds.
     */
    override fun submitDonationReport(
        reportData: DonationReport,
        imageUri: Uri?
    ): Flow<Resource<DonationReport>> = flow {
        emit(Resource.Loading())
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network unavailable. Queuing donation report.")
            try {
                val offlineSubmission = OfflineSubmissionEntity(
                    userId = reportData.userId,
                    userName = reportData.userName,
                    amount = reportData.amount ?: 0.0,
                    purpose = reportData.purpose,
                    location = reportData.location,
                    recipient = reportData.recipient,
                    imageUriPath = imageUri?.toString(),
                    currency = reportData.currency,
                    amountInUSD = reportData.amountInUSD ?: 0.0,
                    timestamp = reportData.timestamp ?: System.currentTimeMillis(),
                    baseNumero = reportData.baseNumero,
                    quartier = reportData.quartier,
                    ville = reportData.ville,
                    provinceState = reportData.provinceState,
                    pays = reportData.pays
                )
                val localId = offlineSubmissionDao.insertSubmission(offlineSubmission)


                // Cache a temporary local copy under an offline-specific ID, marked as not synced.
                val tempDonationReport = reportData.copy(
                    id = "offline_$localId", // Give it a temporary offline-specific ID
                    receiptImageUrl = imageUri?.toString() // Keep the local URI for display
                )
                donationReportCacheDao.insertOrUpdate(tempDonationReport.toCacheEntity(isSynced = false)) // Mark as not synced

                emit(Resource.Success(tempDonationReport)) // Emit the temporary report

            } catch (e: Exception) {
                emit(Resource.Error("Failed to save for offline submission: ${e.message}"))
            }
            return@flow
        }

        try {
            // Stays null when no image was chosen, or when the upload succeeded without returning
            // data.
            var uploadedImageUrl: String? = null
            if (imageUri != null) {
                val imageUploadResult = wordPressUploader.uploadImage(imageUri)
                when (imageUploadResult) {
                    is Resource.Success -> uploadedImageUrl = imageUploadResult.data?.imageUrl
                    is Resource.Error -> {
                        emit(Resource.Error("Receipt image upload failed: ${imageUploadResult.message}"))
                        return@flow
                    }
                    is Resource.Loading -> { /* Should not be emitted directly from uploader */ }
                }
            }

            val finalReportData = reportData.copy(receiptImageUrl = uploadedImageUrl)
            val reportPayload = finalReportData.toPayload()

            // This call authenticates with the configured donations key, not the user's JWT, so
            // submitting does not need a stored login token.
            val response = apiService.submitDonationReportToBackend(customDonationsApiKey, reportPayload)
            val responseBody = response.body() // Get the body once
            if (response.isSuccessful && responseBody != null) {
                // On successful online submission, save the actual report from the backend to cache
                val onlineSubmittedReport = responseBody
                // The backend's copy is cached under its own id and marked synced; any earlier
                // offline copy with an "offline_" id stays as a separate row.
                donationReportCacheDao.insertOrUpdate(
                    onlineSubmittedReport.toCacheEntity(
                        isSynced = true
                    )
                ) // Use the backend's ID and mark as synced
                emit(Resource.Success(onlineSubmittedReport))
            } else {
                val errorMessage = response.errorBody()?.string() ?: "Unknown error"
                emit(Resource.Error("Server error (${response.code()}): $errorMessage"))
            }

        } catch (e: Exception) {
            emit(Resource.Error("Online submission failed: ${e.message ?: "Network error"}"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Unlike submit, updates are never queued: they need both network and a stored token. The
     * image URL is kept, replaced by an uploaded local file, or set to the given remote URI.
     */
    override fun updateDonationReport(reportData: DonationReport, imageUri: Uri?): Flow<Resource<DonationReport>> = flow {
        emit(Resource.Loading())
        if (!NetworkUtils.isNetworkAvailable(context)) {
            emit(Resource.Error("Network not available. Cannot update report."))
            return@flow
        }

        val jwtToken = getJwtAuthHeader() // This already returns the full "Bearer ..." string
        // An empty header means no token is stored; see getJwtAuthHeader.
        if (jwtToken.isEmpty()) { // Check if the header string itself is empty
            emit(Resource.Error("Authentication token not found. Please log in."))
            return@flow
        }

        // Determine the image URL:
        var finalImageUrlForPayload: String? = reportData.receiptImageUrl // Start with the old URL from reportData

        if (imageUri != null) {
            // Check if the new URI is a local file to be uploaded, or an existing remote URL
            if (imageUri.scheme?.startsWith("http") != true && imageUri.scheme?.startsWith("https") != true) { // It's a local URI
                Log.d(TAG, "Image URI is local: $imageUri. Attempting to upload.")
                val imageUploadResult = wordPressUploader.uploadImage(imageUri)
                when(imageUploadResult) {
                    is Resource.Success -> {
                        finalImageUrlForPayload = imageUploadResult.data?.imageUrl
                        Log.d(TAG, "Local image uploaded successfully. New URL: $finalImageUrlForPayload")
                    }
                    is Resource.Error -> {
                        emit(Resource.Error("Receipt image upload failed during update: ${imageUploadResult.message}"))
                        return@flow
                    }
                    else -> { /* Do nothing */ }
                }
            } else {
                // It's already a remote URL
                finalImageUrlForPayload = imageUri.toString()
                Log.d(TAG, "Image URI is already a remote URL: $finalImageUrlForPayload. Skipping upload.")
            }
        } else {
            // No new image selected in this update, use the old URL from reportData
            Log.d(TAG, "No new image URI provided for update. Current image URL: $finalImageUrlForPayload")
        }

        // Prepare the payload with the determined image URL
        val reportWithUpdatedImageUrl = reportData.copy(receiptImageUrl = finalImageUrlForPayload)
        val reportPayload = reportWithUpdatedImageUrl.toPayload() // Use the copy with the correct URL

        // The path id comes from reportData, not from the uploaded copy, so the report is updated
        // under the id the caller passed in.
        val response = try {
            apiService.updateDonationReportApi(jwtToken, reportData.id, reportPayload)
        } catch (e: IOException) {
            Log.e(TAG, "Network connection error updating report: ${e.message}", e)
            emit(Resource.Error("No internet connection or server unreachable."))
            return@flow
        }
        val updatedBackendReport = response.body() // Get the body. The API directly returns DonationReport

        // Check if the response is successful and the body is not null
        if (response.isSuccessful && updatedBackendReport != null) {
            // Update local cache with the report returned by the backend
            donationReportCacheDao.insertOrUpdate(updatedBackendReport.toCacheEntity(isSynced = true))
            emit(Resource.Success(updatedBackendReport))
        } else {
            // If not successful or body is null
            val errorMessage = response.errorBody()?.string() ?: "Unknown error"
            emit(Resource.Error("Server error (${response.code()}): $errorMessage"))
        }
    }.flowOn(Dispatchers.IO)

    // getMyDonationReports function: serve the user's cached reports, then refresh them from the network.
    override fun getMyDonationReports(userId: String): Flow<Resource<List<DonationReport>>> = flow {
        emit(Resource.Loading())
        // 1. Always try to fetch from cache first and emit immediately (local-first)
        val cachedPersonalReports = donationReportCacheDao.getReportsByUserId(userId).firstOrNull()?.map { it.toDomainModel() }

        var emittedCacheData = false
        // An empty cache is not emitted here, so collectors wait for the network result or the
        // explicit empty list below.
        if (!cachedPersonalReports.isNullOrEmpty()) {
            Log.d(TAG, "Emitting ${cachedPersonalReports.size} 'My Reports' from cache for user $userId.")
            emit(Resource.Success(cachedPersonalReports))
            emittedCacheData = true
        }

        // 2. Then, check network and attempt to refresh data
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i(TAG, "Network not available for 'My Reports'. Displaying cached data.")
            if (!emittedCacheData) { // If cache was empty, now explicitly send empty list
                // cachedPersonalReports is null or empty at this point, so this always sends an
                // empty list.
                emit(Resource.Success(cachedPersonalReports ?: emptyList()))
            }
            return@flow
        }

        Log.d(TAG, "Network available. Fetching 'My Reports' for user $userId from network.")
        try {
            val jwtToken = getJwtAuthHeader()
            if (jwtToken.isEmpty()) {
                // Once cached data has been shown, a missing token ends the flow silently and the
                // cached list stays current.
                if (!emittedCacheData) { // Only emit error if no data was emitted from cache
                    emit(Resource.Error("Authentication token not found. Please log in."))
                }
                return@flow
            }

            sendOfflineSubmissions()
            val response = apiService.getMyDonationReports(jwtToken)
            val latestReports = response.body() // Get the body

            if (response.isSuccessful && latestReports != null) {
                Log.i(TAG, "Successfully fetched ${latestReports.size} 'My Reports' from network.")
                // Replace only this user's old reports in the cache with the new ones from the network
                // This ensures cache is updated for this user without affecting others.
                val currentCachedReportsForUser = donationReportCacheDao.getAllReports().firstOrNull() ?: emptyList()
                // Rows of other users, and copies still waiting in the offline queue, are read
                // before clearAll so they can be put back alongside this user's fresh rows.
                val otherUsersReports = currentCachedReportsForUser.filter { it.userId != userId || !it.isSynced }

                // This user's synced rows that the server did not return are dropped by this rebuild.
                donationReportCacheDao.clearAll() // Clear all, then re-insert the other users' reports with the fresh ones
                donationReportCacheDao.insertAll(otherUsersReports + latestReports.map { it.toCacheEntity(isSynced = true) }) // Insert others and new ones

                emit(Resource.Success(latestReports)) // Emit network data as fresh
            } else {
                Log.e(TAG, "Failed to fetch 'My Reports' from network: ${response.code()}")
                if (!emittedCacheData) { // Only emit error if no data was emitted from cache
                    emit(Resource.Error("Failed to fetch reports: ${response.code()}"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching 'My Reports' from network: ${e.message}", e)
            if (!emittedCacheData) { // Only emit error if no data was emitted from cache
                emit(Resource.Error("Error fetching reports: ${e.message}"))
            }
        }
    }.flowOn(Dispatchers.IO)


    // getAllUserProfilesWithReports function: Get all reports and group them.
    override fun getAllUserProfilesWithReports(): Flow<Resource<List<Pair<UserProfile, List<DonationReport>>>>> = flow {
        emit(Resource.Loading())

        // 1. Prioritize cache: Get all cached reports and group them (LOCAL-FIRST approach)
        val initialGroupedData = donationReportCacheDao.getAllReports().firstOrNull()
            ?.map { it.toDomainModel() }
            ?.groupBy { it.userId }
            ?.map { (userId, reports) ->
                val userProfile = UserProfile(
                    userId,
                    reports.firstOrNull()?.userName ?: "Unknown User",
                    null,
                    UserRole.USER,
                    reports.firstOrNull()?.profileImageUrl
                )
                // Within a group reports are newest first. Null timestamps compare lowest and so
                // end up last.
                Pair(userProfile, reports.sortedByDescending { it.timestamp })
            }
            ?.sortedBy { it.second.maxByOrNull { report -> report.timestamp ?: 0L }?.timestamp }

        var emittedCacheData = false
        if (!initialGroupedData.isNullOrEmpty()) {
            emit(Resource.Success(initialGroupedData)) // Emit cached data first
            emittedCacheData = true
        }

        // 2. Then, check network and attempt to refresh data
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Here the grouped cache is null or empty, so an empty success is sent rather than
            // leaving the caller on Loading.
            if (!emittedCacheData) { // If no data emitted from cache, then emit an explicit empty success
                emit(Resource.Success(initialGroupedData ?: emptyList()))
            }
            return@flow
        }

        try {
            val jwtToken = getJwtAuthHeader()
            if (jwtToken.isEmpty()) {
                if (!emittedCacheData) { // Only emit error if no data from cache
                    emit(Resource.Error("Authentication token not found. Please log in."))
                }
                return@flow
            }

            sendOfflineSubmissions()
            val response = apiService.getAllUserProfilesWithReports(jwtToken)
            val allReportsFlat = response.body() // Get the body

            if (response.isSuccessful && allReportsFlat != null) {
                val latestGroupedData = allReportsFlat
                    .groupBy { it.userId }
                    .map { (userId, reports) ->
                        val userProfile = UserProfile(
                            userId,
                            reports.firstOrNull()?.userName ?: "Unknown User",
                            null,
                            UserRole.USER,
                            reports.firstOrNull()?.profileImageUrl
                        )
                        Pair(userProfile, reports.sortedByDescending { it.timestamp })
                    }
                    .sortedBy { it.second.maxByOrNull { report -> report.timestamp ?: 0L }?.timestamp }

                // Clear and insert ALL reports from the network to ensure consistency across all users;
                // copies still waiting in the offline queue are kept.
                val unsyncedReports = donationReportCacheDao.getAllReports().firstOrNull().orEmpty().filter { !it.isSynced }
                donationReportCacheDao.clearAll()
                donationReportCacheDao.insertAll(allReportsFlat.map { it.toCacheEntity(isSynced = true) } + unsyncedReports) // Reports from backend are inherently synced

                emit(Resource.Success(latestGroupedData))
            } else {
                if (!emittedCacheData) { // Only emit error if no data from cache
                    emit(Resource.Error("Failed to fetch all reports: ${response.code()}"))
                }
            }
        } catch (e: Exception) {
            if (!emittedCacheData) { // Only emit error if no data from cache
                emit(Resource.Error("Error fetching all reports: ${e.message}"))
            }
        }
    }.flowOn(Dispatchers.IO)


    // Make sure this function is 'suspend' if it performs a direct (non-flow) suspending network call
    override suspend fun deleteDonationReport(reportId: String) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw Exception("Network not available.")
        }

        val jwtToken = getJwtAuthHeader() // This already returns the full "Bearer ..." string
        if (jwtToken.isEmpty()) { // Check if the header string itself is empty
            throw Exception("Authentication token not found.")
        }

        // This is a direct suspend function call
        val response = apiService.deleteDonationReportApi(jwtToken, reportId)
        // The cached row is removed only after the server confirms the delete; every failure path
        // throws, and the cache is left unchanged.
        if (response.isSuccessful) {
            donationReportCacheDao.deleteReportById(reportId)
        } else {
            val errorMessage = response.errorBody()?.string() ?: "Unknown error"
            throw Exception("Failed to delete report: ${response.code()} - $errorMessage")
        }
    }

    /**
     * Sends the reports queued while offline, oldest first, before a refresh reads the server's
     * lists: the receipt is uploaded, the report submitted as submitDonationReport does, and its
     * queue row and "offline_" copy give way to the server's report. The first failure stops the
     * run; what is left is sent on the next refresh. The lock keeps two refreshes from sending the
     * same row.
     */
    private suspend fun sendOfflineSubmissions() = offlineSyncLock.withLock {
        for (queued in offlineSubmissionDao.getAllPendingSubmissions().first()) {
            val copy = donationReportCacheDao.getReportById("offline_${queued.id}")?.toDomainModel() ?: continue
            val receiptUrl = queued.imageUriPath?.let { path ->
                (wordPressUploader.uploadImage(Uri.parse(path)) as? Resource.Success)?.data?.imageUrl ?: return@withLock
            }
            val response = apiService.submitDonationReportToBackend(customDonationsApiKey, copy.copy(receiptImageUrl = receiptUrl).toPayload())
            val sent = response.body()
            if (!response.isSuccessful || sent == null) return@withLock
            offlineSubmissionDao.deleteSubmissionById(queued.id)
            donationReportCacheDao.deleteReportById(copy.id)
            donationReportCacheDao.insertOrUpdate(sent.toCacheEntity(isSynced = true))
        }
    }

    // Builds the Authorization header from the stored token
    private fun getJwtAuthHeader(): String {
        // The token is stored raw under "token"; the "Bearer " prefix is added only here.
        val token = context.getSharedPreferences(
            "LigueDesServiteurs",
            Context.MODE_PRIVATE
        ).getString("token", null)
        return if (token != null) {
            "Bearer $token"
        } else {
            "" // Return empty string if no token, not a full header string
        }
    }
}
