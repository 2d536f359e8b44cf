/*
 * Room queries for the queue of case reports saved without network, which CaseManagementRepository
 * fills and drains. An insert replaces a row with the same key and returns the row id that the
 * repository turns into an "offline_" id. Pending rows are listed oldest first by submission
 * timestamp, and the list and count queries return Flows that Room re-emits when the table
 * changes.
 */
package com.app.liguedesserviteurs.gestiondecas

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CaseOfflineSubmissionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSubmission(submission: CaseOfflineSubmissionEntity): Long

    @Query("SELECT * FROM ${CaseOfflineSubmissionEntity.TABLE_NAME} ORDER BY ${CaseOfflineSubmissionEntity.COLUMN_SUBMISSION_TIMESTAMP} ASC")
    fun getAllPendingSubmissions(): Flow<List<CaseOfflineSubmissionEntity>>

    @Query("SELECT * FROM ${CaseOfflineSubmissionEntity.TABLE_NAME} WHERE ${CaseOfflineSubmissionEntity.COLUMN_ID} = :id")
    suspend fun getSubmissionById(id: Int): CaseOfflineSubmissionEntity?

    @Update
    suspend fun updateSubmission(submission: CaseOfflineSubmissionEntity)

    @Query("DELETE FROM ${CaseOfflineSubmissionEntity.TABLE_NAME} WHERE ${CaseOfflineSubmissionEntity.COLUMN_ID} = :id")
    suspend fun deleteSubmissionById(id: Int)

    @Query("SELECT COUNT(*) FROM ${CaseOfflineSubmissionEntity.TABLE_NAME}")
    fun getPendingSubmissionCount(): Flow<Int>
}
