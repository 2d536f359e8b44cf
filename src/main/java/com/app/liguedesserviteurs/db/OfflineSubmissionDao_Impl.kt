/*
 * Stores payment submissions made while offline in the `offline_submissions` table of a Room
 * database, and reads them back. Writes go through two adapters built once in `init`; they bind
 * the same 17 entity fields in a fixed column order and run inside suspending transactions. Reads
 * map each row back into an `OfflineSubmissionEntity` field by field. The two list and count
 * queries are Flows that re-run whenever the table changes. Rows whose `isAttemptingSync` is 0
 * count as pending, and a sync step can hide a row from those Flows by updating that flag to true.
 */
package com.app.liguedesserviteurs.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.app.liguedesserviteurs.paiements.data.db.OfflineSubmissionEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class OfflineSubmissionDao_Impl(
  __db: RoomDatabase,
) : OfflineSubmissionDao {
  /**
   * Database that every insert, update, query and delete in this class runs against.
   */
  private val __db: RoomDatabase

  /**
   * Built once in `init` and reused for every insert. Its bind order must match the column list in
   * its SQL.
   */
  private val __insertAdapterOfOfflineSubmissionEntity: EntityInsertAdapter<OfflineSubmissionEntity>

  /**
   * Built once in `init`. It rewrites every column of the row whose `id` equals the entity's `id`.
   */
  private val __updateAdapterOfOfflineSubmissionEntity:
      EntityDeleteOrUpdateAdapter<OfflineSubmissionEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfOfflineSubmissionEntity = object :
        EntityInsertAdapter<OfflineSubmissionEntity>() {
      // `nullif(?, 0)` turns a bound id of 0 into NULL, so a fresh entity with id 0 is inserted
      // without a key of its own. A non-zero id is kept, and OR REPLACE makes it overwrite any
      // existing row that has the same key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `offline_submissions` (`id`,`userId`,`userName`,`amount`,`purpose`,`location`,`recipient`,`imageUriPath`,`currency`,`amountInUSD`,`timestamp`,`isAttemptingSync`,`baseNumero`,`quartier`,`ville`,`provinceState`,`pays`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 17 follow the column list of the INSERT. Each nullable field is bound as
      // SQL NULL when it is null, and as its value otherwise.
      protected override fun bind(statement: SQLiteStatement, entity: OfflineSubmissionEntity) {
        // Bound as-is; the SQL's `nullif` is what turns 0 into NULL.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.userName)
        statement.bindDouble(4, entity.amount)
        statement.bindText(5, entity.purpose)
        val _tmpLocation: String? = entity.location
        if (_tmpLocation == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLocation)
        }
        statement.bindText(7, entity.recipient)
        val _tmpImageUriPath: String? = entity.imageUriPath
        if (_tmpImageUriPath == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpImageUriPath)
        }
        val _tmpCurrency: String? = entity.currency
        if (_tmpCurrency == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpCurrency)
        }
        val _tmpAmountInUSD: Double? = entity.amountInUSD
        if (_tmpAmountInUSD == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpAmountInUSD)
        }
        statement.bindLong(11, entity.timestamp)
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The pending queries below
        // test `NOT isAttemptingSync`, so a row stored with 0 is pending.
        val _tmp: Int = if (entity.isAttemptingSync) 1 else 0
        statement.bindLong(12, _tmp.toLong())
        val _tmpBaseNumero: String? = entity.baseNumero
        if (_tmpBaseNumero == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpBaseNumero)
        }
        val _tmpQuartier: String? = entity.quartier
        if (_tmpQuartier == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpQuartier)
        }
        val _tmpVille: String? = entity.ville
        if (_tmpVille == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpVille)
        }
        val _tmpProvinceState: String? = entity.provinceState
        if (_tmpProvinceState == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpProvinceState)
        }
        val _tmpPays: String? = entity.pays
        if (_tmpPays == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpPays)
        }
      }
    }
    this.__updateAdapterOfOfflineSubmissionEntity = object :
        EntityDeleteOrUpdateAdapter<OfflineSubmissionEntity>() {
      // Positions 1 to 17 set every column, and position 18 is the WHERE key. OR ABORT makes a
      // constraint failure abort the statement instead of replacing another row.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `offline_submissions` SET `id` = ?,`userId` = ?,`userName` = ?,`amount` = ?,`purpose` = ?,`location` = ?,`recipient` = ?,`imageUriPath` = ?,`currency` = ?,`amountInUSD` = ?,`timestamp` = ?,`isAttemptingSync` = ?,`baseNumero` = ?,`quartier` = ?,`ville` = ?,`provinceState` = ?,`pays` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OfflineSubmissionEntity) {
        // The id is also written back into the `id` column; it matches the WHERE key, so the key
        // stays the same.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.userName)
        statement.bindDouble(4, entity.amount)
        statement.bindText(5, entity.purpose)
        val _tmpLocation: String? = entity.location
        if (_tmpLocation == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLocation)
        }
        statement.bindText(7, entity.recipient)
        val _tmpImageUriPath: String? = entity.imageUriPath
        if (_tmpImageUriPath == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpImageUriPath)
        }
        val _tmpCurrency: String? = entity.currency
        if (_tmpCurrency == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpCurrency)
        }
        val _tmpAmountInUSD: Double? = entity.amountInUSD
        if (_tmpAmountInUSD == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpAmountInUSD)
        }
        statement.bindLong(11, entity.timestamp)
        val _tmp: Int = if (entity.isAttemptingSync) 1 else 0
        statement.bindLong(12, _tmp.toLong())
        val _tmpBaseNumero: String? = entity.baseNumero
        if (_tmpBaseNumero == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpBaseNumero)
        }
        val _tmpQuartier: String? = entity.quartier
        if (_tmpQuartier == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpQuartier)
        }
        val _tmpVille: String? = entity.ville
        if (_tmpVille == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpVille)
        }
        val _tmpProvinceState: String? = entity.provinceState
        if (_tmpProvinceState == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpProvinceState)
        }
        val _tmpPays: String? = entity.pays
        if (_tmpPays == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpPays)
        }
        // Selects the row to change by the entity's current id. If no row has that id, nothing is
        // changed.
        statement.bindLong(18, entity.id.toLong())
      }
    }
  }

  /**
   * Runs as a writable transaction (not read-only, in a transaction). It returns the row id of the
   * inserted row. For example, an entity with id 0 gets a new id, which is returned. An entity
   * with id 5 replaces row 5, and 5 is returned.
   */
  public override suspend fun insertSubmission(submission: OfflineSubmissionEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long =
        __insertAdapterOfOfflineSubmissionEntity.insertAndReturnId(_connection, submission)
    _result
  }

  /**
   * The adapter reports how many rows were changed, but this method drops that count. Updating a
   * row that does not exist therefore fails silently, with no error.
   */
  public override suspend fun updateSubmission(submission: OfflineSubmissionEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfOfflineSubmissionEntity.handle(_connection, submission)
  }

  /**
   * Emits the pending rows, oldest `timestamp` first, so they can be handled in the order they
   * were captured. Any write to `offline_submissions` through this database re-runs the query and
   * emits a new list.
   */
  public override fun getAllPendingSubmissions(): Flow<List<OfflineSubmissionEntity>> {
    val _sql: String = "SELECT * FROM offline_submissions WHERE NOT isAttemptingSync ORDER BY timestamp ASC"
    // The array names the table whose changes trigger a new emission. The `false` means the read
    // does not run inside a transaction.
    return createFlow(__db, false, arrayOf("offline_submissions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the row loop. A missing column
        // throws here rather than giving wrong data later.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfRecipient: Int = getColumnIndexOrThrow(_stmt, "recipient")
        val _columnIndexOfImageUriPath: Int = getColumnIndexOrThrow(_stmt, "imageUriPath")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfAmountInUSD: Int = getColumnIndexOrThrow(_stmt, "amountInUSD")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsAttemptingSync: Int = getColumnIndexOrThrow(_stmt, "isAttemptingSync")
        val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
        val _columnIndexOfQuartier: Int = getColumnIndexOrThrow(_stmt, "quartier")
        val _columnIndexOfVille: Int = getColumnIndexOrThrow(_stmt, "ville")
        val _columnIndexOfProvinceState: Int = getColumnIndexOrThrow(_stmt, "provinceState")
        val _columnIndexOfPays: Int = getColumnIndexOrThrow(_stmt, "pays")
        val _result: MutableList<OfflineSubmissionEntity> = mutableListOf()
        // Each `step()` moves to the next row and returns false after the last one. With no
        // pending rows the Flow emits an empty list.
        while (_stmt.step()) {
          val _item: OfflineSubmissionEntity
          val _tmpId: Int
          // The stored integer is read as a Long and narrowed to Int to match the entity's id
          // type.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPurpose: String
          _tmpPurpose = _stmt.getText(_columnIndexOfPurpose)
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpRecipient: String
          _tmpRecipient = _stmt.getText(_columnIndexOfRecipient)
          val _tmpImageUriPath: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath)) {
            _tmpImageUriPath = null
          } else {
            _tmpImageUriPath = _stmt.getText(_columnIndexOfImageUriPath)
          }
          val _tmpCurrency: String?
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _tmpCurrency = null
          } else {
            _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          }
          val _tmpAmountInUSD: Double?
          if (_stmt.isNull(_columnIndexOfAmountInUSD)) {
            _tmpAmountInUSD = null
          } else {
            _tmpAmountInUSD = _stmt.getDouble(_columnIndexOfAmountInUSD)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsAttemptingSync: Boolean
          val _tmp: Int
          // Any non-zero stored value reads as true; only 0 reads as false.
          _tmp = _stmt.getLong(_columnIndexOfIsAttemptingSync).toInt()
          _tmpIsAttemptingSync = _tmp != 0
          val _tmpBaseNumero: String?
          if (_stmt.isNull(_columnIndexOfBaseNumero)) {
            _tmpBaseNumero = null
          } else {
            _tmpBaseNumero = _stmt.getText(_columnIndexOfBaseNumero)
          }
          val _tmpQuartier: String?
          if (_stmt.isNull(_columnIndexOfQuartier)) {
            _tmpQuartier = null
          } else {
            _tmpQuartier = _stmt.getText(_columnIndexOfQuartier)
          }
          val _tmpVille: String?
          if (_stmt.isNull(_columnIndexOfVille)) {
            _tmpVille = null
          } else {
            _tmpVille = _stmt.getText(_columnIndexOfVille)
          }
          val _tmpProvinceState: String?
          if (_stmt.isNull(_columnIndexOfProvinceState)) {
            _tmpProvinceState = null
          } else {
            _tmpProvinceState = _stmt.getText(_columnIndexOfProvinceState)
          }
          val _tmpPays: String?
          if (_stmt.isNull(_columnIndexOfPays)) {
            _tmpPays = null
          } else {
            _tmpPays = _stmt.getText(_columnIndexOfPays)
          }
          // Arguments are passed by position, so their order must match the parameter order of the
          // entity's constructor.
          _item =
              OfflineSubmissionEntity(_tmpId,_tmpUserId,_tmpUserName,_tmpAmount,_tmpPurpose,_tmpLocation,_tmpRecipient,_tmpImageUriPath,_tmpCurrency,_tmpAmountInUSD,_tmpTimestamp,_tmpIsAttemptingSync,_tmpBaseNumero,_tmpQuartier,_tmpVille,_tmpProvinceState,_tmpPays)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in `finally` releases the prepared statement even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs read-only and outside a transaction. It returns null when no row has the given id. If
   * more than one row matched, only the first would be read.
   */
  public override suspend fun getSubmissionById(id: Int): OfflineSubmissionEntity? {
    val _sql: String = "SELECT * FROM offline_submissions WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // SQLite bind positions start at 1, matching the single `?` in the query.
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfRecipient: Int = getColumnIndexOrThrow(_stmt, "recipient")
        val _columnIndexOfImageUriPath: Int = getColumnIndexOrThrow(_stmt, "imageUriPath")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfAmountInUSD: Int = getColumnIndexOrThrow(_stmt, "amountInUSD")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsAttemptingSync: Int = getColumnIndexOrThrow(_stmt, "isAttemptingSync")
        val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
        val _columnIndexOfQuartier: Int = getColumnIndexOrThrow(_stmt, "quartier")
        val _columnIndexOfVille: Int = getColumnIndexOrThrow(_stmt, "ville")
        val _columnIndexOfProvinceState: Int = getColumnIndexOrThrow(_stmt, "provinceState")
        val _columnIndexOfPays: Int = getColumnIndexOrThrow(_stmt, "pays")
        val _result: OfflineSubmissionEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPurpose: String
          _tmpPurpose = _stmt.getText(_columnIndexOfPurpose)
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpRecipient: String
          _tmpRecipient = _stmt.getText(_columnIndexOfRecipient)
          val _tmpImageUriPath: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath)) {
            _tmpImageUriPath = null
          } else {
            _tmpImageUriPath = _stmt.getText(_columnIndexOfImageUriPath)
          }
          val _tmpCurrency: String?
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _tmpCurrency = null
          } else {
            _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          }
          val _tmpAmountInUSD: Double?
          if (_stmt.isNull(_columnIndexOfAmountInUSD)) {
            _tmpAmountInUSD = null
          } else {
            _tmpAmountInUSD = _stmt.getDouble(_columnIndexOfAmountInUSD)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsAttemptingSync: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAttemptingSync).toInt()
          _tmpIsAttemptingSync = _tmp != 0
          val _tmpBaseNumero: String?
          if (_stmt.isNull(_columnIndexOfBaseNumero)) {
            _tmpBaseNumero = null
          } else {
            _tmpBaseNumero = _stmt.getText(_columnIndexOfBaseNumero)
          }
          val _tmpQuartier: String?
          if (_stmt.isNull(_columnIndexOfQuartier)) {
            _tmpQuartier = null
          } else {
            _tmpQuartier = _stmt.getText(_columnIndexOfQuartier)
          }
          val _tmpVille: String?
          if (_stmt.isNull(_columnIndexOfVille)) {
            _tmpVille = null
          } else {
            _tmpVille = _stmt.getText(_columnIndexOfVille)
          }
          val _tmpProvinceState: String?
          if (_stmt.isNull(_columnIndexOfProvinceState)) {
            _tmpProvinceState = null
          } else {
            _tmpProvinceState = _stmt.getText(_columnIndexOfProvinceState)
          }
          val _tmpPays: String?
          if (_stmt.isNull(_columnIndexOfPays)) {
            _tmpPays = null
          } else {
            _tmpPays = _stmt.getText(_columnIndexOfPays)
          }
          _result =
              OfflineSubmissionEntity(_tmpId,_tmpUserId,_tmpUserName,_tmpAmount,_tmpPurpose,_tmpLocation,_tmpRecipient,_tmpImageUriPath,_tmpCurrency,_tmpAmountInUSD,_tmpTimestamp,_tmpIsAttemptingSync,_tmpBaseNumero,_tmpQuartier,_tmpVille,_tmpProvinceState,_tmpPays)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Re-emits the number of pending rows after every change to the table. It counts the same rows
   * that `getAllPendingSubmissions` lists.
   */
  public override fun getPendingSubmissionCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM offline_submissions WHERE NOT isAttemptingSync"
    return createFlow(__db, false, arrayOf("offline_submissions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // `COUNT(*)` returns one row even on an empty table, so this branch normally yields that
        // count, for example 0 when nothing is pending. The fallback 0 covers a result with no
        // row.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the only column of the result. The count is narrowed from Long to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a writable transaction. Deleting an id that has no row changes nothing and raises no
   * error.
   */
  public override suspend fun deleteSubmissionById(id: Int): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM offline_submissions WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindLong(_argIndex, id.toLong())
      // One `step()` runs the DELETE. Its boolean result is not needed because a DELETE returns no
      // rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lists the type converters this DAO needs; there are none.
   */
  public companion object {
    /**
     * The list is empty because every column is bound and read directly as a long, double or text
     * value, with the boolean converted inline to 1 or 0.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
