/*
 * Chooses which bitmap to save. With at least one face, it tries a passport-size crop around the
 * first face's bounding box; with no faces, or when cropToPassportSize returns null, it keeps the
 * downsized bitmap. The result is saved with a prefix naming the path taken, then the UI is
 * updated on the main thread.
 */
package com.app.liguedesserviteurs.membres

import android.graphics.Bitmap
import android.util.Log
import com.google.mlkit.vision.face.Face
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun processCroppedImage(
    fragment: ImageEnlargerDialogFragment,
    downsizedBitmap: Bitmap,
    faces: List<Face>
) {
    var bitmapToSave = downsizedBitmap // Default to downsized if cropping fails
    var fileNamePrefix = "processed_image"

    if (faces.isNotEmpty()) {
        // Only the first detected face is used; any others are ignored.
        val face = faces[0]
        val boundingBox = face.boundingBox

        val croppedBitmap = fragment.cropToPassportSize(downsizedBitmap, boundingBox)
        if (croppedBitmap != null) {
            bitmapToSave = croppedBitmap
            fileNamePrefix = "passport_cropped"
        } else {
            Log.w(fragment.TAG, "Cropping failed, using downsized image.")
        }
    } else {
        Log.w(fragment.TAG, "No face detected, using downsized image.")
    }

    val finalImageUri = fragment.saveBitmapToFile(bitmapToSave, fileNamePrefix)
    // handleCropSuccessUi changes views, so it runs on the main dispatcher; a null URI from saving
    // reaches it and shows an error.
    withContext(Dispatchers.Main) {
        handleCropSuccessUi(fragment, finalImageUri)
    }
}
