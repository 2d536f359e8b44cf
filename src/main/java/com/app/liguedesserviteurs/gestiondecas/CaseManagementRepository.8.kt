package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import android.util.Log

import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.NetworkUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CaseManagementRepository(private val context: Context, private val apiService: ApiService) {

    private val TAG = "CaseManagementRepo"
    private val caseReportCacheDao: CaseReportCacheDao = LigueDatabase.getDatabase(context).caseReportCacheDao()


    /**
     * Fetches all case reports, emitting the cached ones first and then refreshing them from the API.
     */
    fun getAllCaseReports(): Flow<Resource<List<CaseReport>>> = flow {
        emit(Resource.Loading())
        // firstOrNull takes one snapshot of the cache, so later cache writes never reach this
        // flow. It is null if the DAO flow completes without emitting.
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
            // Offline with a non-empty cache, the flow ends after that single Success. Only an
            // empty cache produces an Error.
            if (initialCachedReports.isNullOrEmpty()) {
                emit(Resource.Error("Network not available. No cached activities."))
            }
            return@flow
        }
        Log.d(TAG, "Network available. Fetching 'All Case Reports' from network.")
        try {
            val authHeader = getAuthHeader()
            if (authHeader.isNullOrBlank()) {
                // Once cached data has been emitted, failures stay silent so the collector keeps
                // showing that data instead of switching to an error.
                if (!emittedFromCache) emit(Resource.Error("Authentication token not found. Please log in."))
                return@flow
            }
            val response = apiService.getAllCaseReports(authHeader)
            if (response.isSuccessful && response.body() != null) {
                val networkReports = response.body()!!
                Log.i(TAG, "Successfully fetched ${networkReports.size} 'All Case Reports' from network.")
                // Replace the cached reports with the fresh network data.
                caseReportCacheDao.clearAll()
                caseReportCacheDao.insertAll(networkReports.map { it.toCacheEntity(true) })
                emit(Resource.Success(networkReports))
            } else {
                Log.e(TAG, "Failed to fetch 'All Case Reports' from network: ${response.code()}")
                // The status code is logged even when the error is not emitted.
                if (!emittedFromCache) emit(Resource.Error("Failed to fetch all reports: ${response.code()}"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching 'All Case Reports' from network: ${e.message}", e)
            if (!emittedFromCache) emit(Resource.Error("Error fetching all reports: ${e.message}"))
        }
    }.flowOn(Dispatchers.IO)

}
