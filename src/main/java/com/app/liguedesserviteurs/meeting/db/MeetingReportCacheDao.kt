/*
 * Defines a cache of meeting reports keyed by a String report id. Writes, single lookups and
 * deletes suspend. All reports, or those of one user, are observed as Flows, and clearAll empties
 * the cache.
 */
package com.app.liguedesserviteurs.meeting.db

import com.app.liguedesserviteurs.db.MeetingReportCacheEntity
import kotlinx.coroutines.flow.Flow

interface MeetingReportCacheDao {
    suspend fun insertOrUpdate(report: MeetingReportCacheEntity)

    suspend fun insertAll(reports: List<MeetingReportCacheEntity>)

    fun getAllReports(): Flow<List<MeetingReportCacheEntity>>

    suspend fun getReportById(reportId: String): MeetingReportCacheEntity?

    fun getReportsByUserId(userId: String): Flow<List<MeetingReportCacheEntity>>

    suspend fun deleteReportById(reportId: String)

    suspend fun clearAll()
}
