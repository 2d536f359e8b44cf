/*
 * Room row for a submission kept on the device. It holds the sender, amount and currency details,
 * an optional image path, address fields and a sync-in-progress flag.
 */
package com.app.liguedesserviteurs.paiements.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id defaults to 0 so Room assigns a fresh key on insert. isAttemptingSync is the only mutable
 * field.
 */
@Entity(tableName = "offline_submissions")
data class OfflineSubmissionEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val userId: String,
    val userName: String,
    val amount: Double,
    val purpose: String,
    val location: String?,
    val recipient: String,
    val imageUriPath: String?,
    val currency: String?,
    val amountInUSD: Double?,
    val timestamp: Long,
    var isAttemptingSync: Boolean = false,
    val baseNumero: String?, 
    val quartier: String?,
    val ville: String?,
    val provinceState: String?,
    val pays: String?
)
