package com.app.liguedesserviteurs.paiements.data.network

import com.google.gson.annotations.SerializedName

/**
 * Fields mirror the JSON keys except rates, which may be null; each rate is units per one
 * base_code.
 */
data class ExchangeRateResponse( // Format pour ExchangeRate-API v6
    val result: String,
    val documentation: String?,
    val terms_of_use: String?,
    val time_last_update_unix: Long,
    val time_last_update_utc: String?,
    val time_next_update_unix: Long?,
    val time_next_update_utc: String?,
    val base_code: String, // La devise de base, ex: "USD"
    @SerializedName("conversion_rates") val rates: Map<String, Double>? // Map des taux de change, ex: {"USD": 1, "EUR": 0.92, ...}
)
