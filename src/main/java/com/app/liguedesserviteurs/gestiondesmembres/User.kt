package com.app.liguedesserviteurs.gestiondesmembres

import com.app.liguedesserviteurs.rolemanager.UserRole

/**
 * A WordPress user as the app shows and edits it. currentRoleString is the role key from the
 * server; currentRole is its UserRole, or null for a role the app does not know.
 * individualCapabilities holds the per-user capability flags (true = granted).
 */
data class User(
    val id: Int,
    val username: String,
    val email: String,
    val displayName: String,
    val currentRole: UserRole?,
    val currentRoleString: String?,
    val profileImageUrl: String?,
    val individualCapabilities: Map<String, Boolean>
)
