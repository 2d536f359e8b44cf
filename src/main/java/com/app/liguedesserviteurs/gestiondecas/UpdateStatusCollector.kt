package com.app.liguedesserviteurs.gestiondecas

import android.util.Log
import android.view.View
import android.widget.Toast
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import kotlinx.coroutines.flow.collectLatest

/**
 * Collecte le flow `updateStatus` du ViewModel et associe les retours
 * (`Success`, `Error`) à un Toast. Le re-render de l'UI se fait depuis
 * [AllCaseReportsCollector].
 */
internal class UpdateStatusCollector(
    private val fragment: CaseDetailFragment
) {

    suspend fun collect() {
        fragment.viewModel.updateStatus.collectLatest { resource ->
            // The edit dialog, while it is open over this screen, takes the result of its own edit.
            if (fragment.parentFragmentManager.findFragmentByTag("EditCaseDialog") != null) return@collectLatest
            Log.d(fragment.TAG, "observeViewModel: updateStatus collected: ${resource?.javaClass?.simpleName ?: "null"}.")
            // Success, Error and null all hide the bar; only Loading shows it. This can hide the
            // bar while another collector's load is still running.
            fragment.binding.progressBarDetail.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
            // La MAJ de l'UI est faite par AllCaseReportsCollector.
            when (resource) {
                is Resource.Success -> {
                    Log.d(fragment.TAG, "observeViewModel: updateStatus Success. Message: ${resource.data?.id}.")
                    Toast.makeText(fragment.context, fragment.getString(R.string.status_update_success), Toast.LENGTH_SHORT).show()
                    // Reset only after the toast so that a later collection does not toast this
                    // result again.
                    fragment.viewModel.clearUpdateStatus() // Effacer l'état après traitement
                }
                is Resource.Error -> {
                    Log.e(fragment.TAG, "observeViewModel: updateStatus Error: ${resource.message}.", resource.exception)
                    // A null message appears as the text null in this template.
                    Toast.makeText(fragment.context, "Erreur: ${resource.message}", Toast.LENGTH_LONG).show()
                    // Effacer l'erreur après traitement
                    fragment.viewModel.clearUpdateStatus()
                }
                else -> { /* Loading ou null : géré par l'indicateur de chargement ci-dessus */ }
            }
        }
    }
}
