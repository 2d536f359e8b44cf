package com.app.liguedesserviteurs.meeting

import android.util.Log
import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource

/**
 * Handles the result of a meeting report submission operation.
 *
 * This class is responsible for processing the [Resource] returned from the
 * repository's submission call. It updates the LiveData
 * related to the submission status and triggers data refreshes upon success.
 *
 * @property viewModel The MeetingsViewModel instance, used to update the _submissionStatus LiveData
 *                     and to refresh the user's reports and the reports grouped by base.
 */
internal class SubmissionResultHandler(private val viewModel: MeetingsViewModel) {

    /**
     * Processes the result of a meeting report submission.
     *
     * @param result The [Resource] emitted by the repository, containing a [MeetingReport]
     *               on success, or error/loading states.
     */
    fun handle(result: Resource<MeetingReport>) {
        // Update the LiveData that tracks the submission status immediately.
        viewModel._submissionStatus.value = result

        // If the submission was successful, refresh the relevant data lists.
        when (result) {
            is Resource.Success -> {
                // A new report belongs in both the user's list and the grouped list, so both are
                // reloaded, and only on success.
                Log.d(viewModel.TAG, "submitMeetingReport: Report submitted successfully. Refreshing lists.")
                viewModel.fetchMyMeetingReports()
                viewModel.fetchAllMeetingReportsGroupedByBase()
            }
            is Resource.Error -> {
                // The lists are left as they were on error. The status set above already carries
                // the error to observers.
                Log.e(viewModel.TAG, "submitMeetingReport: Error submitting report via repository: ${result.message}", result.exception)
            }
            is Resource.Loading -> { }
        }
    }
}
