/*
 * Room table row caching one base currency's rates as JSON text, with a timestamp.
 */
package com.app.liguedesserviteurs.paiements.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "exchange_rate_cache")
data class ExchangeRateCacheEntity(
    @PrimaryKey
    val baseCurrency: String,
    val ratesJson: String,
    val timestamp: Long
)
