/*
 * Stores and reads cached meeting reports in the SQLite table meeting_reports through a Room
 * database handle. All writes go through one shared insert adapter that binds the nineteen entity
 * fields to an INSERT OR REPLACE statement, so saving a report whose key is already present
 * overwrites that row instead of failing. The two list readers return Flows that re-run their
 * query and emit a fresh list each time the table changes, while the single-row lookup and both
 * deletes are one-shot suspend calls. Every reader decodes a row the same way: it looks up column
 * positions by name, checks nullable columns with isNull before reading, and turns the stored
 * integer for isSynced back into a Boolean.
 */
package com.app.liguedesserviteurs.meeting.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.app.liguedesserviteurs.db.MeetingReportCacheEntity

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

/**
 * Implements MeetingReportCacheDao on top of the given RoomDatabase and holds no mutable state of
 * its own; its only fields are the database handle and the insert adapter, both set once in init.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class MeetingReportCacheDao_Impl(
  __db: RoomDatabase,
) : MeetingReportCacheDao {
  /**
   * Every method borrows a connection from this database through performSuspending or createFlow,
   * prepares its statement on that connection and closes the statement before the block returns.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by both insert methods, so the SQL text and the binding order
   * are kept in one place.
   */
  private val __insertAdapterOfMeetingReportCacheEntity:
      EntityInsertAdapter<MeetingReportCacheEntity>
  /**
   * Both fields are assigned here because the constructor parameter has the same name as the
   * field, so this.__db is needed to tell them apart; the adapter must exist before any insert
   * call.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfMeetingReportCacheEntity = object :
        EntityInsertAdapter<MeetingReportCacheEntity>() {
      // INSERT OR REPLACE means that a new row clashing with an existing one on a primary-key or
      // unique constraint replaces it, because SQLite deletes the old row and inserts the new one.
      // Inserting a report whose key is already stored therefore acts as an update. The nineteen ?
      // placeholders are filled by bind in the column order listed here.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `meeting_reports` (`id`,`userId`,`userName`,`baseNumero`,`baseQuartier`,`baseVille`,`basePays`,`meetingTitle`,`meetingDate`,`startTime`,`endTime`,`meetingLocationText`,`peoplePresent`,`notes`,`imageUrl1`,`imageUrl2`,`imageUrl3`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 19 in the exact column order given in createQuery. Changing the
      // column list in one place without the other would store values in the wrong columns.
      // Placeholder positions are 1-based, as SQLite requires.
      protected override fun bind(statement: SQLiteStatement, entity: MeetingReportCacheEntity) {
        // id, userId and userName are non-null in the entity, so they are bound directly as text
        // with no null branch.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.userName)
        // Each nullable field is copied to a local before the null check, so the value that is
        // tested is the value that is bound. A null is stored as SQL NULL, which the readers turn
        // back into null through isNull.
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
        statement.bindText(8, entity.meetingTitle)
        // meetingDate is stored as a 64-bit integer. Both list queries sort on this column, so its
        // numeric value decides the order of the lists.
        val _tmpMeetingDate: Long? = entity.meetingDate
        if (_tmpMeetingDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpMeetingDate)
        }
        val _tmpStartTime: String? = entity.startTime
        if (_tmpStartTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpStartTime)
        }
        val _tmpEndTime: String? = entity.endTime
        if (_tmpEndTime == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpEndTime)
        }
        val _tmpMeetingLocationText: String? = entity.meetingLocationText
        if (_tmpMeetingLocationText == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpMeetingLocationText)
        }
        // peoplePresent is an Int in the entity, but SQLite integers are bound as Long, so the
        // value is widened; for example, 12 is stored as 12.
        val _tmpPeoplePresent: Int? = entity.peoplePresent
        if (_tmpPeoplePresent == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpPeoplePresent.toLong())
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpNotes)
        }
        val _tmpImageUrl1: String? = entity.imageUrl1
        if (_tmpImageUrl1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpImageUrl1)
        }
        val _tmpImageUrl2: String? = entity.imageUrl2
        if (_tmpImageUrl2 == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpImageUrl2)
        }
        val _tmpImageUrl3: String? = entity.imageUrl3
        if (_tmpImageUrl3 == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpImageUrl3)
        }
        // createdAt, like meetingDate, is stored as a plain integer with no conversion.
        val _tmpCreatedAt: Long? = entity.createdAt
        if (_tmpCreatedAt == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpCreatedAt)
        }
        // SQLite has no Boolean type, so isSynced is stored as 1 for true and 0 for false. The
        // readers treat any non-zero value as true.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(19, _tmp.toLong())
      }
    }
  }

  /**
   * Writes the whole list in one write transaction (read-only false, transaction true), so a
   * failure partway through rolls back the rows already inserted by this call. Each report follows
   * the replace rule of createQuery, so a report with a stored key overwrites that row, and when
   * two reports in the list share a key, the later one replaces the earlier. An empty list writes
   * nothing.
   */
  public override suspend fun insertAll(reports: List<MeetingReportCacheEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfMeetingReportCacheEntity.insert(_connection, reports)
  }

  /**
   * Single-report form of insertAll, with the same adapter and transaction settings. It inserts a
   * new row or replaces an existing row with a clashing key, so callers need no separate update
   * path.
   */
  public override suspend fun insertOrUpdate(report: MeetingReportCacheEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfMeetingReportCacheEntity.insert(_connection, report)
  }

  /**
   * Returns a Flow that runs the query when it is collected and runs it again each time
   * meeting_reports is written through this database, emitting a complete new list each time. Rows
   * come with the newest meetingDate first. SQLite sorts NULL below any number, so reports with no
   * meetingDate come last in this descending order. An empty table emits an empty list.
   */
  public override fun getAllReports(): Flow<List<MeetingReportCacheEntity>> {
    val _sql: String = "SELECT * FROM meeting_reports ORDER BY meetingDate DESC"
    // The table-name array ties the re-runs to changes: a write to meeting_reports invalidates the
    // query and triggers a new run, while writes to other tables do not. The false flag runs the
    // read without wrapping it in a transaction.
    return createFlow(__db, false, arrayOf("meeting_reports")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved by name once per run, not once per row.
        // getColumnIndexOrThrow throws if a name is missing from the SELECT * result, so a renamed
        // column fails loudly here instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
        val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
        val _columnIndexOfBaseQuartier: Int = getColumnIndexOrThrow(_stmt, "baseQuartier")
        val _columnIndexOfBaseVille: Int = getColumnIndexOrThrow(_stmt, "baseVille")
        val _columnIndexOfBasePays: Int = getColumnIndexOrThrow(_stmt, "basePays")
        val _columnIndexOfMeetingTitle: Int = getColumnIndexOrThrow(_stmt, "meetingTitle")
        val _columnIndexOfMeetingDate: Int = getColumnIndexOrThrow(_stmt, "meetingDate")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfMeetingLocationText: Int = getColumnIndexOrThrow(_stmt,
            "meetingLocationText")
        val _columnIndexOfPeoplePresent: Int = getColumnIndexOrThrow(_stmt, "peoplePresent")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfImageUrl1: Int = getColumnIndexOrThrow(_stmt, "imageUrl1")
        val _columnIndexOfImageUrl2: Int = getColumnIndexOrThrow(_stmt, "imageUrl2")
        val _columnIndexOfImageUrl3: Int = getColumnIndexOrThrow(_stmt, "imageUrl3")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<MeetingReportCacheEntity> = mutableListOf()
        // step returns true while a row is available and false after the last one, so the loop
        // reads each row once. With no rows, the list stays empty.
        while (_stmt.step()) {
          val _item: MeetingReportCacheEntity
          // The four non-null columns (id, userId, userName and meetingTitle) are read directly
          // with getText, matching their non-null types in the entity.
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
          // Each nullable column is tested with isNull before it is read, so SQL NULL comes back
          // as Kotlin null.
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
          val _tmpMeetingTitle: String
          _tmpMeetingTitle = _stmt.getText(_columnIndexOfMeetingTitle)
          // The isNull test matters most for integer columns, because in SQLite reading NULL as an
          // integer gives 0; without the test, a missing meetingDate would turn into 0 and sort as
          // a real value.
          val _tmpMeetingDate: Long?
          if (_stmt.isNull(_columnIndexOfMeetingDate)) {
            _tmpMeetingDate = null
          } else {
            _tmpMeetingDate = _stmt.getLong(_columnIndexOfMeetingDate)
          }
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          val _tmpMeetingLocationText: String?
          if (_stmt.isNull(_columnIndexOfMeetingLocationText)) {
            _tmpMeetingLocationText = null
          } else {
            _tmpMeetingLocationText = _stmt.getText(_columnIndexOfMeetingLocationText)
          }
          val _tmpPeoplePresent: Int?
          if (_stmt.isNull(_columnIndexOfPeoplePresent)) {
            _tmpPeoplePresent = null
          } else {
            // The value is read as Long and narrowed with toInt, which keeps the low 32 bits; a
            // stored 12 comes back as 12.
            _tmpPeoplePresent = _stmt.getLong(_columnIndexOfPeoplePresent).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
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
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          // isSynced is decoded by comparing the stored integer with zero: 1 gives true, 0 gives
          // false, and any other non-zero value, such as 2, also gives true.
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // Constructor arguments are positional, so their order must match the entity's
          // constructor parameters. Swapping two columns of the same type here would still compile
          // but would mix up the values.
          _item =
              MeetingReportCacheEntity(_tmpId,_tmpUserId,_tmpUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpMeetingTitle,_tmpMeetingDate,_tmpStartTime,_tmpEndTime,_tmpMeetingLocationText,_tmpPeoplePresent,_tmpNotes,_tmpImageUrl1,_tmpImageUrl2,_tmpImageUrl3,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        // The list is the block's result and becomes the Flow's next emission; the finally block
        // still closes the statement afterwards.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like getAllReports but is limited to one userId. The Flow still re-runs on any write to
   * meeting_reports, including writes that only affect other users, and emits the filtered list
   * again. A userId with no reports emits an empty list.
   */
  public override fun getReportsByUserId(userId: String): Flow<List<MeetingReportCacheEntity>> {
    val _sql: String =
        "SELECT * FROM meeting_reports WHERE userId = ? ORDER BY meetingDate DESC"
    return createFlow(__db, false, arrayOf("meeting_reports")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The user id is bound as a parameter at position 1 rather than written into the SQL text,
        // so quotes or other characters in it are matched literally.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // The column lookup and row decoding below repeat getAllReports step for step, so a schema
        // change must be applied to all three readers.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
        val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
        val _columnIndexOfBaseQuartier: Int = getColumnIndexOrThrow(_stmt, "baseQuartier")
        val _columnIndexOfBaseVille: Int = getColumnIndexOrThrow(_stmt, "baseVille")
        val _columnIndexOfBasePays: Int = getColumnIndexOrThrow(_stmt, "basePays")
        val _columnIndexOfMeetingTitle: Int = getColumnIndexOrThrow(_stmt, "meetingTitle")
        val _columnIndexOfMeetingDate: Int = getColumnIndexOrThrow(_stmt, "meetingDate")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfMeetingLocationText: Int = getColumnIndexOrThrow(_stmt,
            "meetingLocationText")
        val _columnIndexOfPeoplePresent: Int = getColumnIndexOrThrow(_stmt, "peoplePresent")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfImageUrl1: Int = getColumnIndexOrThrow(_stmt, "imageUrl1")
        val _columnIndexOfImageUrl2: Int = getColumnIndexOrThrow(_stmt, "imageUrl2")
        val _columnIndexOfImageUrl3: Int = getColumnIndexOrThrow(_stmt, "imageUrl3")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<MeetingReportCacheEntity> = mutableListOf()
        // Each row is decoded into a new entity and appended, so the list keeps the query's order
        // by meetingDate.
        while (_stmt.step()) {
          val _item: MeetingReportCacheEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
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
          val _tmpMeetingTitle: String
          _tmpMeetingTitle = _stmt.getText(_columnIndexOfMeetingTitle)
          val _tmpMeetingDate: Long?
          if (_stmt.isNull(_columnIndexOfMeetingDate)) {
            _tmpMeetingDate = null
          } else {
            _tmpMeetingDate = _stmt.getLong(_columnIndexOfMeetingDate)
          }
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          val _tmpMeetingLocationText: String?
          if (_stmt.isNull(_columnIndexOfMeetingLocationText)) {
            _tmpMeetingLocationText = null
          } else {
            _tmpMeetingLocationText = _stmt.getText(_columnIndexOfMeetingLocationText)
          }
          val _tmpPeoplePresent: Int?
          if (_stmt.isNull(_columnIndexOfPeoplePresent)) {
            _tmpPeoplePresent = null
          } else {
            _tmpPeoplePresent = _stmt.getLong(_columnIndexOfPeoplePresent).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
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
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item =
              MeetingReportCacheEntity(_tmpId,_tmpUserId,_tmpUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpMeetingTitle,_tmpMeetingDate,_tmpStartTime,_tmpEndTime,_tmpMeetingLocationText,_tmpPeoplePresent,_tmpNotes,_tmpImageUrl1,_tmpImageUrl2,_tmpImageUrl3,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot lookup by id, run as a read (read-only true, no transaction). Returns the entity for
   * the first matching row, or null when no row has that id.
   */
  public override suspend fun getReportById(reportId: String): MeetingReportCacheEntity? {
    val _sql: String = "SELECT * FROM meeting_reports WHERE id = ?"
    // performSuspending suspends the caller while the block runs on a database connection, then
    // returns the block's value, here the entity or null.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reportId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
        val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
        val _columnIndexOfBaseQuartier: Int = getColumnIndexOrThrow(_stmt, "baseQuartier")
        val _columnIndexOfBaseVille: Int = getColumnIndexOrThrow(_stmt, "baseVille")
        val _columnIndexOfBasePays: Int = getColumnIndexOrThrow(_stmt, "basePays")
        val _columnIndexOfMeetingTitle: Int = getColumnIndexOrThrow(_stmt, "meetingTitle")
        val _columnIndexOfMeetingDate: Int = getColumnIndexOrThrow(_stmt, "meetingDate")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfMeetingLocationText: Int = getColumnIndexOrThrow(_stmt,
            "meetingLocationText")
        val _columnIndexOfPeoplePresent: Int = getColumnIndexOrThrow(_stmt, "peoplePresent")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfImageUrl1: Int = getColumnIndexOrThrow(_stmt, "imageUrl1")
        val _columnIndexOfImageUrl2: Int = getColumnIndexOrThrow(_stmt, "imageUrl2")
        val _columnIndexOfImageUrl3: Int = getColumnIndexOrThrow(_stmt, "imageUrl3")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MeetingReportCacheEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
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
          val _tmpMeetingTitle: String
          _tmpMeetingTitle = _stmt.getText(_columnIndexOfMeetingTitle)
          val _tmpMeetingDate: Long?
          if (_stmt.isNull(_columnIndexOfMeetingDate)) {
            _tmpMeetingDate = null
          } else {
            _tmpMeetingDate = _stmt.getLong(_columnIndexOfMeetingDate)
          }
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          val _tmpMeetingLocationText: String?
          if (_stmt.isNull(_columnIndexOfMeetingLocationText)) {
            _tmpMeetingLocationText = null
          } else {
            _tmpMeetingLocationText = _stmt.getText(_columnIndexOfMeetingLocationText)
          }
          val _tmpPeoplePresent: Int?
          if (_stmt.isNull(_columnIndexOfPeoplePresent)) {
            _tmpPeoplePresent = null
          } else {
            _tmpPeoplePresent = _stmt.getLong(_columnIndexOfPeoplePresent).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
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
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _result =
              MeetingReportCacheEntity(_tmpId,_tmpUserId,_tmpUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpMeetingTitle,_tmpMeetingDate,_tmpStartTime,_tmpEndTime,_tmpMeetingLocationText,_tmpPeoplePresent,_tmpNotes,_tmpImageUrl1,_tmpImageUrl2,_tmpImageUrl3,_tmpCreatedAt,_tmpIsSynced)
        } else {
          // When no row matches, null tells the caller that the id is not cached; no exception is
          // thrown.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of meeting_reports in a write transaction. Open collectors of getAllReports
   * and getReportsByUserId then receive an empty list. On an empty table the call changes nothing
   * and does not fail.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE FROM meeting_reports"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A single step runs the DELETE to completion; the statement returns no rows, so its Boolean
      // result is not used.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes the row with the given id in a write transaction. An id that matches no row deletes
   * nothing and raises no error. Open Flows re-run and emit their lists without that report.
   */
  public override suspend fun deleteReportById(reportId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM meeting_reports WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The id is bound as text at position 1, matching how the insert adapter stores id with
      // bindText.
      _stmt.bindText(_argIndex, reportId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Tells Room that no type converters are needed: every entity field maps directly to SQLite text
   * or integer storage, and the Boolean is converted inline in bind and in the readers.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
