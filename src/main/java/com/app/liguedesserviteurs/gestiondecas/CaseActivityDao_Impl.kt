package com.app.liguedesserviteurs.gestiondecas

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL"])
public class CaseActivityDao_Impl(
  __db: RoomDatabase,
) : CaseActivityDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCaseActivityEntity: EntityInsertAdapter<CaseActivityEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCaseActivityEntity = object : EntityInsertAdapter<CaseActivityEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `case_activities` (`id`,`caseReportId`,`actionType`,`actionDetails`,`performedByUserId`,`performedByUserName`,`timestamp`,`oldStatus`,`newStatus`,`privateNotes`,`publicNotes`,`rejectNotes`,`solveNotes`,`isPublicNote`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CaseActivityEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.caseReportId)
        statement.bindText(3, entity.actionType)
        statement.bindText(4, entity.actionDetails)
        statement.bindText(5, entity.performedByUserId)
        statement.bindText(6, entity.performedByUserName)
        statement.bindLong(7, entity.timestamp)
        val _tmpOldStatus: String? = entity.oldStatus
        if (_tmpOldStatus == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpOldStatus)
        }
        val _tmpNewStatus: String? = entity.newStatus
        if (_tmpNewStatus == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNewStatus)
        }
        val _tmpPrivateNotes: String? = entity.privateNotes
        if (_tmpPrivateNotes == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpPrivateNotes)
        }
        val _tmpPublicNotes: String? = entity.publicNotes
        if (_tmpPublicNotes == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpPublicNotes)
        }
        val _tmpRejectNotes: String? = entity.rejectNotes
        if (_tmpRejectNotes == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpRejectNotes)
        }
        val _tmpSolveNotes: String? = entity.solveNotes
        if (_tmpSolveNotes == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpSolveNotes)
        }
        val _tmpIsPublicNote: Boolean? = entity.isPublicNote
        val _tmp: Int? = _tmpIsPublicNote?.let { if (it) 1 else 0 }
        if (_tmp == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp.toLong())
        }
      }
    }
  }

  public override suspend fun insertActivity(activity: CaseActivityEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCaseActivityEntity.insert(_connection, activity)
  }

  public override fun getActivitiesForCase(caseReportId: String): Flow<List<CaseActivityEntity>> {
    val _sql: String = "SELECT * FROM case_activities WHERE caseReportId = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("case_activities")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, caseReportId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCaseReportId: Int = getColumnIndexOrThrow(_stmt, "caseReportId")
        val _columnIndexOfActionType: Int = getColumnIndexOrThrow(_stmt, "actionType")
        val _columnIndexOfActionDetails: Int = getColumnIndexOrThrow(_stmt, "actionDetails")
        val _columnIndexOfPerformedByUserId: Int = getColumnIndexOrThrow(_stmt,
            "performedByUserId")
        val _columnIndexOfPerformedByUserName: Int = getColumnIndexOrThrow(_stmt,
            "performedByUserName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfOldStatus: Int = getColumnIndexOrThrow(_stmt, "oldStatus")
        val _columnIndexOfNewStatus: Int = getColumnIndexOrThrow(_stmt, "newStatus")
        val _columnIndexOfPrivateNotes: Int = getColumnIndexOrThrow(_stmt, "privateNotes")
        val _columnIndexOfPublicNotes: Int = getColumnIndexOrThrow(_stmt, "publicNotes")
        val _columnIndexOfRejectNotes: Int = getColumnIndexOrThrow(_stmt, "rejectNotes")
        val _columnIndexOfSolveNotes: Int = getColumnIndexOrThrow(_stmt, "solveNotes")
        val _columnIndexOfIsPublicNote: Int = getColumnIndexOrThrow(_stmt, "isPublicNote")
        val _result: MutableList<CaseActivityEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CaseActivityEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCaseReportId: String
          _tmpCaseReportId = _stmt.getText(_columnIndexOfCaseReportId)
          val _tmpActionType: String
          _tmpActionType = _stmt.getText(_columnIndexOfActionType)
          val _tmpActionDetails: String
          _tmpActionDetails = _stmt.getText(_columnIndexOfActionDetails)
          val _tmpPerformedByUserId: String
          _tmpPerformedByUserId = _stmt.getText(_columnIndexOfPerformedByUserId)
          val _tmpPerformedByUserName: String
          _tmpPerformedByUserName = _stmt.getText(_columnIndexOfPerformedByUserName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpOldStatus: String?
          if (_stmt.isNull(_columnIndexOfOldStatus)) {
            _tmpOldStatus = null
          } else {
            _tmpOldStatus = _stmt.getText(_columnIndexOfOldStatus)
          }
          val _tmpNewStatus: String?
          if (_stmt.isNull(_columnIndexOfNewStatus)) {
            _tmpNewStatus = null
          } else {
            _tmpNewStatus = _stmt.getText(_columnIndexOfNewStatus)
          }
          val _tmpPrivateNotes: String?
          if (_stmt.isNull(_columnIndexOfPrivateNotes)) {
            _tmpPrivateNotes = null
          } else {
            _tmpPrivateNotes = _stmt.getText(_columnIndexOfPrivateNotes)
          }
          val _tmpPublicNotes: String?
          if (_stmt.isNull(_columnIndexOfPublicNotes)) {
            _tmpPublicNotes = null
          } else {
            _tmpPublicNotes = _stmt.getText(_columnIndexOfPublicNotes)
          }
          val _tmpRejectNotes: String?
          if (_stmt.isNull(_columnIndexOfRejectNotes)) {
            _tmpRejectNotes = null
          } else {
            _tmpRejectNotes = _stmt.getText(_columnIndexOfRejectNotes)
          }
          val _tmpSolveNotes: String?
          if (_stmt.isNull(_columnIndexOfSolveNotes)) {
            _tmpSolveNotes = null
          } else {
            _tmpSolveNotes = _stmt.getText(_columnIndexOfSolveNotes)
          }
          val _tmpIsPublicNote: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsPublicNote)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsPublicNote).toInt()
          }
          _tmpIsPublicNote = _tmp?.let { it != 0 }
          _item = CaseActivityEntity(_tmpId,_tmpCaseReportId,_tmpActionType,_tmpActionDetails,_tmpPerformedByUserId,_tmpPerformedByUserName,_tmpTimestamp,_tmpOldStatus,_tmpNewStatus,_tmpPrivateNotes,_tmpPublicNotes,_tmpRejectNotes,_tmpSolveNotes,_tmpIsPublicNote)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteActivitiesForCase(caseReportId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM case_activities WHERE caseReportId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindText(_argIndex, caseReportId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearAllActivities(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM case_activities"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
