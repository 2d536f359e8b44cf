/*
 * Persists offline case submissions in the SQLite table case_offline_submissions through Room, and
 * reads them back. The init block builds two statement adapters once. They are reused by every
 * insert and update: each copies the 18 entity fields into positional parameters in a fixed order.
 * Each read prepares its own statement, finds column positions by name and rebuilds entities row
 * by row. The two pending queries are Flows that Room re-runs whenever this table changes, so the
 * inserts, updates and deletes made here refresh them.
 */
package com.app.liguedesserviteurs.gestiondecas

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements the DAO contract over one RoomDatabase. Writes run through performSuspending as
 * non-read-only transactions. Reads run through performSuspending or createFlow, outside a
 * transaction.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class CaseOfflineSubmissionDao_Impl(
  __db: RoomDatabase,
) : CaseOfflineSubmissionDao {
  /**
   * Every statement, transaction and observed Flow in this class runs on this database. It is
   * fixed at construction and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by every insertSubmission call. It holds only the SQL text and
   * the binding logic, so it keeps no per-call state.
   */
  private val __insertAdapterOfCaseOfflineSubmissionEntity:
      EntityInsertAdapter<CaseOfflineSubmissionEntity>

  /**
   * Built once in init and shared by every updateSubmission call. Its bind writes one extra
   * trailing parameter for the WHERE clause.
   */
  private val __updateAdapterOfCaseOfflineSubmissionEntity:
      EntityDeleteOrUpdateAdapter<CaseOfflineSubmissionEntity>
  /**
   * The adapters must be assigned here, before any DAO method runs, because each method
   * dereferences them without a null check.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfCaseOfflineSubmissionEntity = object :
        EntityInsertAdapter<CaseOfflineSubmissionEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so the database chooses the key. Any other id is
      // written as given. If the row conflicts with an existing one on a key, OR REPLACE deletes
      // the old row first. Example: inserting id 0 adds a new row, while inserting id 7 overwrites
      // the row that already has id 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `case_offline_submissions` (`id`,`submitterUserId`,`submitterUserName`,`baseNumero`,`baseQuartier`,`baseVille`,`basePays`,`shortTitle`,`detailedDescription`,`imageUriPath1`,`imageUriPath2`,`imageUriPath3`,`imageUriPath4`,`imageUriPath5`,`notes`,`isPublicNote`,`createdAt`,`isAttemptingSync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter numbers 1 to 18 must follow the column order in the INSERT text exactly. Adding,
      // removing or reordering a column means changing both together, or values land in the wrong
      // columns.
      protected override fun bind(statement: SQLiteStatement, entity: CaseOfflineSubmissionEntity) {
        // The id is always bound, even when it is 0. The SQL nullif is what turns 0 into "assign a
        // new key".
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.submitterUserId)
        statement.bindText(3, entity.submitterUserName)
        // Address parts, image paths and notes are optional. A null field is stored as SQL NULL
        // rather than an empty string, and the readers below turn NULL back into null.
        val _tmpBaseNumero = entity.baseNumero
        if (_tmpBaseNumero == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpBaseNumero)
        }
        val _tmpBaseQuartier = entity.baseQuartier
        if (_tmpBaseQuartier == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpBaseQuartier)
        }
        val _tmpBaseVille = entity.baseVille
        if (_tmpBaseVille == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBaseVille)
        }
        val _tmpBasePays = entity.basePays
        if (_tmpBasePays == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpBasePays)
        }
        // The user ids, shortTitle and detailedDescription are non-null in the entity, so they are
        // bound directly as text with no NULL branch.
        statement.bindText(8, entity.shortTitle)
        statement.bindText(9, entity.detailedDescription)
        val _tmpImageUriPath1 = entity.imageUriPath1
        if (_tmpImageUriPath1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpImageUriPath1)
        }
        val _tmpImageUriPath2 = entity.imageUriPath2
        if (_tmpImageUriPath2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpImageUriPath2)
        }
        val _tmpImageUriPath3 = entity.imageUriPath3
        if (_tmpImageUriPath3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpImageUriPath3)
        }
        val _tmpImageUriPath4 = entity.imageUriPath4
        if (_tmpImageUriPath4 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpImageUriPath4)
        }
        val _tmpImageUriPath5 = entity.imageUriPath5
        if (_tmpImageUriPath5 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpImageUriPath5)
        }
        val _tmpNotes = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpNotes)
        }
        // isPublicNote has three states, stored as an integer: null becomes NULL, true becomes 1
        // and false becomes 0. The readers map 0 back to false and any other number to true.
        val _tmpIsPublicNote = entity.isPublicNote
        val _tmp: Int?
        if (_tmpIsPublicNote == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsPublicNote) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmp.toLong())
        }
        // createdAt may be null. The pending list orders by this column, and SQLite sorts NULL
        // before every number in ascending order.
        val _tmpCreatedAt = entity.createdAt
        if (_tmpCreatedAt == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpCreatedAt)
        }
        // isAttemptingSync is always stored as 0 or 1, never NULL. This is what makes the NOT
        // isAttemptingSync filter in the pending queries select exactly the rows stored as false.
        val _tmp_1 = if (entity.isAttemptingSync) 1 else 0
        statement.bindLong(18, _tmp_1.toLong())
      }
    }
    this.__updateAdapterOfCaseOfflineSubmissionEntity = object :
        EntityDeleteOrUpdateAdapter<CaseOfflineSubmissionEntity>() {
      // Every column, id included, is rewritten, and the row is found by the id in parameter 19.
      // If no row has that id, nothing changes and no error is raised. A constraint conflict
      // aborts the statement instead of replacing the row.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `case_offline_submissions` SET `id` = ?,`submitterUserId` = ?,`submitterUserName` = ?,`baseNumero` = ?,`baseQuartier` = ?,`baseVille` = ?,`basePays` = ?,`shortTitle` = ?,`detailedDescription` = ?,`imageUriPath1` = ?,`imageUriPath2` = ?,`imageUriPath3` = ?,`imageUriPath4` = ?,`imageUriPath5` = ?,`notes` = ?,`isPublicNote` = ?,`createdAt` = ?,`isAttemptingSync` = ? WHERE `id` = ?"

      // Parameters 1 to 18 are bound exactly as in the insert adapter, so the two bind bodies must
      // change together when the entity changes.
      protected override fun bind(statement: SQLiteStatement, entity: CaseOfflineSubmissionEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.submitterUserId)
        statement.bindText(3, entity.submitterUserName)
        val _tmpBaseNumero = entity.baseNumero
        if (_tmpBaseNumero == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpBaseNumero)
        }
        val _tmpBaseQuartier = entity.baseQuartier
        if (_tmpBaseQuartier == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpBaseQuartier)
        }
        val _tmpBaseVille = entity.baseVille
        if (_tmpBaseVille == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBaseVille)
        }
        val _tmpBasePays = entity.basePays
        if (_tmpBasePays == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpBasePays)
        }
        statement.bindText(8, entity.shortTitle)
        statement.bindText(9, entity.detailedDescription)
        val _tmpImageUriPath1 = entity.imageUriPath1
        if (_tmpImageUriPath1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpImageUriPath1)
        }
        val _tmpImageUriPath2 = entity.imageUriPath2
        if (_tmpImageUriPath2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpImageUriPath2)
        }
        val _tmpImageUriPath3 = entity.imageUriPath3
        if (_tmpImageUriPath3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpImageUriPath3)
        }
        val _tmpImageUriPath4 = entity.imageUriPath4
        if (_tmpImageUriPath4 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpImageUriPath4)
        }
        val _tmpImageUriPath5 = entity.imageUriPath5
        if (_tmpImageUriPath5 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpImageUriPath5)
        }
        val _tmpNotes = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpNotes)
        }
        val _tmpIsPublicNote = entity.isPublicNote
        val _tmp: Int?
        if (_tmpIsPublicNote == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsPublicNote) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmp.toLong())
        }
        val _tmpCreatedAt = entity.createdAt
        if (_tmpCreatedAt == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpCreatedAt)
        }
        val _tmp_1 = if (entity.isAttemptingSync) 1 else 0
        statement.bindLong(18, _tmp_1.toLong())
        // The same id fills both SET `id` and WHERE `id`. Example: for id 5 the row with id 5 is
        // rewritten and keeps key 5. An update can therefore never move a row to another key.
        statement.bindLong(19, entity.id.toLong())
      }
    }
  }

  /**
   * The insert runs inside a writable transaction. The result is the row id of the inserted row:
   * the newly assigned key when the entity id is 0, or the given id otherwise.
   */
  public override suspend fun insertSubmission(submission: CaseOfflineSubmissionEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result = __insertAdapterOfCaseOfflineSubmissionEntity.insertAndReturnId(_connection, submission)
    _result
  }

  /**
   * Runs the UPDATE inside a writable transaction. The return is Unit, so a caller cannot tell
   * whether a row with that id existed and was changed.
   */
  public override suspend fun updateSubmission(submission: CaseOfflineSubmissionEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCaseOfflineSubmissionEntity.handle(_connection, submission)
  }

  /**
   * Emits the pending list as a Flow, and it runs the query again after each change to
   * case_offline_submissions. For example, setting isAttemptingSync to true through
   * updateSubmission drops that row from the next emission.
   */
  public override fun getAllPendingSubmissions(): Flow<List<CaseOfflineSubmissionEntity>> {
    // Only rows stored with isAttemptingSync = 0 are returned, oldest first. Example: pending rows
    // with createdAt 200, NULL and 100 come back in the order NULL, 100, 200.
    val _sql: String = "SELECT * FROM case_offline_submissions WHERE NOT isAttemptingSync ORDER BY createdAt ASC"
    // The false argument runs the query outside a transaction. The table-name array is the set of
    // tables whose changes trigger another emission.
    return createFlow(__db, false, arrayOf("case_offline_submissions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even when a column lookup or a row mapping
      // throws.
      try {
        // SELECT * gives no fixed column order, so each index is looked up by name once per run
        // and reused for every row. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSubmitterUserId: Int = getColumnIndexOrThrow(_stmt, "submitterUserId")
        val _columnIndexOfSubmitterUserName: Int = getColumnIndexOrThrow(_stmt, "submitterUserName")
        val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
        val _columnIndexOfBaseQuartier: Int = getColumnIndexOrThrow(_stmt, "baseQuartier")
        val _columnIndexOfBaseVille: Int = getColumnIndexOrThrow(_stmt, "baseVille")
        val _columnIndexOfBasePays: Int = getColumnIndexOrThrow(_stmt, "basePays")
        val _columnIndexOfShortTitle: Int = getColumnIndexOrThrow(_stmt, "shortTitle")
        val _columnIndexOfDetailedDescription: Int = getColumnIndexOrThrow(_stmt,
            "detailedDescription")
        val _columnIndexOfImageUriPath1: Int = getColumnIndexOrThrow(_stmt, "imageUriPath1")
        val _columnIndexOfImageUriPath2: Int = getColumnIndexOrThrow(_stmt, "imageUriPath2")
        val _columnIndexOfImageUriPath3: Int = getColumnIndexOrThrow(_stmt, "imageUriPath3")
        val _columnIndexOfImageUriPath4: Int = getColumnIndexOrThrow(_stmt, "imageUriPath4")
        val _columnIndexOfImageUriPath5: Int = getColumnIndexOrThrow(_stmt, "imageUriPath5")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsPublicNote: Int = getColumnIndexOrThrow(_stmt, "isPublicNote")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsAttemptingSync: Int = getColumnIndexOrThrow(_stmt, "isAttemptingSync")
        val _result: MutableList<CaseOfflineSubmissionEntity> = mutableListOf()
        // Each step moves to the next row until none remain. An empty table, or one with no
        // pending rows, yields an empty list rather than null.
        while (_stmt.step()) {
          val _item: CaseOfflineSubmissionEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSubmitterUserId: String
          // Non-null entity fields are read with getText and no isNull check, so the code relies
          // on these columns never holding NULL.
          _tmpSubmitterUserId = _stmt.getText(_columnIndexOfSubmitterUserId)
          val _tmpSubmitterUserName: String
          _tmpSubmitterUserName = _stmt.getText(_columnIndexOfSubmitterUserName)
          val _tmpBaseNumero: String?
          if (_stmt.isNull(_columnIndexOfBaseNumero)) {
            _tmpBaseNumero = null
          } else {
            _tmpBaseNumero = _stmt.getText(_columnIndexOfBaseNumero)
          }
          val _tmpBaseQuartier: String?
          if (_stmt.isNull(_columnIndexOfBaseQuartier)) {
            _tmpBaseQuartier = null
          } else {
            _tmpBaseQuartier = _stmt.getText(_columnIndexOfBaseQuartier)
          }
          val _tmpBaseVille: String?
          if (_stmt.isNull(_columnIndexOfBaseVille)) {
            _tmpBaseVille = null
          } else {
            _tmpBaseVille = _stmt.getText(_columnIndexOfBaseVille)
          }
          val _tmpBasePays: String?
          if (_stmt.isNull(_columnIndexOfBasePays)) {
            _tmpBasePays = null
          } else {
            _tmpBasePays = _stmt.getText(_columnIndexOfBasePays)
          }
          val _tmpShortTitle: String
          _tmpShortTitle = _stmt.getText(_columnIndexOfShortTitle)
          val _tmpDetailedDescription: String
          _tmpDetailedDescription = _stmt.getText(_columnIndexOfDetailedDescription)
          val _tmpImageUriPath1: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath1)) {
            _tmpImageUriPath1 = null
          } else {
            _tmpImageUriPath1 = _stmt.getText(_columnIndexOfImageUriPath1)
          }
          val _tmpImageUriPath2: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath2)) {
            _tmpImageUriPath2 = null
          } else {
            _tmpImageUriPath2 = _stmt.getText(_columnIndexOfImageUriPath2)
          }
          val _tmpImageUriPath3: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath3)) {
            _tmpImageUriPath3 = null
          } else {
            _tmpImageUriPath3 = _stmt.getText(_columnIndexOfImageUriPath3)
          }
          val _tmpImageUriPath4: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath4)) {
            _tmpImageUriPath4 = null
          } else {
            _tmpImageUriPath4 = _stmt.getText(_columnIndexOfImageUriPath4)
          }
          val _tmpImageUriPath5: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath5)) {
            _tmpImageUriPath5 = null
          } else {
            _tmpImageUriPath5 = _stmt.getText(_columnIndexOfImageUriPath5)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpIsPublicNote: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsPublicNote)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsPublicNote).toInt()
          }
          // An integer column is turned back into a nullable Boolean. NULL gives null, 0 gives
          // false, and any other value, such as 1 or 2, gives true.
          _tmpIsPublicNote = _tmp?.let { it != 0 }
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmpIsAttemptingSync: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAttemptingSync).toInt()
          // Any nonzero stored value counts as true. This matches the 1 that the adapters write
          // for true.
          _tmpIsAttemptingSync = _tmp_1 != 0
          // The arguments are positional and must follow the order of the entity constructor's
          // parameters. Swapping two String fields here would compile but silently mix up the
          // values.
          _item = CaseOfflineSubmissionEntity(_tmpId,_tmpSubmitterUserId,_tmpSubmitterUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpShortTitle,_tmpDetailedDescription,_tmpImageUriPath1,_tmpImageUriPath2,_tmpImageUriPath3,_tmpImageUriPath4,_tmpImageUriPath5,_tmpNotes,_tmpIsPublicNote,_tmpCreatedAt,_tmpIsAttemptingSync)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a read-only connection call outside a transaction. It returns the matching entity, or
   * null when no row has that id.
   */
  public override suspend fun getSubmissionById(id: Int): CaseOfflineSubmissionEntity? {
    val _sql: String = "SELECT * FROM case_offline_submissions WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id fills the single placeholder at index 1 before the statement steps.
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSubmitterUserId: Int = getColumnIndexOrThrow(_stmt, "submitterUserId")
        val _columnIndexOfSubmitterUserName: Int = getColumnIndexOrThrow(_stmt,
            "submitterUserName")
        val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
        val _columnIndexOfBaseQuartier: Int = getColumnIndexOrThrow(_stmt, "baseQuartier")
        val _columnIndexOfBaseVille: Int = getColumnIndexOrThrow(_stmt, "baseVille")
        val _columnIndexOfBasePays: Int = getColumnIndexOrThrow(_stmt, "basePays")
        val _columnIndexOfShortTitle: Int = getColumnIndexOrThrow(_stmt, "shortTitle")
        val _columnIndexOfDetailedDescription: Int = getColumnIndexOrThrow(_stmt, "detailedDescription")
        val _columnIndexOfImageUriPath1: Int = getColumnIndexOrThrow(_stmt, "imageUriPath1")
        val _columnIndexOfImageUriPath2: Int = getColumnIndexOrThrow(_stmt, "imageUriPath2")
        val _columnIndexOfImageUriPath3: Int = getColumnIndexOrThrow(_stmt, "imageUriPath3")
        val _columnIndexOfImageUriPath4: Int = getColumnIndexOrThrow(_stmt, "imageUriPath4")
        val _columnIndexOfImageUriPath5: Int = getColumnIndexOrThrow(_stmt, "imageUriPath5")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsPublicNote: Int = getColumnIndexOrThrow(_stmt, "isPublicNote")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsAttemptingSync: Int = getColumnIndexOrThrow(_stmt, "isAttemptingSync")
        val _result: CaseOfflineSubmissionEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSubmitterUserId: String
          _tmpSubmitterUserId = _stmt.getText(_columnIndexOfSubmitterUserId)
          val _tmpSubmitterUserName: String
          _tmpSubmitterUserName = _stmt.getText(_columnIndexOfSubmitterUserName)
          val _tmpBaseNumero: String?
          if (_stmt.isNull(_columnIndexOfBaseNumero)) {
            _tmpBaseNumero = null
          } else {
            _tmpBaseNumero = _stmt.getText(_columnIndexOfBaseNumero)
          }
          val _tmpBaseQuartier: String?
          if (_stmt.isNull(_columnIndexOfBaseQuartier)) {
            _tmpBaseQuartier = null
          } else {
            _tmpBaseQuartier = _stmt.getText(_columnIndexOfBaseQuartier)
          }
          val _tmpBaseVille: String?
          if (_stmt.isNull(_columnIndexOfBaseVille)) {
            _tmpBaseVille = null
          } else {
            _tmpBaseVille = _stmt.getText(_columnIndexOfBaseVille)
          }
          val _tmpBasePays: String?
          if (_stmt.isNull(_columnIndexOfBasePays)) {
            _tmpBasePays = null
          } else {
            _tmpBasePays = _stmt.getText(_columnIndexOfBasePays)
          }
          val _tmpShortTitle: String
          _tmpShortTitle = _stmt.getText(_columnIndexOfShortTitle)
          val _tmpDetailedDescription: String
          _tmpDetailedDescription = _stmt.getText(_columnIndexOfDetailedDescription)
          val _tmpImageUriPath1: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath1)) {
            _tmpImageUriPath1 = null
          } else {
            _tmpImageUriPath1 = _stmt.getText(_columnIndexOfImageUriPath1)
          }
          val _tmpImageUriPath2: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath2)) {
            _tmpImageUriPath2 = null
          } else {
            _tmpImageUriPath2 = _stmt.getText(_columnIndexOfImageUriPath2)
          }
          val _tmpImageUriPath3: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath3)) {
            _tmpImageUriPath3 = null
          } else {
            _tmpImageUriPath3 = _stmt.getText(_columnIndexOfImageUriPath3)
          }
          val _tmpImageUriPath4: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath4)) {
            _tmpImageUriPath4 = null
          } else {
            _tmpImageUriPath4 = _stmt.getText(_columnIndexOfImageUriPath4)
          }
          val _tmpImageUriPath5: String?
          if (_stmt.isNull(_columnIndexOfImageUriPath5)) {
            _tmpImageUriPath5 = null
          } else {
            _tmpImageUriPath5 = _stmt.getText(_columnIndexOfImageUriPath5)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpIsPublicNote: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsPublicNote)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsPublicNote).toInt()
          }
          _tmpIsPublicNote = _tmp?.let { it != 0 }
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmpIsAttemptingSync: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAttemptingSync).toInt()
          _tmpIsAttemptingSync = _tmp_1 != 0
          _result = CaseOfflineSubmissionEntity(_tmpId,_tmpSubmitterUserId,_tmpSubmitterUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpShortTitle,_tmpDetailedDescription,_tmpImageUriPath1,_tmpImageUriPath2,_tmpImageUriPath3,_tmpImageUriPath4,_tmpImageUriPath5,_tmpNotes,_tmpIsPublicNote,_tmpCreatedAt,_tmpIsAttemptingSync)
        } else {
          // No matching row leads here, so an unknown id yields null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same filter as getAllPendingSubmissions and watches the same table. Both Flows
   * therefore re-emit after the same changes.
   */
  public override fun getPendingSubmissionCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM case_offline_submissions WHERE NOT isAttemptingSync"
    return createFlow(__db, false, arrayOf("case_offline_submissions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the single COUNT(*) value. It is read as a long and narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // COUNT(*) without GROUP BY always returns one row. This fallback of 0 is therefore
          // reached only if step finds no row at all.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a writable transaction. Deleting an id that has no row changes nothing and does not
   * fail. The pending Flows re-emit after the table changes.
   */
  public override suspend fun deleteSubmissionById(id: Int): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM case_offline_submissions WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      // A single step executes the DELETE. Its Boolean result is not used, because a DELETE yields
      // no rows to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps to a String, Int, Long or Boolean, and the
     * binding and reading code above converts these itself.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
