package com.app.liguedesserviteurs.gestiondecas

import com.app.liguedesserviteurs.CaseReport

/**
 * isSynced defaults to true, so any caller that omits it caches the row as synced.
 */
fun CaseReport.toCacheEntity(isSynced: Boolean = true): CaseReportCacheEntity =
    CaseReportCacheEntity(
        id = id,
        submitterUserId = submitterUserId,
        submitterUserName = submitterUserName,
        baseNumero = baseNumero,
        baseQuartier = baseQuartier,
        baseVille = baseVille,
        basePays = basePays,
        shortTitle = shortTitle,
        detailedDescription = detailedDescription,
        imageUrl1 = imageUrl1,
        imageUrl2 = imageUrl2,
        imageUrl3 = imageUrl3,
        imageUrl4 = imageUrl4,
        imageUrl5 = imageUrl5,
        status = status,
        notes = notes,
        isPublicNote = isPublicNote,
        lastUpdatedByUserId = lastUpdatedByUserId,
        lastUpdatedByUserName = lastUpdatedByUserName,
        createdAt = createdAt,
        updatedAt = updatedAt,
        isSynced = isSynced
    )

/**
 * isSubmittedOffline is always false here, and isSynced is dropped. A round trip through the cache
 * therefore loses both flags.
 */
fun CaseReportCacheEntity.toDomainModel(): CaseReport = CaseReport(
    id = id,
    submitterUserId = submitterUserId,
    submitterUserName = submitterUserName,
    baseNumero = baseNumero,
    baseQuartier = baseQuartier,
    baseVille = baseVille,
    basePays = basePays,
    shortTitle = shortTitle,
    detailedDescription = detailedDescription,
    imageUrl1 = imageUrl1,
    imageUrl2 = imageUrl2,
    imageUrl3 = imageUrl3,
    imageUrl4 = imageUrl4,
    imageUrl5 = imageUrl5,
    status = status,
    notes = notes,
    isPublicNote = isPublicNote,
    lastUpdatedByUserId = lastUpdatedByUserId,
    lastUpdatedByUserName = lastUpdatedByUserName,
    createdAt = createdAt,
    updatedAt = updatedAt,
    isSubmittedOffline = false
)

/**
 * id, createdAt and isSubmittedOffline are left out of the payload. Only the remaining fields are
 * sent.
 */
fun CaseReport.toPayload(): CaseReportPayload = CaseReportPayload(
    submitterUserId = submitterUserId,
    submitterUserName = submitterUserName,
    baseNumero = baseNumero,
    baseQuartier = baseQuartier,
    baseVille = baseVille,
    basePays = basePays,
    shortTitle = shortTitle,
    detailedDescription = detailedDescription,
    imageUrl1 = imageUrl1,
    imageUrl2 = imageUrl2,
    imageUrl3 = imageUrl3,
    imageUrl4 = imageUrl4,
    imageUrl5 = imageUrl5,
    status = status,
    notes = notes,
    isPublicNote = isPublicNote,
    lastUpdatedByUserId = lastUpdatedByUserId,
    lastUpdatedByUserName = lastUpdatedByUserName,
    updatedAt = updatedAt
)

/**
 * Field-for-field copy, so any field added to the payload needs a matching line here.
 */
fun CaseActivityEntity.toPayload(): CaseActivityPayload = CaseActivityPayload(
    caseReportId = caseReportId,
    actionType = actionType,
    actionDetails = actionDetails,
    performedByUserId = performedByUserId,
    performedByUserName = performedByUserName,
    timestamp = timestamp,
    oldStatus = oldStatus,
    newStatus = newStatus,
    privateNotes = privateNotes,
    publicNotes = publicNotes,
    rejectNotes = rejectNotes,
    solveNotes = solveNotes,
    isPublicNote = isPublicNote
)
