package com.app.liguedesserviteurs.meeting.repository

import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.db.MeetingReportCacheEntity
import com.app.liguedesserviteurs.network.MeetingReportPayload

/**
 * Convertit le modèle de Domaine en Entité de Cache pour Room.
 */
fun MeetingReport.toCacheEntity(isSynced: Boolean = true): MeetingReportCacheEntity {
    // isSynced defaults to true, so a caller caching a report that has not yet been sent must pass
    // false explicitly.
    return MeetingReportCacheEntity(
        id = this.id,
        userId = this.userId,
        userName = this.userName,
        baseNumero = this.baseNumero,
        baseQuartier = this.baseQuartier,
        baseVille = this.baseVille,
        basePays = this.basePays,
        meetingTitle = this.meetingTitle,
        meetingDate = this.meetingDate,
        startTime = this.startTime,
        endTime = this.endTime,
        meetingLocationText = this.meetingLocationText,
        peoplePresent = this.peoplePresent,
        notes = this.notes,
        imageUrl1 = this.imageUrl1,
        imageUrl2 = this.imageUrl2,
        imageUrl3 = this.imageUrl3,
        createdAt = this.createdAt,
        isSynced = isSynced
    )
}
/**
 * Convertit l'Entité de Cache de Room en modèle de Domaine.
 */
fun MeetingReportCacheEntity.toDomainModel(): MeetingReport {
    // The trailing positional argument is the literal false, whatever the entity's isSynced holds.
    // The cached sync state is therefore not carried into the domain model.
    return MeetingReport(
        id = this.id,
        userId = this.userId,
        userName = this.userName,
        baseNumero = this.baseNumero,
        baseQuartier = this.baseQuartier,
        baseVille = this.baseVille,
        basePays = this.basePays,
        meetingTitle = this.meetingTitle,
        meetingDate = this.meetingDate,
        startTime = this.startTime,
        endTime = this.endTime,
        meetingLocationText = this.meetingLocationText,
        peoplePresent = this.peoplePresent,
        notes = this.notes,
        imageUrl1 = this.imageUrl1,
        imageUrl2 = this.imageUrl2,
        imageUrl3 = this.imageUrl3,
        createdAt = this.createdAt,
        false
    )
}
/**
 * Convertit le modèle de Domaine en Payload pour l'API (Retrofit).
 */
fun MeetingReport.toPayload(): MeetingReportPayload {
    // The payload leaves out id and createdAt, so this mapping never sends them. Only the user,
    // base, meeting and image fields are included.
    return MeetingReportPayload(
        userId = this.userId,
        userName = this.userName,
        baseNumero = this.baseNumero,
        baseQuartier = this.baseQuartier,
        baseVille = this.baseVille,
        basePays = this.basePays,
        meetingTitle = this.meetingTitle,
        meetingDate = this.meetingDate,
        startTime = this.startTime,
        endTime = this.endTime,
        meetingLocationText = this.meetingLocationText,
        peoplePresent = this.peoplePresent,
        notes = this.notes,
        imageUrl1 = this.imageUrl1,
        imageUrl2 = this.imageUrl2,
        imageUrl3 = this.imageUrl3
    )
}
