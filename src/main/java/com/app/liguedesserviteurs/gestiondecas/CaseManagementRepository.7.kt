/*
 * Converts case reports to their cache entities and back. On the way in it adds a caller-supplied
 * isMyReport flag and a timestamp, and on the way back it drops both.
 */
package com.app.liguedesserviteurs.gestiondecas

import com.app.liguedesserviteurs.CaseReport

// Mappers pour la conversion entre les modèles de domaine et d'entité de cache
fun CaseReport.toCacheEntity(isMyReport: Boolean): CaseReportCacheEntity {
    // lastModified is the wall-clock time of the conversion, so caching an unchanged report again
    // still gives it a new value.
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

fun CaseReportCacheEntity.toDomainModel(): CaseReport {
    // The cache-only fields isMyReport and lastModified have no counterpart here and are
    // discarded.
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
