package com.app.liguedesserviteurs

// This class will be used as the Request Body.
// Gson will automatically convert this into the required JSON.
data class CapabilitiesPayload(
    val capabilities: List<String>
)
