package com.app.liguedesserviteurs.membres

import android.graphics.Bitmap
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Detection failure still saves the downsized image, so the user keeps a usable picture.
 */
suspend fun handleFaceDetectionFailure(fragment: ImageEnlargerDialogFragment, e: Exception, downsizedBitmap: Bitmap) {
    Log.e(fragment.TAG, "Face detection failed during cropping. Saving downsized image.", e)
    val finalImageUri = fragment.saveBitmapToFile(downsizedBitmap, "downsized_image_fd_fail")
    withContext(Dispatchers.Main) {
        handleFaceDetectionFailureUi(fragment, finalImageUri)
    }
}
