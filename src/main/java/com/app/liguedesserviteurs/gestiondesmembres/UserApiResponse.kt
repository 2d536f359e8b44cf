package com.app.liguedesserviteurs.gestiondesmembres

/**
 * A user as the custom-users routes return it. Property names stay in snake_case so that Gson
 * reads the body keys by name. capabilities is null when the server sends none.
 */
data class UserApiResponse(
    val id: Int,
    val username: String,
    val email: String,
    val display_name: String,
    val roles: List<String>,
    val custom_profile_image_url: String?,
    val capabilities: Map<String, Boolean>?
)
