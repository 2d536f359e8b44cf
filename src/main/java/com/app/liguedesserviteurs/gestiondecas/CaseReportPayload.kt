/*
 * Describes the JSON body of a case report: Gson's @SerializedName maps each Kotlin property to a
 * snake_case key. The submitter's id and name, the short title and the detailed description are
 * non-null, while the location parts, status, notes, public-note flag and last-update fields may
 * be null.
 */
package com.app.liguedesserviteurs.gestiondecas

import com.google.gson.annotations.SerializedName

/**
 * Images use five fixed nullable slots rather than a list, so a sixth image needs both a new
 * property and a new key. The unit of the updatedAt timestamp is not fixed here.
 */
data class CaseReportPayload(
    @SerializedName("submitter_user_id") val submitterUserId: String,
    @SerializedName("submitter_user_name") val submitterUserName: String,
    @SerializedName("base_numero") val baseNumero: String?,
    @SerializedName("base_quartier") val baseQuartier: String?,
    @SerializedName("base_ville") val baseVille: String?,
    @SerializedName("base_pays") val basePays: String?,
    @SerializedName("short_title") val shortTitle: String,
    @SerializedName("detailed_description") val detailedDescription: String,
    @SerializedName("image_url_1") val imageUrl1: String?,
    @SerializedName("image_url_2") val imageUrl2: String?,
    @SerializedName("image_url_3") val imageUrl3: String?,
    @SerializedName("image_url_4") val imageUrl4: String?,
    @SerializedName("image_url_5") val imageUrl5: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("notes") val notes: String?,
    @SerializedName("is_public_note") val isPublicNote: Boolean?,
    @SerializedName("last_updated_by_user_id") val lastUpdatedByUserId: String?,
    @SerializedName("last_updated_by_user_name") val lastUpdatedByUserName: String?,
    @SerializedName("updated_at") val updatedAt: Long? // Sera envoyé comme un timestamp (Long)
)
