/*
 * Serializable category record; CategoryManagementAdapter draws its icon from iconName and diffs
 * rows by id.
 */
package com.app.liguedesserviteurs.dossiers

import java.io.Serializable

data class DocumentCategory(
    val id: String,
    val name: String,
    val iconName: String,
    val order: Int
) : Serializable
