/*
 * Serializable record of one uploaded file; DocumentAdapter shows it, keys download status by id,
 * and diffs on equality.
 */
package com.app.liguedesserviteurs.dossiers

import java.io.Serializable

data class Document(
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
) : Serializable
