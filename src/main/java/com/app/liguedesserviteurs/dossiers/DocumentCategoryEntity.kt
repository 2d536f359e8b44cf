/*
 * Room row for a document category, keyed by id, with an integer sort order.
 */
package com.app.liguedesserviteurs.dossiers

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "document_categories")
data class DocumentCategoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val iconName: String,
    val order: Int
)
