/*
 * Request body sent to the API when a document is created or updated; it holds the document fields
 * and no local sync flag.
 */
package com.app.liguedesserviteurs.dossiers

data class DocumentPayload(
    val id: String,
    val name: String,
    val fileUrl: String,
    val categoryId: String,
    val categoryName: String,
    val uploadedByUserId: String,
    val uploadedByUserName: String,
    val uploadDate: Long,
    val fileSize: Long,
    val fileMimeType: String
)
