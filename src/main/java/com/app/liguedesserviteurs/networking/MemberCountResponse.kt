/*
 * Holds the member count that getMemberCountByBaseNumber returns for a base number.
 */
package com.app.liguedesserviteurs.networking

import com.google.gson.annotations.SerializedName

data class MemberCountResponse(
    @SerializedName("base_number") val baseNumber: Int,
    @SerializedName("member_count") val memberCount: Int
)
