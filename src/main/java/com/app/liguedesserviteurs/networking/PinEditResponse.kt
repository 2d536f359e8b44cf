package com.app.liguedesserviteurs.networking

import com.app.liguedesserviteurs.map.LocationPin

// Response returned by the backend after a successful edit.
data class PinEditResponse(
    val message: String,
    val pin: LocationPin // The updated pin
)
