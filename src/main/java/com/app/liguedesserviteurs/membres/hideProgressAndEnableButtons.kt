/*
 * Ends the gallery-save busy state by hiding the progress bar and re-enabling the buttons. If the
 * fragment is detached, it only logs a warning.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log
import android.view.View

internal fun hideProgressAndEnableButtons(fragment: ImageEnlargerDialogFragment) {
    if (fragment.isAdded && fragment.context != null) {
        fragment.progressBar.visibility = View.GONE
        fragment.setButtonsEnabled(true)
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping final UI update for gallery save.")
    }
}
