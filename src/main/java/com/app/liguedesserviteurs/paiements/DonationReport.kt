/*
 * Holds one donation report that Gson fills from JSON, with each SerializedName key mapped to a
 * property, for example the "Exchange" key to amountInUSD. The class is Serializable, so a whole
 * report can be written out by Java serialization.
 */
package com.app.liguedesserviteurs.paiements

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson ignores Kotlin nullability, so non-null fields such as userName can still be null if their
 * key is missing. isExpanded is transient, so both Gson and Java serialization skip it and it
 * comes back false.
 */
data class DonationReport(
    @SerializedName("id") val id: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("user_name") val userName: String,

    @SerializedName("amount") val amount: Double?,
    @SerializedName("original_amount") val originalAmount: Double?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("purpose") val purpose: String,
    @SerializedName("Exchange") val amountInUSD: Double?,
    @SerializedName("location") val location: String,
    @SerializedName("recipient") val recipient: String,
    @SerializedName("receipt_image_url") val receiptImageUrl: String?,

    // Utilisé pour l'URL de l'image de profil de l'utilisateur
    @SerializedName("custom_profile_image_url") val profileImageUrl: String?,

    @SerializedName("report_timestamp") val timestamp: Long?,
    @SerializedName("created_at") val createdAt: Long?,

    @SerializedName("base_numero") val baseNumero: String? = null,
    @SerializedName("quartier") val quartier: String? = null,
    @SerializedName("ville") val ville: String? = null,
    @SerializedName("province_state") val provinceState: String? = null,
    @SerializedName("pays") val pays: String? = null,

    // Mappe la colonne 'amount_in_cdf'
    @SerializedName("amount_in_cdf") val amountInCdf: Double?,

    @Transient var isExpanded: Boolean = false
) : Serializable
