/*
 * Role data payload: version metadata plus capability string lists keyed by string.
 */
package com.app.liguedesserviteurs

data class RoleDataResponse(
    val metadata: RoleMetadata,
    val capabilities: Map<String, List<String>>
)
