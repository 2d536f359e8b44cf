package com.app.liguedesserviteurs.gestiondecas

import androidx.room.Entity
import androidx.room.PrimaryKey

// --- CaseReportCacheEntity (Rapport mis en cache localement) ---

@Entity(tableName = "case_reports")
data class CaseReportCacheEntity(
    @PrimaryKey val id: String, // ID unique du rapport

    // Informations essentielles sur le rapporteur
    val submitterUserId: String,
    val submitterUserName: String,

    // Informations sur la base afférente
    val baseNumero: String?,
    val baseQuartier: String?,
    val baseVille: String?,
    val basePays: String?,

    // Contenu principal du rapport
    val shortTitle: String,
    val detailedDescription: String, // Description complète

    // Médias
    val imageUrl1: String?, // Juste l'URL suffit pour le cache local
    val imageUrl2: String?,
    val imageUrl3: String?,
    val imageUrl4: String?,
    val imageUrl5: String?,

    // Statut et Suivi
    var status: String,
    var notes: String?,          // Notes de l'admin
    var isPublicNote: Boolean?,  // Si la note est publique
    var lastUpdatedByUserId: String?,
    var lastUpdatedByUserName: String?,

    // Métadonnées de synchronisation
    val createdAt: Long?,        // Timestamp de création
    var updatedAt: Long?,        // Timestamp de la dernière modification
    var isSynced: Boolean = true // Indique si cette version locale est à jour avec le serveur.
)
