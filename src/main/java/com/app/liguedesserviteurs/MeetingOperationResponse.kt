package com.app.liguedesserviteurs

/**
 * Outcome of a meeting report operation (the delete route), with a message for either result.
 */
data class MeetingOperationResponse(
    val success: Boolean,
    val message: String
)
