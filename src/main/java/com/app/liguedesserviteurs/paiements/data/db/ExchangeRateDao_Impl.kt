package com.app.liguedesserviteurs.paiements.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ExchangeRateDao_Impl(
  __db: RoomDatabase,
) : ExchangeRateDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfExchangeRateCacheEntity: EntityInsertAdapter<ExchangeRateCacheEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfExchangeRateCacheEntity = object : EntityInsertAdapter<ExchangeRateCacheEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `exchange_rate_cache` (`baseCurrency`,`ratesJson`,`timestamp`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExchangeRateCacheEntity) {
        statement.bindText(1, entity.baseCurrency)
        statement.bindText(2, entity.ratesJson)
        statement.bindLong(3, entity.timestamp)
      }
    }
  }

  public override suspend fun insertExchangeRates(exchangeRateCacheEntity: ExchangeRateCacheEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfExchangeRateCacheEntity.insert(_connection, exchangeRateCacheEntity)
  }

  public override suspend fun getExchangeRates(baseCurrency: String): ExchangeRateCacheEntity? {
    val _sql: String = "SELECT * FROM exchange_rate_cache WHERE baseCurrency = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, baseCurrency)
        val _columnIndexOfBaseCurrency: Int = getColumnIndexOrThrow(_stmt, "baseCurrency")
        val _columnIndexOfRatesJson: Int = getColumnIndexOrThrow(_stmt, "ratesJson")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: ExchangeRateCacheEntity?
        if (_stmt.step()) {
          val _tmpBaseCurrency: String
          _tmpBaseCurrency = _stmt.getText(_columnIndexOfBaseCurrency)
          val _tmpRatesJson: String
          _tmpRatesJson = _stmt.getText(_columnIndexOfRatesJson)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result = ExchangeRateCacheEntity(_tmpBaseCurrency,_tmpRatesJson,_tmpTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearCache() {
    val _sql: String = "DELETE FROM exchange_rate_cache"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
