/*
 * Gson fills each ranking entry from snake_case JSON keys; the image URL may be null.
 */
package com.app.liguedesserviteurs.home

import com.google.gson.annotations.SerializedName

data class TopAgent(
    @SerializedName("agent_name") val agentName: String,
    @SerializedName("members_registered") val membersRegistered: Int,
    @SerializedName("custom_profile_image_url") val profileImageUrl: String?
)
