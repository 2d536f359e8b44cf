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

class CaseManagementRepository(
    private val context: Context,
) {
    private val apiService = RetrofitInstance.api
    private val caseReportCacheDao = ServiceLocator.provideDatabase(context).caseReportCacheDao()
    private val TAG = "CaseManagementRepo"

    /**
     * Récupère les rapports de cas d'un utilisateur spécifique.
     * @param userId L'ID de l'utilisateur.
     * @return Un Flow d'objets Resource contenant une liste de CaseReport.
     */
    fun getMyCaseReports(userId: String): Flow<Resource<List<CaseReport>>> = flow {
        // Loading always comes first, even when cached data follows at once.
        emit(Resource.Loading())

        // Stratégie "Cache-First" avec rafraîchissement depuis le réseau
        // 1. Tenter de charger depuis le cache
        val initialCachedReports = caseReportCacheDao.getReportsBySubmitterUserId(
            userId
        ).firstOrNull()?.map { entity -> entity.toDomainModel() }
        // Once cached data has been emitted, later failures (no token, HTTP error, exception) are
        // only logged, so the collector keeps showing the cached list instead of an Error.
        var emittedFromCache = false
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
                // Offline with an empty or missing cache yields an empty Success, not an Error.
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

            val response = apiService.getMyCaseReports(authHeader)
            // A successful status with a null body is handled like a failed call and reports the
            // HTTP code.
            if (response.isSuccessful && response.body() != null) {
                val networkList = response.body()!!
                Log.i(
                    TAG,
                    "Successfully fetched ${networkList.size} 'My Case Reports' from network."
                )

                // Mettre à jour le cache pour cet utilisateur spécifique
                // On supprime d'abord les anciens rapports de cet utilisateur pour éviter les doublons et les données obsolètes
                val allReports = caseReportCacheDao.getAllReports().firstOrNull() ?: emptyList()
                // Rows from other submitters are carried over. This user's rows are replaced
                // wholesale by the network list, so reports missing from the response leave the
                // cache.
                val reportsToKeep = allReports.filter { it.submitterUserId != userId }
                caseReportCacheDao.clearAll() // Vider tout pour reconstruire
                caseReportCacheDao.insertAll(reportsToKeep + networkList.map { it.toCacheEntity(true) })
                // Emits the network list directly rather than re-reading the cache.
                emit(Resource.Success(networkList))
            } else {
                Log.e(TAG, "Failed to fetch 'My Case Reports' from network: ${response.code()}")
                // Si l'appel réseau échoue mais que le cache a été émis, ne pas écraser avec une erreur.
                if (!emittedFromCache) {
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

}

// Mappers pour la conversion entre les modèles de domaine et d'entité de cache
fun CaseReport.toCacheEntity(isMyReport: Boolean): CaseReportCacheEntity {
    // lastModified records when the entity was built, not when the report changed.
    return CaseReportCacheEntity(
        id = this.id,
        platform = this.platform,
        url = this.url,
        comment = this.comment,
        reportedAt = this.reportedAt,
        reporter = this.reporter,
        story = this.story,
        status = this.status,
        submitterUserId = this.submitterUserId,
        isMyReport = isMyReport,
        lastModified = System.currentTimeMillis()
    )
}

/**
 * isMyReport and lastModified are not carried into the domain model.
 */
fun CaseReportCacheEntity.toDomainModel(): CaseReport {
    return CaseReport(
        id = this.id,
        platform = this.platform,
        url = this.url,
        comment = this.comment,
        reportedAt = this.reportedAt,
        reporter = this.reporter,
        story = this.story,
        status = this.status,
        submitterUserId = this.submitterUserId
    )
}
