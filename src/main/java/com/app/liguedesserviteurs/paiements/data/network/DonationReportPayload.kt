package com.app.liguedesserviteurs.paiements.data.network

import com.google.gson.annotations.SerializedName

// Data class pour structurer les données du rapport de don.
data class DonationReportPayload(
    @SerializedName("user_id") val userId: String,
    @SerializedName("user_name") val userName: String,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("original_amount") val originalAmount: Double?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("purpose") val purpose: String,
    @SerializedName("Exchange") val amountInUSD: Double,
    @SerializedName("location") val location: String,
    @SerializedName("recipient") val recipient: String,
    @SerializedName("receipt_image_url") val receiptImageUrl: String?,
    @SerializedName("custom_profile_image_url") val profileImageUrl: String?,
    @SerializedName("report_timestamp") val reportTimestamp: Long?, // Timestamp du rapport
    @SerializedName("base_numero") val baseNumero: String?,
    @SerializedName("quartier") val quartier: String?,
    @SerializedName("ville") val ville: String?,
    @SerializedName("province_state") val provinceState: String?,
    @SerializedName("pays") val pays: String?,
    @SerializedName("amount_in_cdf") val amountInCdf: Double?
)
