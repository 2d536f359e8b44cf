/*
 * Response with a nullable message, role name and capability list.
 */
package com.app.liguedesserviteurs

data class SetCapabilitiesResponse(
    val message: String?,
    val role: String?,
    val capabilities: List<String>?
)
