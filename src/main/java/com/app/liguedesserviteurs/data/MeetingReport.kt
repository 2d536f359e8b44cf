/*
 * Holds one meeting report, with each field read from or written to a snake_case JSON key through
 * Gson. It is Serializable, so it can also go through Java serialization.
 */
package com.app.liguedesserviteurs.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only id, userId, userName and meetingTitle are non-null, so JSON missing any other key still
 * fills that field with null.
 */
data class MeetingReport(
    @SerializedName("id") val id: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("user_name") val userName: String,
    @SerializedName("base_numero") val baseNumero: String?,
    @SerializedName("base_quartier") val baseQuartier: String?,
    @SerializedName("base_ville") val baseVille: String?,
    @SerializedName("base_pays") val basePays: String?,
    @SerializedName("meeting_title") val meetingTitle: String,
    @SerializedName("meeting_date") val meetingDate: Long?,
    @SerializedName("start_time") val startTime: String?,
    @SerializedName("end_time") val endTime: String?,
    @SerializedName("meeting_location_text") val meetingLocationText: String?,
    @SerializedName("people_present") val peoplePresent: Int?,
    @SerializedName("notes") val notes: String?,
    @SerializedName("image_url_1") val imageUrl1: String?,
    @SerializedName("image_url_2") val imageUrl2: String?,
    @SerializedName("image_url_3") val imageUrl3: String?,
    @SerializedName("created_at") val createdAt: Long?,
    @Transient var isExpanded: Boolean = false
) : Serializable
