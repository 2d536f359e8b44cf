package com.app.liguedesserviteurs.meeting

import android.util.Log
import com.app.liguedesserviteurs.paiements.data.repository.Resource

/**
 * Handles the result of a meeting report deletion operation.
 *
 * @property viewModel The MeetingsViewModel instance, used to update the _deleteStatus LiveData
 *                     and to trigger data refreshes upon successful deletion.
 */
internal class DeleteMeetingReportResultHandler(private val viewModel: MeetingsViewModel) {

    /**
     * Processes the result of a meeting report deletion emitted by the repository.
     * Updates the view model's deletion status and triggers data refreshes on success.
     *
     * @param result The [Resource<Unit>] emitted by the repository.
     */
    fun handle(result: Resource<Unit>) {
        // Every state, Loading included, is published before branching, so observers see the
        // deletion outcome whether or not the refreshes below run.
        viewModel._deleteStatus.value = result
        when (result) {
            is Resource.Success -> {
                Log.d(viewModel.TAG, "deleteMeetingReport: Report deleted successfully. Refreshing lists.")
                // The deleted report may sit in both lists, so both are reloaded, and only after a
                // success.
                viewModel.fetchMyMeetingReports() // Refresh user's reports
                viewModel.fetchAllMeetingReportsGroupedByBase() // Refresh grouped list
            }
            is Resource.Error -> {
                Log.e(viewModel.TAG, "deleteMeetingReport: Error deleting report via repository: ${result.message}", result.exception)
            }
            is Resource.Loading -> { }
        }
    }
}
