/*
 * Stores meeting submissions captured offline in the Room table meeting_offline_submissions and
 * reads them back as entities. Two statement adapters are built once in init and reused: an
 * insert-or-replace adapter and an update adapter keyed by id. Writes run through
 * performSuspending inside a write transaction. The pending reads are exposed as Flows from
 * createFlow, which watch the table and re-run their query after writes made through Room. A row
 * counts as pending while isAttemptingSync is false, so updating that flag to true drops the row
 * from both Flows without deleting it, and deleteSubmissionById removes it outright.
 */
package com.app.liguedesserviteurs.meeting.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.app.liguedesserviteurs.db.MeetingOfflineSubmissionEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Takes the RoomDatabase it runs against; init stores it and creates both adapters before any DAO
 * method can be called, so each insert and update reuses the same prepared query text and binding
 * code.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
class MeetingOfflineSubmissionDao_Impl(
  __db: RoomDatabase,
) : MeetingOfflineSubmissionDao {
  /**
   * Database handle passed to every performSuspending and createFlow call; the Flows rely on its
   * invalidation tracking of the table name to know when to re-query.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter whose query and bind logic are defined in init; insertSubmission uses it to
   * write one row and return its row id.
   */
  private val __insertAdapterOfMeetingOfflineSubmissionEntity:
      EntityInsertAdapter<MeetingOfflineSubmissionEntity>

  /**
   * Update adapter whose query and bind logic are defined in init; updateSubmission uses it to
   * rewrite every column of the row whose id matches the entity.
   */
  private val __updateAdapterOfMeetingOfflineSubmissionEntity:
      EntityDeleteOrUpdateAdapter<MeetingOfflineSubmissionEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMeetingOfflineSubmissionEntity = object :
        EntityInsertAdapter<MeetingOfflineSubmissionEntity>() {
      // OR REPLACE means a row that conflicts on a unique key is removed and the new one written
      // in its place. nullif(?, 0) sends an id of 0 as NULL, leaving the key to the database; any
      // other id, e.g. 5, is written as given and replaces an existing row 5.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `meeting_offline_submissions` (`id`,`userId`,`userName`,`baseNumero`,`baseQuartier`,`baseVille`,`basePays`,`meetingTitle`,`meetingDate`,`startTime`,`endTime`,`meetingLocationText`,`peoplePresent`,`notes`,`imageUriPath1`,`imageUriPath2`,`imageUriPath3`,`createdAt`,`isAttemptingSync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are positional, so slots 1 to 19 must follow the column list order in
      // createQuery exactly. Nullable fields get bindNull when absent; userId, userName and
      // meetingTitle are bound directly as text.
      protected override fun bind(statement: SQLiteStatement, entity: MeetingOfflineSubmissionEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.userName)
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
        val _tmpImageUriPath1: String? = entity.imageUriPath1
        if (_tmpImageUriPath1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpImageUriPath1)
        }
        val _tmpImageUriPath2: String? = entity.imageUriPath2
        if (_tmpImageUriPath2 == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpImageUriPath2)
        }
        val _tmpImageUriPath3: String? = entity.imageUriPath3
        if (_tmpImageUriPath3 == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpImageUriPath3)
        }
        val _tmpCreatedAt: Long? = entity.createdAt
        if (_tmpCreatedAt == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpCreatedAt)
        }
        // SQLite has no boolean type, so the flag is stored as the integer 1 or 0; the readers
        // below turn any non-zero value back into true.
        val _tmp: Int = if (entity.isAttemptingSync) 1 else 0
        statement.bindLong(19, _tmp.toLong())
      }
    }
    this.__updateAdapterOfMeetingOfflineSubmissionEntity = object :
        EntityDeleteOrUpdateAdapter<MeetingOfflineSubmissionEntity>() {
      // UPDATE OR ABORT stops the statement and undoes its changes if it breaks a constraint. id
      // appears both in SET and in WHERE. If no row has that id, nothing changes and no error is
      // raised.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `meeting_offline_submissions` SET `id` = ?,`userId` = ?,`userName` = ?,`baseNumero` = ?,`baseQuartier` = ?,`baseVille` = ?,`basePays` = ?,`meetingTitle` = ?,`meetingDate` = ?,`startTime` = ?,`endTime` = ?,`meetingLocationText` = ?,`peoplePresent` = ?,`notes` = ?,`imageUriPath1` = ?,`imageUriPath2` = ?,`imageUriPath3` = ?,`createdAt` = ?,`isAttemptingSync` = ? WHERE `id` = ?"

      // Slots 1 to 19 are bound exactly as in the insert adapter, so the two blocks must be
      // changed together when a column is added or reordered.
      protected override fun bind(statement: SQLiteStatement, entity: MeetingOfflineSubmissionEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.userName)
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
        val _tmpImageUriPath1: String? = entity.imageUriPath1
        if (_tmpImageUriPath1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpImageUriPath1)
        }
        val _tmpImageUriPath2: String? = entity.imageUriPath2
        if (_tmpImageUriPath2 == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpImageUriPath2)
        }
        val _tmpImageUriPath3: String? = entity.imageUriPath3
        if (_tmpImageUriPath3 == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpImageUriPath3)
        }
        val _tmpCreatedAt: Long? = entity.createdAt
        if (_tmpCreatedAt == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpCreatedAt)
        }
        val _tmp: Int = if (entity.isAttemptingSync) 1 else 0
        statement.bindLong(19, _tmp.toLong())
        // Slot 20 is the WHERE key. It carries the same id as slot 1, so the matched row keeps its
        // key and only the other columns change.
        statement.bindLong(20, entity.id.toLong())
      }
    }
  }

  /**
   * The arguments to performSuspending are read-only false and in-transaction true, so the insert
   * runs as a write transaction. The result is the row id of the written row; for an entity with
   * id 0, this is the id the database assigned, which callers need to address the row later.
   */
  public override suspend fun insertSubmission(submission: MeetingOfflineSubmissionEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfMeetingOfflineSubmissionEntity.insertAndReturnId(_connection, submission)
    _result
  }

  /**
   * Runs the update in a write transaction. The adapter's handle call reports how many rows it
   * touched, but that count is discarded, so a missing id goes unnoticed here.
   */
  public override suspend fun updateSubmission(submission: MeetingOfflineSubmissionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMeetingOfflineSubmissionEntity.handle(_connection, submission)
  }

  /**
   * Emits the full pending list and emits again after each Room write to the watched table. NOT
   * isAttemptingSync keeps only rows whose flag is 0. ORDER BY createdAt ASC gives oldest first,
   * and SQLite sorts NULL createdAt values ahead of all numbers.
   */
  public override fun getAllPendingSubmissions(): Flow<List<MeetingOfflineSubmissionEntity>> {
    val _sql: String = "SELECT * FROM meeting_offline_submissions WHERE NOT isAttemptingSync ORDER BY createdAt ASC"
    return createFlow(__db, false, arrayOf("meeting_offline_submissions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before stepping, because SELECT * does not
        // fix their order in code; getColumnIndexOrThrow throws if a column is missing from the
        // table.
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
        val _columnIndexOfMeetingLocationText: Int = getColumnIndexOrThrow(_stmt, "meetingLocationText")
        val _columnIndexOfPeoplePresent: Int = getColumnIndexOrThrow(_stmt, "peoplePresent")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfImageUriPath1: Int = getColumnIndexOrThrow(_stmt, "imageUriPath1")
        val _columnIndexOfImageUriPath2: Int = getColumnIndexOrThrow(_stmt, "imageUriPath2")
        val _columnIndexOfImageUriPath3: Int = getColumnIndexOrThrow(_stmt, "imageUriPath3")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsAttemptingSync: Int = getColumnIndexOrThrow(_stmt, "isAttemptingSync")
        // Collects every matching row; when none are pending, the Flow emits an empty list rather
        // than null.
        val _result: MutableList<MeetingOfflineSubmissionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MeetingOfflineSubmissionEntity
          val _tmpId: Int
          // The id is read as a Long and narrowed to Int to match the entity; values outside the
          // Int range would wrap.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
          // Each nullable column is tested with isNull before reading, so SQL NULL becomes Kotlin
          // null instead of an empty string or 0.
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
            // peoplePresent is stored as an integer and narrowed from Long to Int, the same way as
            // id.
            _tmpPeoplePresent = _stmt.getLong(_columnIndexOfPeoplePresent).toInt()
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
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
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmpIsAttemptingSync: Boolean
          val _tmp: Int
          // Any non-zero stored value maps to true, so 1 gives true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsAttemptingSync).toInt()
          _tmpIsAttemptingSync = _tmp != 0
          // Arguments are passed by position, so this order must match the entity constructor's
          // parameter order.
          _item = MeetingOfflineSubmissionEntity(_tmpId,_tmpUserId,_tmpUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpMeetingTitle,_tmpMeetingDate,_tmpStartTime,_tmpEndTime,_tmpMeetingLocationText,_tmpPeoplePresent,_tmpNotes,_tmpImageUriPath1,_tmpImageUriPath2,_tmpImageUriPath3,_tmpCreatedAt,_tmpIsAttemptingSync)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws
        // partway through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * Runs a one-shot read with read-only true and in-transaction false. The result is the first row
   * whose id matches, or null when no such row exists.
   */
  public override suspend fun getSubmissionById(id: Int): MeetingOfflineSubmissionEntity? {
    val _sql: String = "SELECT * FROM meeting_offline_submissions WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the requested id to the single placeholder; SQLite statement parameters are
        // numbered from 1.
        _stmt.bindLong(_argIndex, id.toLong())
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
        val _columnIndexOfMeetingLocationText: Int = getColumnIndexOrThrow(_stmt, "meetingLocationText")
        val _columnIndexOfPeoplePresent: Int = getColumnIndexOrThrow(_stmt, "peoplePresent")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfImageUriPath1: Int = getColumnIndexOrThrow(_stmt, "imageUriPath1")
        val _columnIndexOfImageUriPath2: Int = getColumnIndexOrThrow(_stmt, "imageUriPath2")
        val _columnIndexOfImageUriPath3: Int = getColumnIndexOrThrow(_stmt, "imageUriPath3")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsAttemptingSync: Int = getColumnIndexOrThrow(_stmt, "isAttemptingSync")
        val _result: MeetingOfflineSubmissionEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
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
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmpIsAttemptingSync: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAttemptingSync).toInt()
          _tmpIsAttemptingSync = _tmp != 0
          _result = MeetingOfflineSubmissionEntity(_tmpId,_tmpUserId,_tmpUserName,_tmpBaseNumero,_tmpBaseQuartier,_tmpBaseVille,_tmpBasePays,_tmpMeetingTitle,_tmpMeetingDate,_tmpStartTime,_tmpEndTime,_tmpMeetingLocationText,_tmpPeoplePresent,_tmpNotes,_tmpImageUriPath1,_tmpImageUriPath2,_tmpImageUriPath3,_tmpCreatedAt,_tmpIsAttemptingSync)
        } else {
          // A query with no matching row reaches this branch and returns null rather than
          // throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same NOT isAttemptingSync predicate as getAllPendingSubmissions, so at any one
   * snapshot the count equals the size of that list. It re-emits after each Room write to the
   * table.
   */
  public override fun getPendingSubmissionCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM meeting_offline_submissions WHERE NOT isAttemptingSync"
    return createFlow(__db, false, arrayOf("meeting_offline_submissions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, even on an empty table, where that row holds 0.
        // The else branch therefore returns 0 only if step unexpectedly finds no row.
        if (_stmt.step()) {
          val _tmp: Int
          // The single unnamed result column is read by position 0 rather than by name.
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
   * Runs the delete inside a write transaction. An id with no row deletes nothing and raises no
   * error. The change invalidates the table, so both pending Flows re-query afterwards.
   */
  public override suspend fun deleteSubmissionById(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM meeting_offline_submissions WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      // One step executes the DELETE; it returns no rows, so the step result is not inspected.
      _stmt.step()
    } finally {
      // The prepared statement is closed even if binding or executing throws.
      _stmt.close()
    }
  }

  /**
   * getRequiredConverters returns an empty list: every column maps straight to text or an integer,
   * with the boolean flag converted inline above, so no type converter classes are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
