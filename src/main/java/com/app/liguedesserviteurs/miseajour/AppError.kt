/*
 * Models a fixed set of failure kinds, each carrying a ready-made display message.
 */
package com.app.liguedesserviteurs.miseajour

sealed class AppError(val message: String) {
    object NetworkError : AppError("Network connection error. Please check your internet connection.")
    /**
     * Code 503 gives "Server error: 503 - " followed by the description.
     */
    data class ServerError(val code: Int, val description: String) : AppError("Server error: $code - $description")
    data class UnknownError(val customMessage: String = "An unknown error occurred.") : AppError(customMessage)
}
