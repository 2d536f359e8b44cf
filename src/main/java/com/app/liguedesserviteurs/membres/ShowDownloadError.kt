/*
 * Shows the failure message and closes the dialog only while the fragment is still attached;
 * otherwise it just logs.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log

internal fun showDownloadError(fragment: ImageEnlargerDialogFragment, e: Exception) {
    if (fragment.isAdded && fragment.context != null) {
        fragment.showError("Impossible de charger l'image: ${e.localizedMessage}")
        fragment.dismiss()
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping error display for local download.")
    }
}
