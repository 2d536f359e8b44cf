/*
 * Handles the outcome of a meeting-report update on MeetingsViewModel: it publishes the result,
 * and on success reloads both report lists.
 */
package com.app.liguedesserviteurs.meeting

import android.util.Log
import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource

fun MeetingsViewModel.onUpdateMeetingReportResult(result: Resource<MeetingReport>) {
        // The status is set before any refresh starts and for every Resource case, so observers
        // see the outcome even when it is neither success nor error.
        _submissionStatus.value = result
        if (result is Resource.Success) {
            Log.d(TAG, "updateMeetingReport: Report updated successfully. Refreshing lists.")
            fetchMyMeetingReports() // Refresh the user's list
            fetchAllMeetingReportsGroupedByBase() // Refresh the admin's grouped view
        } else if (result is Resource.Error) {
            Log.e(TAG, "updateMeetingReport: Error updating report via repository: ${result.message}", result.exception)
        }
    }
