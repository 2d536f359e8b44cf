package com.app.liguedesserviteurs.gestiondecas

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Room's generated insert sends an id of 0 as NULL, so that row gets a new automatic id. The Flow
 * query runs again whenever case_activities changes.
 */
@Dao
interface CaseActivityDao {
    /**
     * Insère une nouvelle activité dans la table 'case_activities'.
     * Si une activité avec le même ID existe déjà, elle sera remplacée.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertActivity(activity: CaseActivityEntity)

    /**
     * Récupère toutes les activités pour un rapport de cas donné,
     * triées par horodatage (les plus récentes en premier).
     * Retourne un Flow pour observer les changements.
     */
    @Query("SELECT * FROM case_activities WHERE caseReportId = :caseReportId ORDER BY timestamp DESC")
    fun getActivitiesForCase(caseReportId: String): Flow<List<CaseActivityEntity>>

    /**
     * Supprime toutes les activités associées à un rapport de cas spécifique.
     */
    @Query("DELETE FROM case_activities WHERE caseReportId = :caseReportId")
    suspend fun deleteActivitiesForCase(caseReportId: String)

    /**
     * Deletes the activities of every case, with no filter.
     */
    @Query("DELETE FROM case_activities")
    suspend fun clearAllActivities()
}
