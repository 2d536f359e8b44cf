package com.app.liguedesserviteurs.gestiondesmembres

import com.google.gson.annotations.SerializedName

/**
 * Body of the fcm-token route. Gson leaves a null field out of the JSON.
 */
data class FcmTokenPayload(
    @SerializedName("fcm_token") val fcmToken: String?,
    val device_id: String?
)
