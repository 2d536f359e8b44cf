/*
 * Chooses what to save after face detection: a passport-size crop around the first face when
 * cropping succeeds, otherwise the downsized bitmap. The file prefix records which one was saved,
 * and the resulting URI goes to handleProcessedImage on the main thread.
 */
package com.app.liguedesserviteurs.membres

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.google.mlkit.vision.face.Face
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun EditMemberFragment.processImageAndSetForUploadFaces(downsizedBitmap: Bitmap, faces: List<Face>?) {
    var bitmapToSave = downsizedBitmap
    var fileNamePrefix = "processed_image"
    if (faces!!.isNotEmpty()) {
        // When several faces are found, only the first is used.
        val firstFace = faces[0]
        val croppedBitmap = cropToPassportSize(downsizedBitmap, firstFace.boundingBox)
        if (croppedBitmap != null) {
            bitmapToSave = croppedBitmap
            fileNamePrefix = "passport_cropped"
        } else {
            Log.w(TAG, "Cropping failed, using downsized image.")
        }
    } else {
        Log.w(TAG, "No face detected, using downsized image.")
    }
    val finalImageUri: Uri? = saveBitmapToFile(bitmapToSave, fileNamePrefix)
    withContext(Dispatchers.Main) {
        handleProcessedImage(finalImageUri)
    }
}
