/*
 * Reacts to each value of the ViewModel's delete status. Loading shows the detail progress bar.
 * Success shows a toast, clears the status and goes back. Error shows the message in a long toast
 * and clears the status. Any other value is only logged.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.util.Log
import android.view.View
import android.widget.Toast
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import kotlinx.coroutines.flow.collectLatest

/**
 * Collecte le flow `deleteStatus` du ViewModel et déclenche le retour
 * (`requireActivity().onBackPressedDispatcher.onBackPressed()`) sur
 * succès de suppression, ou affiche un toast d'erreur sinon.
 */
internal class DeleteStatusCollector(
    private val fragment: CaseDetailFragment
) {

    suspend fun collect() {
        // collectLatest cancels an unfinished block when a newer value arrives, but this block
        // never suspends, so each value is handled in full.
        fragment.viewModel.deleteStatus.collectLatest { resource ->
            Log.d(fragment.TAG, "observeViewModel: deleteStatus collected: ${resource?.javaClass?.simpleName ?: "null"}.")
            // Every state except Loading hides the progress bar, including null and the cleared
            // state.
            fragment.binding.progressBarDetail.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
            when (resource) {
                is Resource.Success -> {
                    Log.d(fragment.TAG, "observeViewModel: deleteStatus Success. Case deleted.")
                    Toast.makeText(fragment.context, fragment.getString(R.string.case_deleted_success), Toast.LENGTH_SHORT).show()
                    fragment.viewModel.clearDeleteStatus()
                    // Naviguer en arrière vers la liste après suppression
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                is Resource.Error -> {
                    Log.e(fragment.TAG, "observeViewModel: deleteStatus Error: ${resource.message}.", resource.exception)
                    Toast.makeText(fragment.context, "Erreur de suppression: ${resource.message}", Toast.LENGTH_LONG).show()
                    // On Error the screen stays open, unlike Success, which navigates back.
                    fragment.viewModel.clearDeleteStatus()
                }
                else -> Log.d(fragment.TAG, "observeViewModel: deleteStatus state: ${resource?.javaClass?.simpleName ?: "null"}.")
            }
        }
    }
}
