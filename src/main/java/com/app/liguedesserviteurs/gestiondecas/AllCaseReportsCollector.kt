package com.app.liguedesserviteurs.gestiondecas

import android.util.Log
import android.view.View
import android.widget.Toast
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import kotlinx.coroutines.flow.collectLatest

/**
 * Collecte le flow `allCaseReports` du ViewModel et met à jour l'UI en
 * rechargeant le [CaseReport] courant si la liste contient une version
 * différente.
 *
 * Cas gérés :
 * - **Loading** : affiche la progress bar si le rapport n'était pas encore chargé.
 * - **Success** : recherche le rapport par id et l'affiche ; si introuvable
 *   alors qu'un rapport initial existait, pop back stack.
 * - **Error (initial load)** : toast + pop back stack.
 * - **Error (refresh background)** : toast non-bloquant, l'UI reste sur les
 *   données déjà affichées.
 */
internal class AllCaseReportsCollector(
    private val fragment: CaseDetailFragment
) {

    suspend fun collect() {
        // collectLatest cancels an unfinished block when a newer value arrives; this block has no
        // suspension point, so each emission is handled fully.
        fragment.viewModel.allCaseReports.collectLatest { resource ->
            Log.d(fragment.TAG, "observeViewModel: allCaseReports collected: ${resource.javaClass.simpleName}. Data: ${resource.data?.size ?: "N/A"}, Message: ${resource.message}.")

            // The bar shows only while nothing is displayed yet, so a background refresh leaves
            // the details visible. The update and delete collectors set the same bar, and the
            // latest emission from any of them wins.
            fragment.binding.progressBarDetail.visibility = if (resource is Resource.Loading && fragment.currentCaseReport == null) View.VISIBLE else View.GONE
            Log.d(fragment.TAG, "observeViewModel: ProgressBar visibility set to ${fragment.binding.progressBarDetail.visibility == View.VISIBLE} (Resource is Loading: ${resource is Resource.Loading}, currentCaseReport is null: ${fragment.currentCaseReport == null}).")

            when (resource) {
                is Resource.Success -> {
                    // Matched by the id of the initial argument, not of the report currently
                    // displayed.
                    val updatedReport = resource.data?.find { it.id == fragment.caseReport?.id }

                    // Seulement rerendre l'UI si :
                    // 1. Un rapport est trouvé dans la liste chargée.
                    // 2. Le rapport trouvé est différent du rapport actuellement affiché
                    //    (currentCaseReport).
                    if (updatedReport != null) {
                        // Compared with equals, so an identical report in a new list causes no
                        // re-render.
                        if (updatedReport != fragment.currentCaseReport) {
                            // Assigned before rendering so the next emission is compared against
                            // this version.
                            Log.d(fragment.TAG, "observeViewModel: allCaseReports Success. Found updated report for ID ${updatedReport.id}. Updating fragment UI.")
                            // Mettre à jour le rapport courant géré par le fragment
                            fragment.currentCaseReport = updatedReport
                            // Mettre à jour l'interface
                            fragment.displayCaseDetails(updatedReport)
                            fragment.controlAdminActionsVisibility(updatedReport) // Contrôler la visibilité des actions de nouveau
                        } else {
                            Log.d(fragment.TAG, "observeViewModel: allCaseReports Success. Report already displayed is up-to-date for ID ${updatedReport.id}.")
                            // Le rapport trouvé est le même que celui actuellement affiché, ne rien faire.
                        }
                    } else {
                        // Le rapport fourni initialement n'a pas été trouvé dans la liste rafraîchie (supprimé ?).
                        if (fragment.caseReport != null) { // Afficher le toast/pop seulement si l'argument initial n'était pas nul.
                            Log.w(fragment.TAG, "observeViewModel: Case report with ID ${fragment.caseReport?.id} was not found in allCaseReports after fetch. It might have been deleted. Popping back stack.")
                            Toast.makeText(fragment.context, fragment.getString(R.string.case_report_not_found), Toast.LENGTH_SHORT).show()
                            // A successful list without the initial report means it no longer
                            // exists, so the screen is left.
                            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                        } else { // L'argument initial était lui-même nul, rien à mettre à jour.
                            Log.d(fragment.TAG, "observeViewModel: allCaseReports Success. Initial caseReport was null, and no report found in list. No update needed.")
                        }
                    }
                }
                is Resource.Error -> {
                    // Gérer les erreurs différemment selon si nous avons déjà un rapport affiché
                    if (fragment.currentCaseReport == null) { // C'était le chargement initial
                        // With no report shown yet, a failed load leaves nothing to display, so
                        // the screen is closed.
                        Log.e(fragment.TAG, "observeViewModel: allCaseReports Error (initial load failed): ${resource.message}.", resource.exception)
                        Toast.makeText(fragment.context, "Erreur: ${resource.message}", Toast.LENGTH_LONG).show()
                        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                    } else { // C'était un rafraîchissement en arrière-plan
                        Log.w(fragment.TAG, "observeViewModel: allCaseReports Error (background fetch): ${resource.message}.", resource.exception)
                        // Background failures keep the displayed report; a null message is passed
                        // as an empty string.
                        Toast.makeText(fragment.context, fragment.getString(R.string.error_updating_cases, resource.message ?: ""), Toast.LENGTH_SHORT).show()
                    }
                }
                is Resource.Loading -> {
                    // L'indicateur de chargement est déjà géré ci-dessus.
                    Log.d(fragment.TAG, "observeViewModel: allCaseReports Loading.")
                }
            }
        }
    }
}
