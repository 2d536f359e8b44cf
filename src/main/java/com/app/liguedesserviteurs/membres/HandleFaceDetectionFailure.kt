/*
 * Fallbacks for failed face detection: each logs the error, saves the uncropped downsized bitmap
 * under a failure prefix, then switches to the main thread to pass the saved URI to the UI
 * handler.
 */
package com.app.liguedesserviteurs.membres

import android.graphics.Bitmap
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun EditMemberFragment.handleFaceDetectionFailure(e: Exception, downsizedBitmap: Bitmap) {
    Log.e(TAG, "Face detection failed. Saving downsized image.", e)
    val finalImageUri = saveBitmapToFile(downsizedBitmap, "downsized_image_fd_fail")
    withContext(Dispatchers.Main) {
        handleProcessedImage(finalImageUri)
    }
}

/**
 * Counterpart for the enlarger dialog, which reaches TAG and saveBitmapToFile through the fragment
 * argument.
 */
suspend fun handleFaceDetectionFailure(fragment: ImageEnlargerDialogFragment, e: Exception, downsizedBitmap: Bitmap) {
    Log.e(fragment.TAG, "Face detection failed during cropping. Saving downsized image.", e)
    val finalImageUri = fragment.saveBitmapToFile(downsizedBitmap, "downsized_image_fd_fail")
    withContext(Dispatchers.Main) {
        handleFaceDetectionFailureUi(fragment, finalImageUri)
    }
}
