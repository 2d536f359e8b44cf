package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import android.util.Log

import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.NetworkUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CaseManagementRepository(
    private val caseActivityDao: CaseActivityDao,
    private val apiService: ApiService,
    private val context: Context
) {
    private val TAG = "CaseManagementRepository"

    /**
     * Failures are logged and never thrown, and the activity is not retried here.
     */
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

    /**
     * Emits Loading, then cached activities if any, then fresh server data. The upstream work runs
     * on the IO dispatcher.
     */
    fun getCaseActivities(caseReportId: String): Flow<Resource<List<CaseActivityEntity>>> = flow {
        emit(Resource.Loading())

        // Only the first emission of the DAO flow is taken, so this is a one-time snapshot and
        // later cache changes are not observed here.
        val initialCachedActivities = caseActivityDao.getActivitiesForCase(caseReportId).firstOrNull()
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
                // Unlike the other failures, a missing token emits an error even after cached
                // activities were emitted.
                emit(Resource.Error("Authentication token not found. Please log in."))
                return@flow
            }
            val response = apiService.getCaseActivitiesFromServer(authToken, caseReportId)
            if (response.isSuccessful && response.body() != null) {
                val networkActivities = response.body()!!
                Log.i(TAG, "Successfully fetched ${networkActivities.size} activities from server for case $caseReportId.")
                // The server list replaces every cached row for this case, so an empty server
                // response clears the cache.
                caseActivityDao.deleteActivitiesForCase(caseReportId)
                networkActivities.forEach { activity ->
                    caseActivityDao.insertActivity(activity)
                }
                emit(Resource.Success(networkActivities))
            } else {
                val errorMsg = "Failed to fetch activities: ${response.code()} - ${response.errorBody()?.string() ?: "Unknown error"}"
                Log.e(TAG, errorMsg)
                // An error is emitted only when no cached data was shown, so a collector that
                // received cached activities keeps them.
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
