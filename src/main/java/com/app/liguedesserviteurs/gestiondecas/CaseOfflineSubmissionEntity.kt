/*
 * Room table row holding a case submission kept on the device: submitter, optional base location,
 * title, description, up to five local image paths, notes and creation time. Leaving id at 0 lets
 * Room assign the key on insert, and isAttemptingSync is the only mutable field.
 */
package com.app.liguedesserviteurs.gestiondecas

import androidx.room.Entity
import androidx.room.PrimaryKey

// Soumission de cas enregistrée localement, en attente de synchronisation
@Entity(tableName = CaseOfflineSubmissionEntity.TABLE_NAME)
data class CaseOfflineSubmissionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val submitterUserId: String,
    val submitterUserName: String,
    val baseNumero: String?,
    val baseQuartier: String?,
    val baseVille: String?,
    val basePays: String?,
    val shortTitle: String,
    val detailedDescription: String,
    val imageUriPath1: String?,
    val imageUriPath2: String?,
    val imageUriPath3: String?,
    val imageUriPath4: String?,
    val imageUriPath5: String?,
    val notes: String?,
    val isPublicNote: Boolean?,
    val createdAt: Long?,
    var isAttemptingSync: Boolean = false // Indique si une tentative de synchro est en cours
) {
    /**
     * Names for queries to use; the column names equal the property names because no column is
     * renamed here.
     */
    companion object {
        const val TABLE_NAME = "case_offline_submissions"
        const val COLUMN_ID = "id"
        const val COLUMN_SUBMISSION_TIMESTAMP = "createdAt"
    }
}
