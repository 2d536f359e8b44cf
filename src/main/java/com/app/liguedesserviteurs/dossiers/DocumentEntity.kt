/*
 * Room row in the documents table, keyed by id, holding file metadata, the category name stored
 * beside its id, and an isSynced flag that defaults to true.
 */
package com.app.liguedesserviteurs.dossiers

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "documents")
data class DocumentEntity(
    @PrimaryKey val id: String,
    val name: String,
    val fileUrl: String,
    val categoryId: String,
    val categoryName: String,
    val uploadedByUserId: String,
    val uploadedByUserName: String,
    val uploadDate: Long,
    val fileSize: Long,
    val fileMimeType: String,
    val isSynced: Boolean = true
)
