package com.app.liguedesserviteurs.networking

import com.google.gson.annotations.SerializedName

/**
 * Data class to represent the payload for adding a new pin to the API.
 * Using @SerializedName to map Kotlin field names to the JSON keys the server expects.
 */
data class NewPinRequest(
    val latitude: Double,
    val longitude: Double,
    @SerializedName("base_numero") val baseNumero: Int,
    @SerializedName("Adresse") val adresse: String?,
    @SerializedName("quartier") val quartier: String?,
    @SerializedName("commune") val commune: String?,
    @SerializedName("ville") val ville: String?,
    @SerializedName("pays") val pays: String?,
    @SerializedName("circonscription") val circonscription: String?,
    @SerializedName("Nom_du_President") val nomDuPresident: String?,
    @SerializedName("Numero_de_Telephone") val numeroDeTelephone: String?,
    @SerializedName("user_id_added") val userFullName: String?
)
