package com.app.liguedesserviteurs.gestiondesmembres

import com.google.gson.annotations.SerializedName

/**
 * Body of the create-user route; the keys follow UserUpdatePayload (display_name, roles).
 */
data class UserCreatePayload(
    val username: String,
    val email: String,
    val password: String,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("roles") val roleKeys: List<String>
)
