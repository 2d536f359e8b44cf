/*
 * Declares a Retrofit call that fetches the latest conversion rates for one base currency.
 */
package com.app.liguedesserviteurs.paiements.data.network

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Both arguments become URL path segments, and the raw Response keeps the HTTP status visible.
 */
interface ExchangeRateApiService {

    // L'URL est construite dynamiquement : ton_api_key/latest/USD
    @GET("v6/{apiKey}/latest/{baseCurrency}")
    suspend fun getLatestRates(
        @Path("apiKey") apiKey: String,
        @Path("baseCurrency") baseCurrency: String
    ): Response<ExchangeRateResponse>
}
