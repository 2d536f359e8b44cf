package com.app.liguedesserviteurs.networking

import com.app.liguedesserviteurs.map.LocationPin

// Model for the response when a pin is successfully added.
data class PinAddResponse(val message: String, val pin: LocationPin)
