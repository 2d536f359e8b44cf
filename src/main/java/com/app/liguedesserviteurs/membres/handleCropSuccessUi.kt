/*
 * Applies a finished crop to the dialog. A non-null URI becomes both the upload target and the
 * displayed image and marks the dialog cropped, while a null URI shows an error.
 */
package com.app.liguedesserviteurs.membres

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.app.liguedesserviteurs.R

fun handleCropSuccessUi(fragment: ImageEnlargerDialogFragment, finalImageUri: Uri?) {
    // Checked first because getString and Toast need an attached context.
    if (fragment.isAdded && fragment.context != null) {
        if (finalImageUri != null) {
            fragment.imageToUploadUri = finalImageUri
            fragment.currentImageUri = finalImageUri
            fragment.loadImage(fragment.currentImageUri)
            fragment.isCropped = true
            fragment.cropSaveButton.text = fragment.getString(R.string.save)
            Toast.makeText(
                fragment.context,
                "Image recadrée avec succès!",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            fragment.showError("Échec du recadrage de l'image.")
        }
        // Runs after both branches, so the progress bar is hidden and the buttons come back
        // whether the crop succeeded or not.
        fragment.progressBar.visibility = View.GONE
        fragment.setButtonsEnabled(true)
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping UI update after crop success.")
    }
}
