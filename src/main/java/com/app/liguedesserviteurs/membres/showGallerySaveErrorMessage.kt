/*
 * Reports a failed gallery save through the fragment's showError and appends the exception's
 * localized message. A detached fragment only gets a warning log.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log

internal fun showGallerySaveErrorMessage(
    fragment: ImageEnlargerDialogFragment,
    e: Exception
) {
    if (fragment.isAdded && fragment.context != null) {
        fragment.showError("Erreur lors de l'enregistrement de l'image dans la galerie: ${e.localizedMessage}")
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping error display for gallery save.")
    }
}
