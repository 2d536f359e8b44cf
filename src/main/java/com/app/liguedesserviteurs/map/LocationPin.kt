/*
 * Holds one map pin as a Gson-mapped record. Each annotated property is read from or written to
 * the JSON key named in its @SerializedName. memberCount has no annotation, so Gson uses its field
 * name as the key.
 */
package com.app.liguedesserviteurs.map

import com.google.gson.annotations.SerializedName

data class LocationPin(
    @SerializedName("pin_id") val pinId: Long? = null,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("base_numero") var baseNumero: Int,
    @SerializedName("Adresse") var adresse: String?,
    @SerializedName("quartier") var quartier: String?,
    @SerializedName("commune") var commune: String?,
    @SerializedName("ville") var ville: String?,
    @SerializedName("pays") var pays: String?,
    @SerializedName("circonscription") var circonscription: String?,
    @SerializedName("Nom_du_President") var nomDuPresident: String?,
    @SerializedName("Numero_de_Telephone") var numeroDeTelephone: String?,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("user_id_added") val userId: String? = null,
    var memberCount: Int? = null
) {
    val formattedBaseNumero: String
        get() = baseNumero.toString()

    /**
     * Example: baseNumero 12 with ville null gives "Base Nº12 - Unknown City", while a non-null
     * ville is used as it stands.
     */
    val displayString: String
        get() = "Base Nº" + formattedBaseNumero + " - " + (ville ?: "Unknown City")
}
