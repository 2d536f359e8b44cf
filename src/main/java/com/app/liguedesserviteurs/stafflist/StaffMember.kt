/*
 * Room row for one staff member; a roomId of 0 lets Room generate the key on insert.
 */
package com.app.liguedesserviteurs.stafflist

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "staff_members")
data class StaffMember(
    @PrimaryKey(autoGenerate = true) var roomId: Int =  0,
    val name: String,
    val imageUrl: String?,
    val position: String?
)
