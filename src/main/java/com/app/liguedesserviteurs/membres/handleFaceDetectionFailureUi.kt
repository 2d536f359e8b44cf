/*
 * Updates the dialog after face detection fails. A non-null fallback URI is stored as both upload
 * and display image, with a toast saying the image was only resized; a null URI shows an error.
 */
package com.app.liguedesserviteurs.membres

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.app.liguedesserviteurs.R

fun handleFaceDetectionFailureUi(fragment: ImageEnlargerDialogFragment, finalImageUri: Uri?) {
    if (fragment.isAdded && fragment.context != null) {
        if (finalImageUri != null) {
            fragment.imageToUploadUri = finalImageUri
            fragment.currentImageUri = finalImageUri
            fragment.loadImage(fragment.currentImageUri)
            // Set to true just as after a real crop, so isCropped alone does not tell a resized
            // image from a face crop.
            fragment.isCropped = true
            fragment.cropSaveButton.text = fragment.getString(R.string.save)
            Toast.makeText(
                fragment.context,
                "Recadrage automatique impossible, image redimensionnée.",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            fragment.showError("Échec du traitement de l'image après détection de visage.")
        }
        // Restored on both branches so the dialog never stays busy.
        fragment.progressBar.visibility = View.GONE
        fragment.setButtonsEnabled(true)
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping UI update after face detection failure.")
    }
}
