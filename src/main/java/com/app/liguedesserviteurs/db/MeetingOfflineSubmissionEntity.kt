package com.app.liguedesserviteurs.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per offline meeting report. Leaving id at 0 lets Room assign the key on insert. At most
 * three image paths fit, and only isAttemptingSync can change, starting false.
 */
@Entity(tableName = "meeting_offline_submissions")
data class MeetingOfflineSubmissionEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    // Informations utilisateur / base au moment de la création de la réunion
    val userId: String,
    val userName: String,
    val baseNumero: String?,
    val baseQuartier: String?,
    val baseVille: String?,
    val basePays: String?,

    // Données spécifiques à la réunion
    val meetingTitle: String,
    val meetingDate: Long?,
    val startTime: String?,
    val endTime: String?,
    val meetingLocationText: String?,

    // Nombre de personnes présentes sous forme de nombre
    val peoplePresent: Int?,

    val notes: String?,

    // Chemins locaux des images sélectionnées (hors ligne)
    val imageUriPath1: String?,
    val imageUriPath2: String?,
    val imageUriPath3: String?,

    val createdAt: Long?,

    // Pour savoir si ce compte rendu est déjà en cours d'envoi
    var isAttemptingSync: Boolean = false
)
