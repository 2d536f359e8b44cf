package com.app.liguedesserviteurs.paiements.data.repository

import com.app.liguedesserviteurs.db.DonationReportCacheEntity
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.network.DonationReportPayload

fun DonationReport.toCacheEntity(isSynced: Boolean = true) = DonationReportCacheEntity(
    id = id, userId = userId, userName = userName, amount = amount ?: 0.0, currency = currency,
    originalAmount = originalAmount ?: 0.0, amountInUSD = amountInUSD ?: 0.0, purpose = purpose,
    location = location, recipient = recipient, receiptImageUrl = receiptImageUrl,
    profileImageUrl = profileImageUrl, timestamp = timestamp ?: 0L,
    createdAt = createdAt, isSynced = isSynced,
    baseNumero = baseNumero, quartier = quartier, ville = ville, provinceState = provinceState, pays = pays,
    amountInCdf = amountInCdf ?: 0.0
)

fun DonationReportCacheEntity.toDomainModel() = DonationReport(
    id = id, userId = userId, userName = userName, amount = amount, originalAmount = originalAmount,
    currency = currency, purpose = purpose, amountInUSD = amountInUSD, location = location,
    recipient = recipient, receiptImageUrl = receiptImageUrl, profileImageUrl = profileImageUrl,
    timestamp = timestamp, createdAt = createdAt,
    baseNumero = baseNumero, quartier = quartier, ville = ville, provinceState = provinceState, pays = pays,
    amountInCdf = amountInCdf,
    false
)

fun DonationReport.toPayload() = DonationReportPayload(
    userId = userId, userName = userName, amount = amount, originalAmount = originalAmount,
    currency = currency, purpose = purpose, amountInUSD = amountInUSD ?: 0.0,
    location = location, recipient = recipient, receiptImageUrl = receiptImageUrl,
    profileImageUrl = profileImageUrl, timestamp = timestamp, baseNumero = baseNumero,
    quartier = quartier, ville = ville, provinceState = provinceState, pays = pays
)
