/*
 * Models an operation's state with data and message on the base class: Success always has a null
 * message, while Error and Loading may also carry data.
 */
package com.app.liguedesserviteurs.paiements.data.repository

/**
 * Classe scellée pour gérer les états des opérations
 */
sealed class Resource<out T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T) : Resource<T>(data, null)
    class Error<T>(message: String, data: T? = null, val exception: Throwable? = null) : Resource<T>(data, message)
    class Loading<T>(message: String? = null, data: T? = null) : Resource<T>(data, message)
}
