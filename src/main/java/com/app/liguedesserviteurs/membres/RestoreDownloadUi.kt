/*
 * Returns the dialog to its idle state after a download attempt by hiding the progress bar,
 * re-enabling the buttons, and resetting the crop flag and button label.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log
import android.view.View
import com.app.liguedesserviteurs.R

internal fun restoreDownloadUi(fragment: ImageEnlargerDialogFragment) {
    if (fragment.isAdded && fragment.context != null) {
        fragment.progressBar.visibility = View.GONE
        fragment.setButtonsEnabled(true)
        fragment.isCropped = false
        fragment.cropSaveButton.text = fragment.getString(R.string.crop_passport)
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping final UI update for local download.")
    }
}
