package com.app.liguedesserviteurs.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table de cache local pour stocker les réunions déjà envoyées au serveur
 */
@Entity(tableName = "meeting_reports_cache")
data class MeetingReportCacheEntity(
    @PrimaryKey val id: String,
    val userId: String,
    val userName: String,
    val baseNumero: String?,
    val baseQuartier: String?,
    val baseVille: String?,
    val basePays: String?,
    val meetingTitle: String,
    val meetingDate: Long?,
    val startTime: String?,
    val endTime: String?,
    val meetingLocationText: String?,
    val peoplePresent: Int?,
    val notes: String?,
    val imageUrl1: String?,
    val imageUrl2: String?,
    val imageUrl3: String?,
    val createdAt: Long?,
    var isSynced: Boolean = true // true par défaut : cache des données distantes
)
