/*
 * Defines one cached donation report, keyed by its string id, with each property stored as a
 * column of donation_reports_cache.
 */
package com.app.liguedesserviteurs.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * isSynced defaults to true, so a row built without it counts as synced. Nullable fields such as
 * currency and createdAt may be stored as null.
 */
@Entity(tableName = "donation_reports_cache")
data class DonationReportCacheEntity(
    @PrimaryKey val id: String,
    val userId: String,
    val userName: String,
    val amount: Double,
    val currency: String?,
    val originalAmount: Double,
    val amountInUSD: Double,
    val purpose: String,
    val location: String,
    val recipient: String,
    val receiptImageUrl: String?,
    val profileImageUrl: String?,
    val timestamp: Long,
    val createdAt: Long?,
    var isSynced: Boolean = true,
    val baseNumero: String?,
    val quartier: String?,
    val ville: String?,
    val provinceState: String?,
    val pays: String?,
    val amountInCdf: Double
)
