package com.app.liguedesserviteurs.home

import android.util.Log

suspend fun swipeRefreshSliderImages(fragment: AccueilFragment) {
    Log.d(fragment.TAG, "Swipe refresh coroutine launched.")

    try {
        // Utiliser fetchAndSyncAllSliderImagesFromServer
        fragment.imageUploadViewModel.fetchAndSyncAllSliderImagesFromServer()
        Log.d(fragment.TAG, "Synchronisation des données (slider images) terminée.")

    } catch (e: Exception) {

        Log.e(fragment.TAG, "Erreur durant l'actualisation des images du slider.", e)
    } finally {
        // Runs after success or any error, so the refresh spinner always stops. The check skips
        // resetting a layout that is already idle.
        if (fragment.swipeRefreshLayout.isRefreshing) {
            fragment.swipeRefreshLayout.isRefreshing = false
        }
        Log.d(fragment.TAG, "Actualisation des images du slider terminée.")

    }
}
