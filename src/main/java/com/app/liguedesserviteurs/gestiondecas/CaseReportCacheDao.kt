package com.app.liguedesserviteurs.gestiondecas

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Access to the case_reports cache. The Flow queries emit again whenever the table changes, newest
 * first; rows with a null createdAt sort last. REPLACE inserts overwrite a row with the same id,
 * while update leaves the table unchanged when no row has that id.
 */
@Dao
interface CaseReportCacheDao {

    // Récupérer tous les rapports
    @Query("SELECT * FROM case_reports ORDER BY createdAt DESC")
    fun getAllReports(): Flow<List<CaseReportCacheEntity>> // Retourne un Flow pour observer les changements

    // Récupérer les rapports d'un utilisateur spécifique
    @Query("SELECT * FROM case_reports WHERE submitterUserId = :userId ORDER BY createdAt DESC")
    fun getReportsBySubmitterUserId(userId: String): Flow<List<CaseReportCacheEntity>>

    // Récupérer un rapport spécifique par son ID
    @Query("SELECT * FROM case_reports WHERE id = :reportId")
    suspend fun getReportById(reportId: String): CaseReportCacheEntity? // Fonction suspendue car peut être appelée depuis une coroutine

    // Insérer un seul rapport
    @Insert(onConflict = OnConflictStrategy.REPLACE) // Remplace si l'ID existe déjà
    suspend fun insertOrUpdate(report: CaseReportCacheEntity)

    // Insérer plusieurs rapports
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(reports: List<CaseReportCacheEntity>)

    // Mettre à jour un rapport existant (statut, notes, etc.)
    @Update
    suspend fun update(report: CaseReportCacheEntity)

    // Supprimer tous les rapports de la table
    @Query("DELETE FROM case_reports")
    suspend fun clearAll()

    // Supprimer un rapport spécifique
    @Query("DELETE FROM case_reports WHERE id = :reportId")
    suspend fun deleteReportById(reportId: String)
}
