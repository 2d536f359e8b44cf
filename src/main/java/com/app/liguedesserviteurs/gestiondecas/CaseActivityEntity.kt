package com.app.liguedesserviteurs.gestiondecas

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable so whole entries can be put in an Intent or Bundle; the SerializedName keys must
 * match the JSON field names for Gson to fill each property.
 */
@Entity(tableName = "case_activities")
data class CaseActivityEntity(
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("case_report_id") // ID of the case this activity belongs to
    val caseReportId: String,

    @SerializedName("action_type") // e.g., "Case Created", "Case Approved"
    val actionType: String,

    @SerializedName("action_details") // General description of the action or summary
    val actionDetails: String,

    @SerializedName("performed_by_user_id")
    val performedByUserId: String, // ID of the user who performed the action

    @SerializedName("performed_by_user_name")
    val performedByUserName: String, // Display name of the user

    @SerializedName("timestamp")
    val timestamp: Long, // Milliseconds since epoch

    @SerializedName("old_status")
    val oldStatus: String? = null, // Status before a status change

    @SerializedName("new_status")
    val newStatus: String? = null, // Status after a status change

    @SerializedName("private_notes")
    val privateNotes: String? = null, // Stores private notes content

    @SerializedName("public_notes")
    val publicNotes: String? = null, // Stores public notes content

    @SerializedName("reject_notes")
    val rejectNotes: String? = null, // Stores reject reason specifically

    @SerializedName("solve_notes")
    val solveNotes: String? = null, // Stores solve notes specifically

    @SerializedName("is_public")
    val isPublicNote: Boolean? = null // Indicates if the note was public (true) or private (false)
) : Serializable {
    // The adapter matches actionType against these exact strings, so renaming a value sends stored
    // entries to its fallback, which shows the raw text.
    companion object {
        // Action types
        const val ACTION_CASE_CREATED = "Case Created"
        /**
         * Displayed with the same text as ACTION_CASE_CREATED.
         */
        const val ACTION_CASE_CREATED_OFFLINE = "Case Created (Offline)"
        const val ACTION_CASE_DETAILS_UPDATED = "Case Details Updated"
        const val ACTION_STATUS_CHANGED_TO_VIEWED = "Status Changed to Viewed"
        const val ACTION_CASE_REJECTED = "Case Rejected"
        const val ACTION_CASE_APPROVED = "Case Approved"
        const val ACTION_PRIVATE_NOTE_ADDED = "Private Note Added"
        const val ACTION_PUBLIC_NOTE_ADDED = "Public Note Added"
        const val ACTION_MINOR_UPDATE = "Minor Update"

        /**
         * The only action type whose displayed text uses oldStatus and newStatus.
         */
        const val ACTION_GENERIC_STATUS_CHANGE = "Status Change"
        const val ACTION_GENERIC_NOTES_UPDATE = "Notes Update"
    }
}
