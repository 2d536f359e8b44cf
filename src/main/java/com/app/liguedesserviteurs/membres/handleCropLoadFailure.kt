/*
 * Shows a load failure on the attached dialog, hides the progress bar and re-enables buttons, or
 * only logs a warning once detached.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log
import android.view.View

fun handleCropLoadFailure(fragment: ImageEnlargerDialogFragment) {
    if (fragment.isAdded && fragment.context != null) {
        fragment.showError("Échec du chargement de l'image pour le recadrage.")
        fragment.progressBar.visibility = View.GONE
        fragment.setButtonsEnabled(true)
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping error display for bitmap load.")
    }
}
