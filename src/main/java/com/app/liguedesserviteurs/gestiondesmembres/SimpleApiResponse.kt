package com.app.liguedesserviteurs.gestiondesmembres

/**
 * Reply of the user action routes (suspend, delete, force-logout, fcm-token).
 */
data class SimpleApiResponse(
    val success: Boolean,
    val message: String?
)
