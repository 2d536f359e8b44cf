package com.app.liguedesserviteurs.db

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.app.liguedesserviteurs.stafflist.StaffMember
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress("ClassNaming", "RedundantVisibilityModifier", "KotlinRedundantDiagnosticSuppress")
@Generated(
    value = ["androidx.room.RoomProcessor"],
)
public class StaffDao_Impl(
    __db: RoomDatabase,
) : StaffDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfStaffMember: EntityInsertAdapter<StaffMember>
    init {
        this.__db = __db
        this.__insertAdapterOfStaffMember = object : EntityInsertAdapter<StaffMember>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `staff_members` (`roomId`,`name`,`imageUrl`,`position`) VALUES (nullif(?, 0),?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: StaffMember) {
                statement.bindLong(1, entity.roomId.toLong())
                statement.bindText(2, entity.name)
                val _tmpImageUrl: String? = entity.imageUrl
                if (_tmpImageUrl == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpImageUrl)
                }
                val _tmpPosition: String? = entity.position
                if (_tmpPosition == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpPosition)
                }
            }
        }
    }

    public override suspend fun insertAll(staffMembers: List<StaffMember>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfStaffMember.insert(_connection, staffMembers)
    }

    public override fun getAllStaff(): LiveData<List<StaffMember>> {
        val _sql: String = "SELECT * FROM staff_members"
        return __db.invalidationTracker.createLiveData(arrayOf("staff_members"), false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _result: MutableList<StaffMember> = mutableListOf()
                while (_stmt.step()) {
                    val _item: StaffMember
                    val _tmpRoomId: Int
                    _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId).toInt()
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpPosition: String?
                    if (_stmt.isNull(_columnIndexOfPosition)) {
                        _tmpPosition = null
                    } else {
                        _tmpPosition = _stmt.getText(_columnIndexOfPosition)
                    }
                    _item = StaffMember(_tmpRoomId,_tmpName,_tmpImageUrl,_tmpPosition)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteAllStaff(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM staff_members"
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
