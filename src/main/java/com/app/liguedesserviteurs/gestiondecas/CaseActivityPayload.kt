package com.app.liguedesserviteurs.gestiondecas

import com.google.gson.annotations.SerializedName

/**
 * Payload used to send an activity log entry to the backend.
 */
data class CaseActivityPayload(
    @SerializedName("case_report_id") val caseReportId: String,
    @SerializedName("action_type") val actionType: String,
    @SerializedName("action_details") val actionDetails: String,
    @SerializedName("performed_by_user_id") val performedByUserId: String,
    @SerializedName("performed_by_user_name") val performedByUserName: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("old_status") val oldStatus: String? = null,
    @SerializedName("new_status") val newStatus: String? = null,
        @SerializedName("private_notes") val privateNotes: String? = null,
        @SerializedName("public_notes") val publicNotes: String? = null,
        @SerializedName("reject_notes") val rejectNotes: String? = null,
        @SerializedName("solve_notes") val solveNotes: String? = null,
        @SerializedName("is_public") val isPublicNote: Boolean? = null
)
