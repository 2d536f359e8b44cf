/*
 * Metadata for role data, holding a version map from string to string.
 */
package com.app.liguedesserviteurs

data class RoleMetadata(
    val version: Map<String, String>
)
