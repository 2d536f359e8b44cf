/*
 * Turns BookDao calls into SQL on the books table. Two adapters, built once, handle the insert and
 * the delete, and getAllBooks maps each result row back into a BookEntity by column name. Writes
 * go through performBlocking with a write transaction, and reads use a read-only connection with
 * no transaction. Each method blocks its calling thread until SQLite finishes.
 */
package com.app.liguedesserviteurs.data.books

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room's implementation of BookDao over the books table, as BookDatabase_Impl creates it.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class BookDao_Impl(
  __db: RoomDatabase,
) : BookDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfBookEntity: EntityInsertAdapter<BookEntity>

  private val __deleteAdapterOfBookEntity: EntityDeleteOrUpdateAdapter<BookEntity>
  init {
    this.__db = __db
    // nullif turns an id of 0 into NULL, so a new BookEntity(id = 0) gets the next AUTOINCREMENT
    // id, while BookEntity(id = 5, ...) replaces row 5 in full.
    this.__insertAdapterOfBookEntity = object : EntityInsertAdapter<BookEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `books` (`id`,`title`,`author`,`filePath`,`coverUrl`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BookEntity) {
        // Parameters are 1-based and bound in the INSERT's column order; a null author or cover
        // URL is bound as SQL NULL.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        val _tmpAuthor: String? = entity.author
        if (_tmpAuthor == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpAuthor)
        }
        statement.bindText(4, entity.filePath)
        val _tmpCoverUrl: String? = entity.coverUrl
        if (_tmpCoverUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCoverUrl)
        }
      }
    }
    // Matches on id alone: the other fields of the passed book are ignored, and an id that no row
    // has deletes nothing.
    this.__deleteAdapterOfBookEntity = object : EntityDeleteOrUpdateAdapter<BookEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `books` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BookEntity) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
  }

  /**
   * The two Booleans are read-only = false and in-transaction = true.
   */
  public override fun insertBook(book: BookEntity): Unit = performBlocking(__db, false, true) {
      _connection ->
    __insertAdapterOfBookEntity.insert(_connection, book)
  }

  public override fun deleteBook(book: BookEntity): Unit = performBlocking(__db, false, true) {
      _connection ->
    __deleteAdapterOfBookEntity.handle(_connection, book)
  }

  public override fun getAllBooks(): List<BookEntity> {
    val _sql: String = "SELECT * FROM books ORDER BY title ASC"
    // Read-only and outside a transaction, the reverse of the write methods.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name, so the column order of SELECT * does not matter; a
        // missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
        val _result: MutableList<BookEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BookEntity
          val _tmpId: Int
          // id is stored as INTEGER and narrowed to the entity's Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          // Nullable columns are tested with isNull first, and getText is called only for non-null
          // values.
          val _tmpAuthor: String?
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          }
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpCoverUrl: String?
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
          }
          _item = BookEntity(_tmpId,_tmpTitle,_tmpAuthor,_tmpFilePath,_tmpCoverUrl)
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        // Closed even when a row fails to map.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * BookDao needs no type converters, so an empty list is registered for it.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
