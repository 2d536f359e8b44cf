/*
 * Result of a case operation: whether it succeeded, plus a message.
 */
package com.app.liguedesserviteurs.gestiondecas

data class CaseOperationResponse(
    val success: Boolean,
    val message: String
)
