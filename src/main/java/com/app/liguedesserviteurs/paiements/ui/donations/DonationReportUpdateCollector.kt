/*
 * Publishes each update result to the view model's submission status, then reloads all data on
 * success or logs the message and exception on error.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.util.Log
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource

class DonationReportUpdateCollector(private val viewModel: DonationsViewModel) {
    suspend fun collect(result: Resource<DonationReport>) {
        Log.d(viewModel.TAG,"updateDonationReport: Collected update result: $result")
        // Set for every result, not only success or error, so observers of the submission status
        // see each state.
        viewModel._submissionStatus.value = result
        if (result is Resource.Success) {
            Log.d(viewModel.TAG,"updateDonationReport: Report updated successfully. Triggering initial load.")
            // Reload all data by calling the dedicated initial load function
            viewModel.triggerInitialLoad()
        } else if (result is Resource.Error) {
            Log.e(viewModel.TAG,"updateDonationReport: Error updating report: ${result.message}", result.exception)
        }
    }
}
