/*
 * Shows a cropping exception's message on the attached dialog and restores its idle controls; a
 * detached dialog only gets a logged warning.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log
import android.view.View

fun handleCropError(fragment: ImageEnlargerDialogFragment, e: Exception) {
    if (fragment.isAdded && fragment.context != null) {
        fragment.showError("Erreur lors du recadrage de l'image: ${e.localizedMessage}")
        fragment.progressBar.visibility = View.GONE
        fragment.setButtonsEnabled(true)
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping error display for cropping.")
    }
}
