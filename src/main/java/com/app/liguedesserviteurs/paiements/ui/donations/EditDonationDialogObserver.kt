/*
 * Binds an edit-donation dialog's views to three view-model streams, each collected in its own
 * coroutine launched in the caller's scope. Location pins drive the base-number field and, once
 * loaded, are stored on the dialog, passed to its search adapter and followed by prefillForm.
 * Exchange-rate results either hide the converted amount or ask the dialog to recompute it.
 * Submission status toggles the progress bar and inputs, shows a toast and, on success, dismisses
 * the dialog. The collectors run until the scope is cancelled, so calling observe twice on one
 * scope would handle every emission twice.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.util.Log
import android.view.View
import android.widget.Toast
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects the view model's location pins, exchange rates and submission status
 * for an EditDonationDialog and updates its views accordingly.
 */
internal class EditDonationDialogObserver(private val dialog: EditDonationDialog) {

    /**
     * Returns as soon as the three collectors are launched; they run concurrently, and nothing
     * orders their emissions relative to each other.
     */
    fun observe(scope: CoroutineScope) {
        scope.launch {
            // Uses collect rather than collectLatest, so each pin emission is handled to
            // completion, prefill included, before the next one is taken.
            dialog.viewModel.allLocationPins.collect { resource ->
                Log.d(dialog.TAG, "allLocationPins observed: $resource")
                when (resource) {
                    is Resource.Loading -> {
                        dialog.binding.tilBaseNumero.isEnabled = false
                        dialog.binding.tilBaseNumero.hint = "Loading bases..."
                        Log.d(dialog.TAG, "allLocationPins: Loading.")
                    }
                    is Resource.Success -> {
                        dialog.binding.tilBaseNumero.isEnabled = true
                        dialog.binding.tilBaseNumero.hint = dialog.getString(R.string.search_base)
                        // A Success with null data counts as an empty list, which leaves the field
                        // enabled but with the no-bases hint set below.
                        dialog.allPins = resource.data ?: emptyList()
                        dialog.setupBaseSearchAdapter(dialog.allPins)
                        // prefillForm runs after allPins and the adapter are set, so it sees the
                        // newly loaded pins; it runs again on every later Success.
                        dialog.prefillForm()
                        Log.d(dialog.TAG, "allLocationPins: Success, ${dialog.allPins.size} pins loaded.")
                        // Replaces the search hint set above when zero pins arrived, for example
                        // from a Success with null data.
                        if (dialog.allPins.isEmpty()) {
                            dialog.binding.tilBaseNumero.hint = "No bases found"
                            Log.d(dialog.TAG, "allLocationPins: No bases found.")
                        }
                    }
                    is Resource.Error -> {
                        dialog.binding.tilBaseNumero.hint = "Error loading bases"
                        // The field stays disabled after an error until a later Success enables it
                        // again.
                        dialog.binding.tilBaseNumero.isEnabled = false
                        Toast.makeText(dialog.context, resource.message, Toast.LENGTH_LONG).show()
                        Log.e(dialog.TAG, "allLocationPins: Error: ${resource.message}")
                    }
                }
            }
        }
        scope.launch {
            dialog.viewModel.exchangeRates.collectLatest { resource ->
                Log.d(dialog.TAG, "exchangeRates observed: $resource")
                when (resource) {
                    is Resource.Loading -> {
                        dialog.binding.tvConvertedAmount.visibility = View.GONE
                        Log.d(dialog.TAG, "exchangeRates: Loading. Hiding converted amount.")
                    }
                    is Resource.Success -> {
                        Log.d(dialog.TAG, "exchangeRates: Success. Triggering convertAndDisplayAmount.")
                        // Conversion is attempted only when rates are in Success; Loading and
                        // Error hide the converted amount rather than leave the previous value
                        // visible.
                        dialog.convertAndDisplayAmount()
                    }
                    is Resource.Error -> {
                        dialog.binding.tvConvertedAmount.visibility = View.GONE
                        Log.e(dialog.TAG, "exchangeRates: Error: ${resource.message}. Hiding converted amount.")
                    }
                }
            }
        }
        scope.launch {
            dialog.viewModel.submissionStatus.collectLatest { resource: Resource<DonationReport>? ->
                Log.d(dialog.TAG, "submissionStatus observed: $resource")
                // Set before the when, so every emission, including null and Error, hides the bar
                // and enables the inputs unless the state is Loading.
                dialog.binding.progressBar.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
                dialog.setInputsEnabled(resource !is Resource.Loading)

                when (resource) {
                    is Resource.Success -> {
                        Toast.makeText(dialog.context, "Donation updated successfully!", Toast.LENGTH_LONG).show()
                        Log.d(dialog.TAG, "submissionStatus: Success. Donation updated.")
                        // Success and Error both clear the view model's status after their toast;
                        // on Success the clear comes before dismiss.
                        dialog.viewModel.clearSubmissionStatus()
                        dialog.dismiss()
                    }
                    is Resource.Error -> {
                        Toast.makeText(dialog.context, "Error updating: ${resource.message}", Toast.LENGTH_LONG).show()
                        Log.e(dialog.TAG, "submissionStatus: Error: ${resource.message}")
                        dialog.viewModel.clearSubmissionStatus()
                    }
                    is Resource.Loading -> {
                        // Progress bar is already visible
                    }
                    // A null status needs nothing beyond the progress bar and input reset above.
                    null -> Unit
                }
            }
        }
    }
}
