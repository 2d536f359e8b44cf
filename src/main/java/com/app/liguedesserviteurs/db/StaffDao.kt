/*
 * Declares the Room operations on the staff_members table: replace-on-conflict bulk insert, every
 * row observed as LiveData, and deleting all rows.
 */
package com.app.liguedesserviteurs.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.app.liguedesserviteurs.stafflist.StaffMember

@Dao
interface StaffDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(staffMembers: List<StaffMember>)

    @Query("SELECT * FROM staff_members")
    fun getAllStaff(): LiveData<List<StaffMember>>

    @Query("DELETE FROM staff_members")
    suspend fun deleteAllStaff()
}
