package com.app.liguedesserviteurs.home

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

/**
 * Each emitted Unit is a refresh signal. The stats and top agents reload only after the slider
 * sync call returns, and a throw from it skips both.
 */
private class SliderRefreshCollector(private val fragment: AccueilFragment) : FlowCollector<Unit> {
    // Écouter le signal de rafraîchissement du ViewModel pour les sliders
    override suspend fun emit(value: Unit) {
        Log.i(fragment.TAG, "Refresh signal received from sliderRefreshViewModel. Re-fetching and syncing slider images.")
        // Action : recharger toutes les images du serveur

        fragment.imageUploadViewModel.fetchAndSyncAllSliderImagesFromServer()

        // S'assurer que les stats et le top agent sont aussi rafraîchis.
        Log.d(fragment.TAG, "Triggering fetchMemberStats() on refresh signal.")
        fragment.fetchMemberStats()
        Log.d(fragment.TAG, "Triggering accueilViewModel.loadTopAgentsForCurrentMonth() on refresh signal.")
        fragment.accueilViewModel.loadTopAgentsForCurrentMonth()
    }
}
