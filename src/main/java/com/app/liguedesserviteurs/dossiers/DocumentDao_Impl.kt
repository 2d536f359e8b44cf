/*
 * Runs DocumentDao against the documents and document_categories tables. Single and list inserts
 * go through the insert adapters inside a write transaction. The two getAll queries return Flows
 * that rerun and emit a fresh list whenever their table is written. The replace methods wrap the
 * interface bodies so that the delete and the reinsert commit together, and each delete prepares,
 * binds and steps a statement that is closed in every case.
 */
package com.app.liguedesserviteurs.dossiers

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of DocumentDao over the documents and document_categories tables that
 * AppDatabase_Impl creates. The insert adapters are DocumentInsertAdapter and
 * DocumentCategoryInsertAdapter; the replace methods run the interface bodies in one transaction.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class DocumentDao_Impl(
  __db: RoomDatabase,
) : DocumentDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert.
   */
  private val __insertAdapterOfDocumentCategoryEntity: EntityInsertAdapter<DocumentCategoryEntity>

  private val __insertAdapterOfDocumentEntity: EntityInsertAdapter<DocumentEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDocumentCategoryEntity = DocumentCategoryInsertAdapter()
    this.__insertAdapterOfDocumentEntity = DocumentInsertAdapter()
  }

  /**
   * Arguments to performSuspending are read-only = false and in-transaction = true; the call
   * suspends rather than blocking the caller.
   */
  public override suspend fun insertCategory(category: DocumentCategoryEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDocumentCategoryEntity.insert(_connection, category)
  }

  /**
   * The whole list is written in one transaction, so a failure partway rolls back the rows already
   * written; an empty list writes nothing.
   */
  public override suspend fun insertCategories(categories: List<DocumentCategoryEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDocumentCategoryEntity.insert(_connection, categories)
  }

  public override suspend fun insertDocument(document: DocumentEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDocumentEntity.insert(_connection, document)
  }

  public override suspend fun insertDocuments(documents: List<DocumentEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDocumentEntity.insert(_connection, documents)
  }

  /**
   * super runs the DocumentDao default body, deleteAllCategories then insertCategories, inside one
   * transaction. If the insert throws, the deletion is rolled back and the old categories stay.
   */
  public override suspend fun replaceAllCategories(categories: List<DocumentCategoryEntity>): Unit =
      performInTransactionSuspending(__db) {
    super.replaceAllCategories(categories)
  }

  /**
   * Same pattern for documents; an empty list leaves the table empty.
   */
  public override suspend fun replaceAllDocuments(documents: List<DocumentEntity>): Unit =
      performInTransactionSuspending(__db) {
    super.replaceAllDocuments(documents)
  }

  public override fun getAllCategories(): Flow<List<DocumentCategoryEntity>> {
    // order is backquoted because it is an SQL keyword; the smallest order comes first.
    val _sql: String = "SELECT * FROM document_categories ORDER BY `order` ASC"
    // createFlow reruns the block each time document_categories is written and emits the new list;
    // false means the query does not run inside a transaction.
    return createFlow(__db, false, arrayOf("document_categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, and a missing one throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _result: MutableList<DocumentCategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DocumentCategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIconName: String
          _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          val _tmpOrder: Int
          // Stored as INTEGER and narrowed to Int.
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          _item = DocumentCategoryEntity(_tmpId,_tmpName,_tmpIconName,_tmpOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllDocuments(): Flow<List<DocumentEntity>> {
    // Rows with the largest uploadDate come first.
    val _sql: String = "SELECT * FROM documents ORDER BY uploadDate DESC"
    return createFlow(__db, false, arrayOf("documents")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfUploadedByUserId: Int = getColumnIndexOrThrow(_stmt, "uploadedByUserId")
        val _columnIndexOfUploadedByUserName: Int = getColumnIndexOrThrow(_stmt, "uploadedByUserName")
        val _columnIndexOfUploadDate: Int = getColumnIndexOrThrow(_stmt, "uploadDate")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfFileMimeType: Int = getColumnIndexOrThrow(_stmt, "fileMimeType")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<DocumentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DocumentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFileUrl: String
          _tmpFileUrl = _stmt.getText(_columnIndexOfFileUrl)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpCategoryName: String
          _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          val _tmpUploadedByUserId: String
          _tmpUploadedByUserId = _stmt.getText(_columnIndexOfUploadedByUserId)
          val _tmpUploadedByUserName: String
          _tmpUploadedByUserName = _stmt.getText(_columnIndexOfUploadedByUserName)
          val _tmpUploadDate: Long
          _tmpUploadDate = _stmt.getLong(_columnIndexOfUploadDate)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpFileMimeType: String
          _tmpFileMimeType = _stmt.getText(_columnIndexOfFileMimeType)
          val _tmp: Int
          // isSynced is stored as an integer; any nonzero value reads as true and 0 as false.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          val _tmpIsSynced: Boolean
          _tmpIsSynced = _tmp != 0
          _item =
              DocumentEntity(_tmpId,_tmpName,_tmpFileUrl,_tmpCategoryId,_tmpCategoryName,_tmpUploadedByUserId,_tmpUploadedByUserName,_tmpUploadDate,_tmpFileSize,_tmpFileMimeType,_tmpIsSynced)
          _result.add(_item)
        }
        // An empty table emits an empty list.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every category; document rows are untouched.
   */
  public override suspend fun deleteAllCategories(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM document_categories"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteCategoryById(categoryId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM document_categories WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // SQLite parameters are 1-based.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, categoryId)
      // An id that matches no row deletes nothing and does not throw.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Clears every document row; categories are kept.
   */
  public override suspend fun deleteAllDocuments(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM documents"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteDocumentById(documentId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM documents WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, documentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * This DAO needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
