/*
 * Implements SliderImageDao over the slider_images_cache table by preparing SQL on Room
 * connections, binding arguments by position and mapping rows back to SliderImageEntity.
 * Suspending methods go through performSuspending and getImageByIdSync through performBlocking.
 * The two booleans passed to each mark the call as read-only and say whether it runs in a
 * transaction: reads pass (true, false) and writes pass (false, true). Rows are read column by
 * column into the entity's constructor order; localPath is the only nullable column. The LiveData
 * query runs again whenever the invalidation tracker sees the table change.
 */
package com.app.liguedesserviteurs.slider

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room's implementation of SliderImageDao over slider_images_cache, as AppDatabase_Impl creates it.
 * The download time is the lastDownloaded column; isActive is stored as 0 or 1.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class SliderImageDao_Impl(
  __db: RoomDatabase,
) : SliderImageDao {
  /**
   * The database every method opens its connections through.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by both insert and insertAll.
   */
  private val __insertAdapterOfSliderImageEntity: EntityInsertAdapter<SliderImageEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSliderImageEntity = object : EntityInsertAdapter<SliderImageEntity>() {
      // INSERT OR REPLACE swaps in the whole row when the id already exists, so localPath and
      // lastDownloaded are overwritten too; re-inserting an entity with a null localPath clears
      // the cached path.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `slider_images_cache` (`id`,`imageUrl`,`orderNum`,`localPath`,`isActive`,`lastFetched`,`lastDownloaded`) VALUES (?,?,?,?,?,?,?)"

      // Parameter positions 1 to 7 follow the column list in the SQL above, so a change to one has
      // to be made in the other.
      protected override fun bind(statement: SQLiteStatement, entity: SliderImageEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.imageUrl)
        statement.bindLong(3, entity.orderNum.toLong())
        val _tmpLocalPath: String? = entity.localPath
        if (_tmpLocalPath == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLocalPath)
        }
        // Stored as 1 for true and 0 for false; the readers turn any nonzero value back into true.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindLong(6, entity.lastFetched)
        statement.bindLong(7, entity.lastDownloaded)
      }
    }
  }

  /**
   * The whole list is written in one transaction, so a failure partway rolls back every row of the
   * call; an empty list writes nothing.
   */
  public override suspend fun insertAll(images: List<SliderImageEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSliderImageEntity.insert(_connection, images)
  }

  public override suspend fun insert(image: SliderImageEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfSliderImageEntity.insert(_connection, image)
  }

  /**
   * Returns every row, inactive ones included, sorted by orderNum; rows with equal orderNum have
   * no guaranteed order.
   */
  public override suspend fun getAllSliderImagesSync(): List<SliderImageEntity> {
    val _sql: String = "SELECT * FROM slider_images_cache ORDER BY orderNum ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Throws if a column is missing, so a schema that no longer matches these names fails
        // here, not with wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfOrderNum: Int = getColumnIndexOrThrow(_stmt, "orderNum")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfLastFetched: Int = getColumnIndexOrThrow(_stmt, "lastFetched")
        val _columnIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_stmt, "lastDownloaded")
        val _result: MutableList<SliderImageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SliderImageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpOrderNum: Int
          // Read as a long and narrowed to Int, matching how bind widened it.
          _tmpOrderNum = _stmt.getLong(_columnIndexOfOrderNum).toInt()
          val _tmpLocalPath: String?
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpLastFetched: Long
          _tmpLastFetched = _stmt.getLong(_columnIndexOfLastFetched)
          val _tmpLastDownloaded: Long
          _tmpLastDownloaded = _stmt.getLong(_columnIndexOfLastDownloaded)
          // Arguments are positional, so they must follow SliderImageEntity's constructor order.
          _item =
              SliderImageEntity(_tmpId,_tmpImageUrl,_tmpOrderNum,_tmpLocalPath,_tmpIsActive,_tmpLastFetched,_tmpLastDownloaded)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Only the id column, read at index 0, in no particular order.
   */
  public override suspend fun getAllCachedImageIds(): List<String> {
    val _sql: String = "SELECT id FROM slider_images_cache"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocks the calling thread, and unlike getImageById it throws when no row matches instead of
   * returning null.
   */
  public override fun getImageByIdSync(id: String): SliderImageEntity {
    val _sql: String = "SELECT * FROM slider_images_cache WHERE id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfOrderNum: Int = getColumnIndexOrThrow(_stmt, "orderNum")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfLastFetched: Int = getColumnIndexOrThrow(_stmt, "lastFetched")
        val _columnIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_stmt, "lastDownloaded")
        val _result: SliderImageEntity
        // Only the first row is read; any further matches are ignored.
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpOrderNum: Int
          _tmpOrderNum = _stmt.getLong(_columnIndexOfOrderNum).toInt()
          val _tmpLocalPath: String?
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpLastFetched: Long
          _tmpLastFetched = _stmt.getLong(_columnIndexOfLastFetched)
          val _tmpLastDownloaded: Long
          _tmpLastDownloaded = _stmt.getLong(_columnIndexOfLastDownloaded)
          _result =
              SliderImageEntity(_tmpId,_tmpImageUrl,_tmpOrderNum,_tmpLocalPath,_tmpIsActive,_tmpLastFetched,_tmpLastDownloaded)
        } else {
          // error() throws IllegalStateException, so callers need the id to exist.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.app.liguedesserviteurs.slider.SliderImageEntity>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The suspending, nullable form of the lookup: no matching row gives null.
   */
  public override suspend fun getImageById(id: String): SliderImageEntity? {
    val _sql: String = "SELECT * FROM slider_images_cache WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfOrderNum: Int = getColumnIndexOrThrow(_stmt, "orderNum")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfLastFetched: Int = getColumnIndexOrThrow(_stmt, "lastFetched")
        val _columnIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_stmt, "lastDownloaded")
        val _result: SliderImageEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpOrderNum: Int
          _tmpOrderNum = _stmt.getLong(_columnIndexOfOrderNum).toInt()
          val _tmpLocalPath: String?
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpLastFetched: Long
          _tmpLastFetched = _stmt.getLong(_columnIndexOfLastFetched)
          val _tmpLastDownloaded: Long
          _tmpLastDownloaded = _stmt.getLong(_columnIndexOfLastDownloaded)
          _result =
              SliderImageEntity(_tmpId,_tmpImageUrl,_tmpOrderNum,_tmpLocalPath,_tmpIsActive,_tmpLastFetched,_tmpLastDownloaded)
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
   * Changes only isActive; an unknown id updates nothing and nothing is reported.
   */
  public override suspend fun updateActiveStatus(id: String, isActive: Boolean): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE slider_images_cache SET isActive = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (isActive) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes at most the rows with this id; a missing id is not an error.
   */
  public override suspend fun deleteById(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM slider_images_cache WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * One placeholder per id is added to the SQL, so 3 ids give "IN (?,?,?)", and a new statement is
   * prepared for each list size.
   */
  public override suspend fun deleteImagesByIds(idsToDelete: List<String>): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM slider_images_cache WHERE id IN (")
    val _inputSize: Int = idsToDelete.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Values are bound in list order, starting at position 1, to match the placeholders.
      for (_item: String in idsToDelete) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Observers get a fresh list sorted by orderNum after any write to slider_images_cache,
   * including writes from the other methods here; the false means the query is not wrapped in a
   * transaction.
   */
  public override fun getOrderedSliderImagesLiveData(): LiveData<List<SliderImageEntity>> {
    val _sql: String = "SELECT * FROM slider_images_cache ORDER BY orderNum ASC"
    return __db.invalidationTracker.createLiveData(arrayOf("slider_images_cache"), false) {
        _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfOrderNum: Int = getColumnIndexOrThrow(_stmt, "orderNum")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfLastFetched: Int = getColumnIndexOrThrow(_stmt, "lastFetched")
        val _columnIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_stmt, "lastDownloaded")
        val _result: MutableList<SliderImageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SliderImageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpOrderNum: Int
          _tmpOrderNum = _stmt.getLong(_columnIndexOfOrderNum).toInt()
          val _tmpLocalPath: String?
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpLastFetched: Long
          _tmpLastFetched = _stmt.getLong(_columnIndexOfLastFetched)
          val _tmpLastDownloaded: Long
          _tmpLastDownloaded = _stmt.getLong(_columnIndexOfLastDownloaded)
          _item =
              SliderImageEntity(_tmpId,_tmpImageUrl,_tmpOrderNum,_tmpLocalPath,_tmpIsActive,_tmpLastFetched,_tmpLastDownloaded)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stamps only lastFetched, leaving the downloaded file fields alone.
   */
  public override suspend fun updateLastFetched(id: String, newLastFetched: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE slider_images_cache SET lastFetched = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, newLastFetched)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Unlike insert's replace, this keeps localPath and lastDownloaded, so a cached file survives a
   * metadata refresh.
   */
  public override suspend fun updateSliderImageDetails(
    id: String,
    newImageUrl: String,
    newOrderNum: Int,
    newIsActive: Boolean,
    newLastFetched: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE slider_images_cache SET imageUrl = ?, orderNum = ?, isActive = ?, lastFetched = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, newImageUrl)
      _argIndex = 2
      _stmt.bindLong(_argIndex, newOrderNum.toLong())
      _argIndex = 3
      val _tmp: Int = if (newIsActive) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 4
      _stmt.bindLong(_argIndex, newLastFetched)
      _argIndex = 5
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * A null localPath is bound as SQL NULL, which clears the cached path while still recording the
   * timestamp.
   */
  public override suspend fun updateLocalPathAndTimestamp(
    id: String,
    localPath: String?,
    timestamp: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE slider_images_cache SET localPath = ?, lastDownloaded = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (localPath == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, localPath)
      }
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 3
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty, as every column maps to a text, integer or boolean value with no converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
