/*
 * Body that deletePin returns, with a server message and pin id.
 */
package com.app.liguedesserviteurs.networking

import com.google.gson.annotations.SerializedName

data class PinDeleteResponse(val message: String, @SerializedName("pin_id") val pinId: Long)
