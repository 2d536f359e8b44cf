/*
 * Room DAO for the exchange-rate cache. It upserts one row per base currency, reads that row back,
 * or empties the whole table.
 */
package com.app.liguedesserviteurs.paiements.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ExchangeRateDao {
    /**
     * With REPLACE, saving rates for a base currency that is already cached overwrites its row
     * instead of failing on the primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExchangeRates(exchangeRateCacheEntity: ExchangeRateCacheEntity)

    /**
     * Returns null when nothing is cached for that currency.
     */
    @Query("SELECT * FROM exchange_rate_cache WHERE baseCurrency = :baseCurrency")
    suspend fun getExchangeRates(baseCurrency: String): ExchangeRateCacheEntity?

    @Query("DELETE FROM exchange_rate_cache")
    suspend fun clearCache()
}
