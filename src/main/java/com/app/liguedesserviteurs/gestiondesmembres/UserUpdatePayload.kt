package com.app.liguedesserviteurs.gestiondesmembres

/**
 * DTO for updating an existing WordPress user via the custom API.
 */
data class UserUpdatePayload(
    val username: String?,
    val email: String?,
    val display_name: String?,
    val roles: List<String>?,
    val user_pass: String?,
    val capabilities: Map<String, Boolean>?
)
