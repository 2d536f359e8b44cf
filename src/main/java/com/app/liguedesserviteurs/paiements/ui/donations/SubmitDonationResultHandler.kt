/*
 * Publishes each donation submission result to the view model's status, and reloads data through
 * triggerInitialLoad when the submission succeeds.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.util.Log

import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource

internal class SubmitDonationResultHandler(private val model: DonationsViewModel) {
    suspend operator fun invoke(result: Resource<DonationReport>) {
        Log.d(model.TAG, "submitDonation: Collected submission result: $result")
        // The status is set before the reload starts. Loading and other results are stored too,
        // but they trigger nothing further.
        model._submissionStatus.value = result
        if (result is Resource.Success) {
            Log.d(model.TAG, "submitDonation: Donation submitted successfully. Triggering initial load.")
            model.triggerInitialLoad()
        } else if (result is Resource.Error) {
            Log.e(model.TAG, "submitDonation: Error submitting donation: ${result.message}", result.exception)
        }
    }
}
