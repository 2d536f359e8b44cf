/*
 * Models a case report read and written as JSON through Gson, with @SerializedName mapping the
 * snake_case keys onto these properties, and made Serializable for Java serialization. Submission
 * fields are fixed vals, while status, notes and update-tracking fields are vars changed in place.
 */
package com.app.liguedesserviteurs

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.Transient

data class CaseReport(
    @SerializedName("id") val id: String,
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
    @SerializedName("status") var status: String,
    @SerializedName("notes") var notes: String?,
    @SerializedName("is_public_note") var isPublicNote: Boolean?,
    @SerializedName("last_updated_by_user_id") var lastUpdatedByUserId: String?,
    @SerializedName("last_updated_by_user_name") var lastUpdatedByUserName: String?,
    @SerializedName("created_at") val createdAt: Long?,
    @SerializedName("updated_at") var updatedAt: Long?,
    @Transient var isExpanded: Boolean = false,
    @Transient val isSubmittedOffline: Boolean = false
) : Serializable {
    /**
     * status is a free String, so matches must use these exact values, accents included; nothing
     * restricts status to them.
     */
    companion object {
        const val STATUS_PENDING = "En attente"
        const val STATUS_VIEWED = "Vu"
        const val STATUS_RESOLVED = "Résolu"
        const val STATUS_REJECTED = "Rejeté"
    }
}
