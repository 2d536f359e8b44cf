/*
 * Room data access for offline submissions: inserts replace any row with the same key, pending
 * rows and their count are exposed as Flows that emit again when the table changes, and single
 * rows are read, updated or deleted by integer id.
 */
package com.app.liguedesserviteurs.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.app.liguedesserviteurs.paiements.data.db.OfflineSubmissionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface OfflineSubmissionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSubmission(submission: OfflineSubmissionEntity): Long

    /**
     * Only rows whose syncStatus is exactly 'PENDING' are returned.
     */
    @Query("SELECT * FROM offline_submissions WHERE syncStatus = 'PENDING'")
    fun getAllPendingSubmissions(): Flow<List<OfflineSubmissionEntity>>

    @Query("SELECT COUNT(*) FROM offline_submissions WHERE syncStatus = 'PENDING'")
    fun getPendingSubmissionCount(): Flow<Int>

    /**
     * Gives null when no row has this id.
     */
    @Query("SELECT * FROM offline_submissions WHERE id = :id")
    suspend fun getSubmissionById(id: Int): OfflineSubmissionEntity?

    @Update
    suspend fun updateSubmission(submission: OfflineSubmissionEntity)

    @Query("DELETE FROM offline_submissions WHERE id = :id")
    suspend fun deleteSubmissionById(id: Int)
}
