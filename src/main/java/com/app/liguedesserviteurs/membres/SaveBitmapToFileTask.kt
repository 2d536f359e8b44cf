/*
 * Saves a bitmap from the member edit screen as a JPEG in the app cache and returns a content Uri
 * for it through FileProvider, using the authority packageName plus ".provider". On failure it
 * logs, makes its UI calls on the main thread, and returns null.
 */
package com.app.liguedesserviteurs.membres

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditMemberFragment.saveBitmapToFileTask(fileNamePrefix: String, bitmap: Bitmap): Uri? {
    return try {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // Names follow "<prefix>_yyyyMMdd_HHmmss.jpg", so two saves with one prefix in the same
        // second write to the same file.
        val imageFileName = "${fileNamePrefix}_${timeStamp}.jpg"

        // Get the CACHE directory
        val storageDir = requireContext().cacheDir

        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                Log.e(TAG, "Failed to create CACHE directory for saving image.")
                withContext(Dispatchers.Main) {
                    showCacheDirError()
                }
                // Returns null from the whole function without reaching the catch block.
                return null
            }
        }

        val imageFile = File(storageDir, imageFileName)

        // Uses quality 80; use closes the stream even if compress throws.
        FileOutputStream(imageFile).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
        }

        Log.d(TAG, "Processed image saved to cache: ${imageFile.absolutePath}")
        FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().packageName}.provider",
            imageFile
        )
    } catch (e: Exception) {
        Log.e(TAG, "Error saving bitmap to file: ${e.message}", e)
        withContext(Dispatchers.Main) {
            showSaveFailureToast()
        }
        null
    }
}
