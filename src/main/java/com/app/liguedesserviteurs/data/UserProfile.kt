package com.app.liguedesserviteurs.data

import com.app.liguedesserviteurs.rolemanager.UserRole

/**
 * Only userId and name are required. Every other field may be null, and most default to null.
 */
data class UserProfile(
    val userId: String,
    val name: String,
    val email: String?,
    val role: UserRole?,
    val profileImageUrl: String? = null,
    val base: String? = null,
    val city: String? = null,
    val jwtToken: String? = null,
    val roleString: String? = null,       // The original role string from the API
    val userNicename: String? = null,     // The user's nicename/username from the API
    val userDisplayName: String? = null   // The user's display name from the API
)
