/*
 * Subclassing TypeToken keeps Map<String, Double> available at runtime for Gson parsing.
 */
package com.app.liguedesserviteurs.paiements.data.repository

import com.google.gson.reflect.TypeToken

class ExchangeRateMapType5 : TypeToken<Map<String, Double>>()
