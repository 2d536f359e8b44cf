package com.app.liguedesserviteurs.networking

import com.google.gson.annotations.SerializedName

/**
 * Represents the data payload for editing an existing pin.
 * The pin ID is passed in the URL path, not in this body.
 */
data class EditPinRequest(
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerializedName("base_numero") val baseNumero: Int? = null,
    @SerializedName("Adresse") val adresse: String? = null,
    @SerializedName("quartier") val quartier: String?,
    @SerializedName("commune") val commune: String?,
    val ville: String?,
    val pays: String?,
    @SerializedName("circonscription") val circonscription: String?,
    @SerializedName("Nom_du_President") val nomDuPresident: String? = null,
    @SerializedName("Numero_de_Telephone") val numeroDeTelephone: String? = null
)
