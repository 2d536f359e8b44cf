package com.app.liguedesserviteurs.meeting

import android.util.Log
import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource

/**
 * Handles the processing of all meeting reports fetched from the repository.
 *
 * This class takes the raw list of meeting reports, groups them by base number,
 * sorts the reports within each group by creation date (descending),
 * and then sorts the groups themselves alphabetically by base number.
 *
 * @property viewModel The MeetingsViewModel instance, used to update LiveData.
 */
internal class AllReportsGroupingHandler(private val viewModel: MeetingsViewModel) {

    /**
     * Processes the resource containing a list of all meeting reports.
     * Updates the LiveData for all reports grouped by base.
     *
     * @param resource The [Resource] emitted by the repository.
     */
    fun handle(resource: Resource<List<MeetingReport>>) {
        when (resource) {
            is Resource.Success -> {
                // A success with null data counts as no reports, which yields zero groups rather
                // than a failure.
                val allReports = resource.data ?: emptyList()
                // Reports with a null base share one "N/A" group, which is sorted among the other
                // keys rather than placed last. Within a group, a null createdAt counts as 0, so
                // undated reports come last.
                val groupedReports = allReports
                    .groupBy { it.baseNumero ?: "N/A" } // Group by base number, use "N/A" if null
                    .mapValues { entry ->
                        // Sort reports within each base by createdAt in descending order
                        entry.value.sortedByDescending { report -> report.createdAt ?: 0L }
                    }
                    .toList() // Convert map to list of Pair<String, List<MeetingReport>>
                    .sortedBy { pair -> pair.first } // Sort groups by base number (pair.first)

                viewModel._allBaseReportsSource.value = groupedReports
                Log.d(viewModel.TAG, "fetchAllMeetingReportsGroupedByBase: Successfully loaded and grouped ${allReports.size} reports into ${groupedReports.size} bases.")
            }
            is Resource.Error -> {
                // An error clears the groups so earlier data is not shown as current.
                viewModel._allBaseReportsSource.value = emptyList()
                Log.e(viewModel.TAG, "fetchAllMeetingReportsGroupedByBase: Error fetching all meeting reports: ${resource.message}")
            }
            is Resource.Loading -> {
                // Loading leaves the previous groups in place until a result arrives.
                Log.d(viewModel.TAG, "fetchAllMeetingReportsGroupedByBase: Loading all meeting reports.")
            }
        }
    }
}
