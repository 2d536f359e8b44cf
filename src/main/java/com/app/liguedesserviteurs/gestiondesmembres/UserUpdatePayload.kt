package com.app.liguedesserviteurs.gestiondesmembres

import com.google.gson.annotations.SerializedName

/**
 * DTO for updating an existing WordPress user via the custom API.
 */
data class UserUpdatePayload(
    val username: String?,
    val email: String?,
    @SerializedName("display_name") val displayName: String?,
    @SerializedName("roles") val roleKeys: List<String>?,
    @SerializedName("user_pass") val newPassword: String?,
    val capabilities: Map<String, Boolean>?
)
