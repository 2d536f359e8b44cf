/*
 * Reads and writes the donation_reports_cache table through Room. List queries return Flows that
 * re-emit rows newest-first by timestamp whenever the table changes, while lookups, inserts and
 * deletes are suspend calls.
 */
package com.app.liguedesserviteurs.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DonationReportCacheDao {
    @Query("SELECT * FROM donation_reports_cache ORDER BY timestamp DESC")
    fun getAllReports(): Flow<List<DonationReportCacheEntity>>

    @Query("SELECT * FROM donation_reports_cache WHERE userId = :userId ORDER BY timestamp DESC")
    fun getReportsByUserId(userId: String): Flow<List<DonationReportCacheEntity>>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM donation_reports_cache WHERE id = :reportId")
    suspend fun getReportById(reportId: String): DonationReportCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(report: DonationReportCacheEntity)

    /**
     * REPLACE makes a report whose id is already stored overwrite that row rather than fail, the
     * same as insertOrUpdate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(reports: List<DonationReportCacheEntity>)

    @Query("DELETE FROM donation_reports_cache")
    suspend fun clearAll()

    @Query("DELETE FROM donation_reports_cache WHERE id = :reportId")
    suspend fun deleteReportById(reportId: String)
}
