package com.app.liguedesserviteurs.meeting

import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource

/**
 * Handles the result of a fetch operation for the current user's meeting reports.
 *
 * This class is responsible for taking the [Resource] containing a list of
 * [MeetingReport] objects (or an error/loading state) and updating the
 * corresponding LiveData in the [MeetingsViewModel].
 *
 * @property viewModel The MeetingsViewModel instance, used to update the _myMeetingReports LiveData.
 */
internal class MyReportsResultHandler(private val viewModel: MeetingsViewModel) {

    /**
     * Processes the result of an operation to fetch reports for the current user.
     *
     * @param resource The [Resource] emitted by the repository, containing a list of
     *                 [MeetingReport] on success, or error/loading states.
     */
    fun handle(resource: Resource<List<MeetingReport>>) {
        // Directly update the LiveData with the result from the repository.
        viewModel._myMeetingReports.value = resource
    }
}
