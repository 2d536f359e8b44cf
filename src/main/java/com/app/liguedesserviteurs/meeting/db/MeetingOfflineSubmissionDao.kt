/*
 * Defines storage for meeting submissions queued while offline. Inserts return the new row id, and
 * lookups and deletes go by an Int id. Pending submissions and their count are exposed as Flows
 * for observers.
 */
package com.app.liguedesserviteurs.meeting.db

import com.app.liguedesserviteurs.db.MeetingOfflineSubmissionEntity
import kotlinx.coroutines.flow.Flow

interface MeetingOfflineSubmissionDao {
    suspend fun insertSubmission(submission: MeetingOfflineSubmissionEntity): Long

    suspend fun updateSubmission(submission: MeetingOfflineSubmissionEntity)

    fun getAllPendingSubmissions(): Flow<List<MeetingOfflineSubmissionEntity>>

    suspend fun getSubmissionById(id: Int): MeetingOfflineSubmissionEntity?

    suspend fun deleteSubmissionById(id: Int)

    fun getPendingSubmissionCount(): Flow<Int>
}
