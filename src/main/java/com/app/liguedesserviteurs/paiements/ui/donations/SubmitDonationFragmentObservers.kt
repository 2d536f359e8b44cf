/*
 * Launches three coroutines in the caller's scope, each collecting one view-model flow and
 * mirroring its Resource state onto the fragment's binding. The location pins fill
 * fragment.allPins and decide whether the base field can be used. Exchange rates either trigger
 * the amount conversion or hide the converted amount. Submission status drives the progress bar,
 * input enablement, toasts and leaving the screen. All three share the fragment's binding and view
 * model and run independently, so their updates can interleave in any order.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.util.Log
import android.view.View
import android.widget.Toast
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Collects the view model's flows in parallel and reflects their state in the fragment's UI. */
internal fun CoroutineScope.observeSubmitDonationFlows(fragment: SubmitDonationFragment) {
    launch {
        fragment.viewModel.allLocationPins.collectLatest { resource ->
            Log.d(fragment.TAG, "allLocationPins observed: $resource")
            when (resource) {
                is Resource.Loading -> {
                    // While pins load, the base field is disabled so no base can be chosen before
                    // the list exists.
                    fragment.binding.tilBaseNumero.hint = "Loading bases..."
                    fragment.binding.actvBaseNumero.isEnabled = false
                    Log.d(fragment.TAG, "allLocationPins: Loading.")
                }
                is Resource.Success -> {
                    fragment.binding.tilBaseNumero.hint = fragment.getString(R.string.search_base)
                    fragment.binding.actvBaseNumero.isEnabled = true
                    // A Success with null data becomes an empty list, so allPins is never null
                    // here and the empty-list check below still applies.
                    fragment.allPins = resource.data ?: emptyList()
                    Log.d(
                        fragment.TAG,
                        "allLocationPins: Success, ${fragment.allPins.size} pins loaded."
                    )
                    // An empty list replaces the search hint set above but leaves the field
                    // enabled.
                    if (fragment.allPins.isEmpty()) {
                        fragment.binding.tilBaseNumero.hint = "No bases found"
                        Log.d(fragment.TAG, "allLocationPins: No bases found.")
                    }
                }
                is Resource.Error -> {
                    fragment.binding.tilBaseNumero.hint = "Error loading bases"
                    fragment.binding.actvBaseNumero.isEnabled = false
                    Log.e(fragment.TAG, "allLocationPins: Error: ${resource.message}")
                }
            }
        }
    }

    launch {
        fragment.viewModel.exchangeRates.collectLatest { resource ->
            Log.d(fragment.TAG, "exchangeRates observed: $resource")
            when (resource) {
                is Resource.Success -> {
                    Log.d(fragment.TAG, "exchangeRates: Success. Triggering convertAndDisplayAmount.")
                    // Every successful emission re-runs the conversion, so the shown amount
                    // follows the latest rates.
                    fragment.convertAndDisplayAmount()
                }
                is Resource.Error -> {
                    // The converted amount is hidden on Error and Loading; whether it shows on
                    // Success is left to convertAndDisplayAmount.
                    fragment.binding.tvConvertedAmount.visibility = View.GONE
                    Log.e(
                        fragment.TAG,
                        "exchangeRates: Error: ${resource.message}. Hiding converted amount."
                    )
                }
                is Resource.Loading -> {
                    fragment.binding.tvConvertedAmount.visibility = View.GONE
                    Log.d(fragment.TAG, "exchangeRates: Loading. Hiding converted amount.")
                }
            }
        }
    }

    launch {
        fragment.viewModel.submissionStatus.collectLatest { resource ->
            Log.d(fragment.TAG, "submissionStatus observed: $resource")
            // For example, Loading shows the bar and disables inputs, while Success, Error or any
            // other state hides the bar and re-enables them.
            fragment.binding.progressBar.visibility =
                if (resource is Resource.Loading) View.VISIBLE else View.GONE
            fragment.setInputsEnabled(resource !is Resource.Loading)

            // Loading needs no case here because the progress bar and inputs were already set
            // above.
            when (resource) {
                is Resource.Success -> {
                    Toast.makeText(
                        fragment.context,
                        "Donation submitted successfully!",
                        Toast.LENGTH_LONG
                    ).show()
                    Log.d(fragment.TAG, "submissionStatus: Success. Donation submitted.")
                    // Both Success and Error call clearSubmissionStatus after reporting; on
                    // Success this happens before navigating back.
                    fragment.viewModel.clearSubmissionStatus()
                    // Leaves the screen through the activity's back dispatcher once the donation
                    // is accepted.
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                is Resource.Error -> {
                    Toast.makeText(
                        fragment.context,
                        "Error: ${resource.message}",
                        Toast.LENGTH_LONG
                    ).show()
                    Log.e(fragment.TAG, "submissionStatus: Error: ${resource.message}")
                    fragment.viewModel.clearSubmissionStatus()
                }
                else -> Unit
            }
        }
    }
}
