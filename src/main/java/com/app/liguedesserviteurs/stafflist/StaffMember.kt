package com.app.liguedesserviteurs.stafflist

/**
 * roomId defaults to 0; imageUrl and position may be null.
 */
data class StaffMember(
    var roomId: Int =  0,
    val name: String,
    val imageUrl: String?,
    val position: String?
)
