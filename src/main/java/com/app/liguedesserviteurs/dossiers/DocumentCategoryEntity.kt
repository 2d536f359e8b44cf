package com.app.liguedesserviteurs.dossiers

/**
 * Row of document_categories; order is written as a long when inserted.
 */
data class DocumentCategoryEntity(
    val id: String,
    val name: String,
    val iconName: String,
    val order: Int
)
