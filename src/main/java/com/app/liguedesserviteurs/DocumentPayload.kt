/*
 * Immutable value holder describing an uploaded file: category, uploader, timestamp, size and MIME
 * type.
 */
package com.app.liguedesserviteurs

data class DocumentPayload(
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
