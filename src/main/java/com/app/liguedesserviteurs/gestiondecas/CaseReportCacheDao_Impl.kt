/*
 * Stores case reports in the local SQLite table `case_reports` through Room, and turns each
 * CaseReportCacheEntity into 22 columns and back. Writes use two adapters that are built once in
 * init: an insert adapter that replaces any row it conflicts with, and an update adapter that
 * finds its row by id. Reads rebuild entities column by column. Two of the queries return Flows
 * that run again whenever `case_reports` changes, and one suspending lookup returns a single row
 * or null. The column order in the SQL, the bind indexes and the order of the entity constructor
 * arguments must stay in step, or values land in the wrong fields.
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

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL", "UNUSED_ANONYMOUS_PARAMETER")
/**
 * Receives the RoomDatabase that every method here uses to get connections, either through
 * performSuspending for one-shot work or through createFlow for observed queries.
 */
public class CaseReportCacheDao_Impl(
    __db: RoomDatabase,
) : CaseReportCacheDao {
  /**
   * Shared by every method. createFlow also uses it to learn when `case_reports` is written, so
   * that observed queries can run again.
   */
  private val __db: RoomDatabase

  /**
   * Created once and reused by insertAll and insertOrUpdate, so the INSERT text is built a single
   * time for the life of this object.
   */
  private val __insertAdapterOfCaseReportCacheEntity:
      EntityInsertAdapter<CaseReportCacheEntity>

  /**
   * Used only by update. Its statement has one more placeholder than the insert, because the WHERE
   * clause needs a second copy of the id.
   */
  private val __updateAdapterOfCaseReportCacheEntity:
      EntityDeleteOrUpdateAdapter<CaseReportCacheEntity>
  /**
   * Both adapters are assigned here, before any DAO method can run, so no method ever finds an
   * adapter field unset.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfCaseReportCacheEntity = object : EntityInsertAdapter<CaseReportCacheEntity>() {
      // The 22 placeholders follow the column list in order, and bind fills them at indexes 1 to
      // 22 in that same order. With OR REPLACE, SQLite deletes a row that clashes on a unique or
      // primary key and inserts the new one, so every column is overwritten, and a null field
      // clears a value that was stored before.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `case_reports` (`id`,`submitterUserId`,`submitterUserName`,`baseNumero`,`baseQuartier`,`baseVille`,`basePays`,`shortTitle`,`detailedDescription`,`imageUrl1`,`imageUrl2`,`imageUrl3`,`imageUrl4`,`imageUrl5`,`status`,`notes`,`isPublicNote`,`lastUpdatedByUserId`,`lastUpdatedByUserName`,`createdAt`,`updatedAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Indexes start at 1. Each nullable field is checked and bound as SQL NULL when it is
      // absent, so the database keeps the difference between a missing value and an empty string.
      protected override fun bind(statement: SQLiteStatement, entity: CaseReportCacheEntity) {
        // The first three fields are bound with no null check because the entity types them as
        // non-null String.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.submitterUserId)
        statement.bindText(3, entity.submitterUserName)
        // The same pattern repeats for every nullable text field through the address and image URL
        // fields: null becomes NULL, and any other value is bound as text unchanged.
        val _tmpBaseNumero: String? = entity.baseNumero
        if (_tmpBaseNumero == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpBaseNumero)
        }
        val _tmpBaseQuartier: String? = entity.baseQuartier
        if (_tmpBaseQuartier == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpBaseQuartier)
        }
        val _tmpBaseVille: String? = entity.baseVille
        if (_tmpBaseVille == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBaseVille)
        }
        val _tmpBasePays: String? = entity.basePays
        if (_tmpBasePays == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpBasePays)
        }
        // The title and description are non-null in the entity and are always bound as text.
        statement.bindText(8, entity.shortTitle)
        statement.bindText(9, entity.detailedDescription)
        val _tmpImageUrl1: String? = entity.imageUrl1
        if (_tmpImageUrl1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpImageUrl1)
        }
        val _tmpImageUrl2: String? = entity.imageUrl2
        if (_tmpImageUrl2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpImageUrl2)
        }
        val _tmpImageUrl3: String? = entity.imageUrl3
        if (_tmpImageUrl3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpImageUrl3)
        }
        val _tmpImageUrl4: String? = entity.imageUrl4
        if (_tmpImageUrl4 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpImageUrl4)
        }
        val _tmpImageUrl5: String? = entity.imageUrl5
        if (_tmpImageUrl5 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpImageUrl5)
        }
        // Status is stored as plain text with no check on its value, so any string the entity
        // holds is written as it is.
        statement.bindText(15, entity.status)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpNotes)
        }
        // isPublicNote has three states and is stored as an integer. Null becomes NULL, true
        // becomes 1 and false becomes 0, so the readers below can tell "not set" apart from false.
        val _tmpIsPublicNote: Boolean? = entity.isPublicNote
        val _tmp: Int?
        if (_tmpIsPublicNote == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsPublicNote) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmp.toLong())
        }
        val _tmpLastUpdatedByUserId: String? = entity.lastUpdatedByUserId
        if (_tmpLastUpdatedByUserId == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpLastUpdatedByUserId)
        }
        val _tmpLastUpdatedByUserName: String? = entity.lastUpdatedByUserName
        if (_tmpLastUpdatedByUserName == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpLastUpdatedByUserName)
        }
        // The two timestamps are stored as integers with no conversion. A null timestamp stays
        // NULL, and that changes where the row appears in the createdAt ordering used by the list
        // queries.
        val _tmpCreatedAt: Long? = entity.createdAt
        if (_tmpCreatedAt == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpCreatedAt)
        }
        val _tmpUpdatedAt: Long? = entity.updatedAt
        if (_tmpUpdatedAt == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpUpdatedAt)
        }
        // isSynced is non-null, so this column only ever gets 0 or 1 from this adapter.
        val _tmp_1: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(22, _tmp_1.toLong())
      }
    }
    this.__updateAdapterOfCaseReportCacheEntity = object : EntityDeleteOrUpdateAdapter<CaseReportCacheEntity>() {
      // OR ABORT makes a constraint violation stop this statement and undo its changes, and the
      // failure reaches the caller as an exception. If no row matches the WHERE id, nothing
      // changes and no error is raised. The SET list rewrites id as well.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `case_reports` SET `id` = ?,`submitterUserId` = ?,`submitterUserName` = ?,`baseNumero` = ?,`baseQuartier` = ?,`baseVille` = ?,`basePays` = ?,`shortTitle` = ?,`detailedDescription` = ?,`imageUrl1` = ?,`imageUrl2` = ?,`imageUrl3` = ?,`imageUrl4` = ?,`imageUrl5` = ?,`status` = ?,`notes` = ?,`isPublicNote` = ?,`lastUpdatedByUserId` = ?,`lastUpdatedByUserName` = ?,`createdAt` = ?,`updatedAt` = ?,`isSynced` = ? WHERE `id` = ?"

      // Placeholders 1 to 22 are bound exactly as in the insert adapter. Only the extra WHERE
      // placeholder differs.
      protected override fun bind(statement: SQLiteStatement, entity: CaseReportCacheEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.submitterUserId)
        statement.bindText(3, entity.submitterUserName)
        val _tmpBaseNumero: String? = entity.baseNumero
        if (_tmpBaseNumero == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpBaseNumero)
        }
        val _tmpBaseQuartier: String? = entity.baseQuartier
        if (_tmpBaseQuartier == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpBaseQuartier)
        }
        val _tmpBaseVille: String? = entity.baseVille
        if (_tmpBaseVille == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBaseVille)
        }
        val _tmpBasePays: String? = entity.basePays
        if (_tmpBasePays == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpBasePays)
        }
        statement.bindText(8, entity.shortTitle)
        statement.bindText(9, entity.detailedDescription)
        val _tmpImageUrl1: String? = entity.imageUrl1
        if (_tmpImageUrl1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpImageUrl1)
        }
        val _tmpImageUrl2: String? = entity.imageUrl2
        if (_tmpImageUrl2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpImageUrl2)
        }
        val _tmpImageUrl3: String? = entity.imageUrl3
        if (_tmpImageUrl3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpImageUrl3)
        }
        val _tmpImageUrl4: String? = entity.imageUrl4
        if (_tmpImageUrl4 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpImageUrl4)
        }
        val _tmpImageUrl5: String? = entity.imageUrl5
        if (_tmpImageUrl5 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpImageUrl5)
        }
        statement.bindText(15, entity.status)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpNotes)
        }
        val _tmpIsPublicNote: Boolean? = entity.isPublicNote
        val _tmp: Int?
        if (_tmpIsPublicNote == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsPublicNote) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmp.toLong())
        }
        val _tmpLastUpdatedByUserId: String? = entity.lastUpdatedByUserId
        if (_tmpLastUpdatedByUserId == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpLastUpdatedByUserId)
        }
        val _tmpLastUpdatedByUserName: String? = entity.lastUpdatedByUserName
        if (_tmpLastUpdatedByUserName == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpLastUpdatedByUserName)
        }
        val _tmpCreatedAt: Long? = entity.createdAt
        if (_tmpCreatedAt == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpCreatedAt)
        }
        val _tmpUpdatedAt: Long? = entity.updatedAt
        if (_tmpUpdatedAt == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpUpdatedAt)
        }
        val _tmp_1: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(22, _tmp_1.toLong())
        // Placeholder 23 feeds the WHERE clause with the same id bound at index 1, so the matched
        // row keeps its key. For example, an entity with id "r7" updates only the row whose id is
        // "r7".
        statement.bindText(23, entity.id)
      }
    }
  }

  /**
   * Runs writable and inside one transaction, so the whole list is written together: if one
   * statement throws, the rows already written in this call are rolled back. An empty list writes
   * nothing.
   */
  public override suspend fun insertAll(reports: List<CaseReportCacheEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCaseReportCacheEntity.insert(_connection, reports)
  }

  /**
   * Because the insert uses OR REPLACE, this works as an upsert. It adds a new report or replaces
   * every column of the stored one that has the same key.
   */
  public override suspend fun insertOrUpdate(report: CaseReportCacheEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCaseReportCacheEntity.insert(_connection, report)
  }

  /**
   * Changes an existing row only. The count of changed rows that handle produces is not passed
   * back, so a caller cannot tell whether a report with this id existed.
   */
  public override suspend fun update(report: CaseReportCacheEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCaseReportCacheEntity.handle(_connection, report)
  }

  /**
   * Returns a Flow that runs the query again each time `case_reports` is written and emits the
   * fresh list, so writes made through this DAO's methods show up in collectors without any extra
   * call.
   */
  public override fun getAllReports(): Flow<List<CaseReportCacheEntity>> {
    // DESC puts the newest createdAt first. SQLite treats NULL as smaller than any number, so
    // reports with no createdAt come last, and the order among equal timestamps is not fixed.
    val _sql: String = "SELECT * FROM case_reports ORDER BY createdAt DESC"
    // The false argument runs each query run outside a transaction. The array names the only table
    // whose changes trigger a new emission.
    return createFlow(__db, false, arrayOf("case_reports")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name in the SELECT * result, so the table's physical column
        // order does not matter. The lookup throws if a column is missing, for example after a
        // schema change that drops or renames one.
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
        val _columnIndexOfImageUrl1: Int = getColumnIndexOrThrow(_stmt, "imageUrl1")
        val _columnIndexOfImageUrl2: Int = getColumnIndexOrThrow(_stmt, "imageUrl2")
        val _columnIndexOfImageUrl3: Int = getColumnIndexOrThrow(_stmt, "imageUrl3")
        val _columnIndexOfImageUrl4: Int = getColumnIndexOrThrow(_stmt, "imageUrl4")
        val _columnIndexOfImageUrl5: Int = getColumnIndexOrThrow(_stmt, "imageUrl5")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsPublicNote: Int = getColumnIndexOrThrow(_stmt, "isPublicNote")
        val _columnIndexOfLastUpdatedByUserId: Int = getColumnIndexOrThrow(_stmt, "lastUpdatedByUserId")
        val _columnIndexOfLastUpdatedByUserName: Int = getColumnIndexOrThrow(_stmt, "lastUpdatedByUserName")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // Starts empty, so an empty table emits an empty list rather than null.
        val _result: MutableList<CaseReportCacheEntity> = mutableListOf()
        // step moves to the next row and returns false after the last one, so the loop builds one
        // entity per row in the ORDER BY order.
        while (_stmt.step()) {
          val _item: CaseReportCacheEntity
          val _tmpId: String
          // Non-null fields are read with getText and no isNull check. The code expects these
          // columns always to hold a value.
          _tmpId = _stmt.getText(_columnIndexOfId)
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
          val _tmpImageUrl1: String?
          if (_stmt.isNull(_columnIndexOfImageUrl1)) {
            _tmpImageUrl1 = null
          } else {
            _tmpImageUrl1 = _stmt.getText(_columnIndexOfImageUrl1)
          }
          val _tmpImageUrl2: String?
          if (_stmt.isNull(_columnIndexOfImageUrl2)) {
            _tmpImageUrl2 = null
          } else {
            _tmpImageUrl2 = _stmt.getText(_columnIndexOfImageUrl2)
          }
          val _tmpImageUrl3: String?
          if (_stmt.isNull(_columnIndexOfImageUrl3)) {
            _tmpImageUrl3 = null
          } else {
            _tmpImageUrl3 = _stmt.getText(_columnIndexOfImageUrl3)
          }
          val _tmpImageUrl4: String?
          if (_stmt.isNull(_columnIndexOfImageUrl4)) {
            _tmpImageUrl4 = null
          } else {
            _tmpImageUrl4 = _stmt.getText(_columnIndexOfImageUrl4)
          }
          val _tmpImageUrl5: String?
          if (_stmt.isNull(_columnIndexOfImageUrl5)) {
            _tmpImageUrl5 = null
          } else {
            _tmpImageUrl5 = _stmt.getText(_columnIndexOfImageUrl5)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsPublicNote)) {
            _tmp = null
          } else {
            // The integer is read into an Int first and then turned into a Boolean. Any non-zero
            // value counts as true: 1 and 2 both give true, 0 gives false and NULL gives null.
            _tmp = _stmt.getLong(_columnIndexOfIsPublicNote).toInt()
          }
          val _tmpIsPublicNote: Boolean?
          _tmpIsPublicNote = if (_tmp == null) {
            null
          } else {
            _tmp != 0
          }
          val _tmpLastUpdatedByUserId: String?
          if (_stmt.isNull(_columnIndexOfLastUpdatedByUserId)) {
            _tmpLastUpdatedByUserId = null
          } else {
            _tmpLastUpdatedByUserId = _stmt.getText(_columnIndexOfLastUpdatedByUserId)
          }
          val _tmpLastUpdatedByUserName: String?
          if (_stmt.isNull(_columnIndexOfLastUpdatedByUserName)) {
            _tmpLastUpdatedByUserName = null
          } else {
            _tmpLastUpdatedByUserName = _stmt.getText(_columnIndexOfLastUpdatedByUserName)
          }
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmpUpdatedAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null
          } else {
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          }
          val _tmp_1: Int
          // isSynced is read with no null check, unlike isPublicNote, so the mapping expects this
          // column always to be 0 or 1.
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          val _tmpIsSynced: Boolean
          _tmpIsSynced = _tmp_1 != 0
          // Arguments are positional and must follow the order of the entity constructor's
          // parameters. Swapping two same-typed columns, such as the two user names, would compile
          // but mix up the data.
          _item =
              CaseReportCacheEntity(_tmpId,_tmpSubmitterUserId,_tmpSubmitterUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpShortTitle,_tmpDetailedDescription,_tmpImageUrl1,_tmpImageUrl2,_tmpImageUrl3,_tmpImageUrl4,_tmpImageUrl5,_tmpStatus,_tmpNotes,_tmpIsPublicNote,_tmpLastUpdatedByUserId,_tmpLastUpdatedByUserName,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as getAllReports, filtered to one submitter. The Flow still runs
   * again when any row of `case_reports` changes, including rows that belong to other submitters.
   */
  public override fun getReportsBySubmitterUserId(userId: String): Flow<List<CaseReportCacheEntity>> {
    val _sql: String =
        "SELECT * FROM case_reports WHERE submitterUserId = ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("case_reports")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // userId goes into the single placeholder at index 1. Binding the value keeps it separate
        // from the SQL text, whatever characters it contains.
        _stmt.bindText(_argIndex, userId)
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
        val _columnIndexOfImageUrl1: Int = getColumnIndexOrThrow(_stmt, "imageUrl1")
        val _columnIndexOfImageUrl2: Int = getColumnIndexOrThrow(_stmt, "imageUrl2")
        val _columnIndexOfImageUrl3: Int = getColumnIndexOrThrow(_stmt, "imageUrl3")
        val _columnIndexOfImageUrl4: Int = getColumnIndexOrThrow(_stmt, "imageUrl4")
        val _columnIndexOfImageUrl5: Int = getColumnIndexOrThrow(_stmt, "imageUrl5")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsPublicNote: Int = getColumnIndexOrThrow(_stmt, "isPublicNote")
        val _columnIndexOfLastUpdatedByUserId: Int = getColumnIndexOrThrow(_stmt, "lastUpdatedByUserId")
        val _columnIndexOfLastUpdatedByUserName: Int = getColumnIndexOrThrow(_stmt, "lastUpdatedByUserName")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<CaseReportCacheEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CaseReportCacheEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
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
          val _tmpImageUrl1: String?
          if (_stmt.isNull(_columnIndexOfImageUrl1)) {
            _tmpImageUrl1 = null
          } else {
            _tmpImageUrl1 = _stmt.getText(_columnIndexOfImageUrl1)
          }
          val _tmpImageUrl2: String?
          if (_stmt.isNull(_columnIndexOfImageUrl2)) {
            _tmpImageUrl2 = null
          } else {
            _tmpImageUrl2 = _stmt.getText(_columnIndexOfImageUrl2)
          }
          val _tmpImageUrl3: String?
          if (_stmt.isNull(_columnIndexOfImageUrl3)) {
            _tmpImageUrl3 = null
          } else {
            _tmpImageUrl3 = _stmt.getText(_columnIndexOfImageUrl3)
          }
          val _tmpImageUrl4: String?
          if (_stmt.isNull(_columnIndexOfImageUrl4)) {
            _tmpImageUrl4 = null
          } else {
            _tmpImageUrl4 = _stmt.getText(_columnIndexOfImageUrl4)
          }
          val _tmpImageUrl5: String?
          if (_stmt.isNull(_columnIndexOfImageUrl5)) {
            _tmpImageUrl5 = null
          } else {
            _tmpImageUrl5 = _stmt.getText(_columnIndexOfImageUrl5)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsPublicNote)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsPublicNote).toInt()
          }
          val _tmpIsPublicNote: Boolean?
          _tmpIsPublicNote = if (_tmp == null) {
            null
          } else {
            _tmp != 0
          }
          val _tmpLastUpdatedByUserId: String?
          if (_stmt.isNull(_columnIndexOfLastUpdatedByUserId)) {
            _tmpLastUpdatedByUserId = null
          } else {
            _tmpLastUpdatedByUserId = _stmt.getText(_columnIndexOfLastUpdatedByUserId)
          }
          val _tmpLastUpdatedByUserName: String?
          if (_stmt.isNull(_columnIndexOfLastUpdatedByUserName)) {
            _tmpLastUpdatedByUserName = null
          } else {
            _tmpLastUpdatedByUserName = _stmt.getText(_columnIndexOfLastUpdatedByUserName)
          }
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmpUpdatedAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null
          } else {
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          }
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          val _tmpIsSynced: Boolean
          _tmpIsSynced = _tmp_1 != 0
          _item =
              CaseReportCacheEntity(_tmpId,_tmpSubmitterUserId,_tmpSubmitterUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpShortTitle,_tmpDetailedDescription,_tmpImageUrl1,_tmpImageUrl2,_tmpImageUrl3,_tmpImageUrl4,_tmpImageUrl5,_tmpStatus,_tmpNotes,_tmpIsPublicNote,_tmpLastUpdatedByUserId,_tmpLastUpdatedByUserName,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot lookup that is not observed: the true/false arguments run it read-only and without
   * a transaction, and later writes do not re-deliver it.
   */
  public override suspend fun getReportById(reportId: String): CaseReportCacheEntity? {
    val _sql: String = "SELECT * FROM case_reports WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reportId)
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
        val _columnIndexOfImageUrl1: Int = getColumnIndexOrThrow(_stmt, "imageUrl1")
        val _columnIndexOfImageUrl2: Int = getColumnIndexOrThrow(_stmt, "imageUrl2")
        val _columnIndexOfImageUrl3: Int = getColumnIndexOrThrow(_stmt, "imageUrl3")
        val _columnIndexOfImageUrl4: Int = getColumnIndexOrThrow(_stmt, "imageUrl4")
        val _columnIndexOfImageUrl5: Int = getColumnIndexOrThrow(_stmt, "imageUrl5")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsPublicNote: Int = getColumnIndexOrThrow(_stmt, "isPublicNote")
        val _columnIndexOfLastUpdatedByUserId: Int = getColumnIndexOrThrow(_stmt, "lastUpdatedByUserId")
        val _columnIndexOfLastUpdatedByUserName: Int = getColumnIndexOrThrow(_stmt, "lastUpdatedByUserName")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: CaseReportCacheEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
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
          val _tmpImageUrl1: String?
          if (_stmt.isNull(_columnIndexOfImageUrl1)) {
            _tmpImageUrl1 = null
          } else {
            _tmpImageUrl1 = _stmt.getText(_columnIndexOfImageUrl1)
          }
          val _tmpImageUrl2: String?
          if (_stmt.isNull(_columnIndexOfImageUrl2)) {
            _tmpImageUrl2 = null
          } else {
            _tmpImageUrl2 = _stmt.getText(_columnIndexOfImageUrl2)
          }
          val _tmpImageUrl3: String?
          if (_stmt.isNull(_columnIndexOfImageUrl3)) {
            _tmpImageUrl3 = null
          } else {
            _tmpImageUrl3 = _stmt.getText(_columnIndexOfImageUrl3)
          }
          val _tmpImageUrl4: String?
          if (_stmt.isNull(_columnIndexOfImageUrl4)) {
            _tmpImageUrl4 = null
          } else {
            _tmpImageUrl4 = _stmt.getText(_columnIndexOfImageUrl4)
          }
          val _tmpImageUrl5: String?
          if (_stmt.isNull(_columnIndexOfImageUrl5)) {
            _tmpImageUrl5 = null
          } else {
            _tmpImageUrl5 = _stmt.getText(_columnIndexOfImageUrl5)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsPublicNote)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsPublicNote).toInt()
          }
          val _tmpIsPublicNote: Boolean?
          _tmpIsPublicNote = if (_tmp == null) {
            null
          } else {
            _tmp != 0
          }
          val _tmpLastUpdatedByUserId: String?
          if (_stmt.isNull(_columnIndexOfLastUpdatedByUserId)) {
            _tmpLastUpdatedByUserId = null
          } else {
            _tmpLastUpdatedByUserId = _stmt.getText(_columnIndexOfLastUpdatedByUserId)
          }
          val _tmpLastUpdatedByUserName: String?
          if (_stmt.isNull(_columnIndexOfLastUpdatedByUserName)) {
            _tmpLastUpdatedByUserName = null
          } else {
            _tmpLastUpdatedByUserName = _stmt.getText(_columnIndexOfLastUpdatedByUserName)
          }
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmpUpdatedAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null
          } else {
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          }
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          val _tmpIsSynced: Boolean
          _tmpIsSynced = _tmp_1 != 0
          _result =
              CaseReportCacheEntity(_tmpId,_tmpSubmitterUserId,_tmpSubmitterUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpShortTitle,_tmpDetailedDescription,_tmpImageUrl1,_tmpImageUrl2,_tmpImageUrl3,_tmpImageUrl4,_tmpImageUrl5,_tmpStatus,_tmpNotes,_tmpIsPublicNote,_tmpLastUpdatedByUserId,_tmpLastUpdatedByUserName,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        } else {
          // The no-match branch, reached when the table is empty or holds no row with this id.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the whole table inside a writable transaction. Any collected Flows from the list
   * queries then emit an empty list.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM case_reports"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // The DELETE runs entirely on this single step. The step result is ignored because the
      // statement produces no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes at most the rows whose id matches. An unknown id deletes nothing and raises no error,
   * so callers get no sign that nothing was removed.
   */
  public override suspend fun deleteReportById(reportId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM case_reports WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, reportId)
      // Executes the bound DELETE. Observed queries on `case_reports` are notified once the
      // surrounding transaction ends.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every field here maps straight to a text or integer column, so
     * no type converter class needs to be supplied for this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
