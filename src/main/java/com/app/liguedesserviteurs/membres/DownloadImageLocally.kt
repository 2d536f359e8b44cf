/*
 * Downloads an image over HTTP into a temp file in the app cache, stores its FileProvider content
 * URI on the dialog fragment and reports the outcome on the main thread. Success goes to
 * handleLocalDownloadUi and any exception goes to showDownloadError. Every exit, including the
 * early return for a missing context, ends by disconnecting and calling restoreDownloadUi.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadImageLocally(fragment: ImageEnlargerDialogFragment, imageUrl: String) {
    var connection: HttpURLConnection? = null
    try {
        val url = URL(imageUrl)
        connection = url.openConnection() as HttpURLConnection
        // Both limits are 15000 ms, so a stalled connect or read fails after 15 seconds and ends
        // up in the catch block.
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.connect()

        // Any status other than 200, for example 404, becomes an IOException so the catch block
        // reports it.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            throw IOException("HTTP error code: ${connection.responseCode}")
        }

        val appContext = fragment.context?.applicationContext
        if (appContext == null) {
            Log.e(fragment.TAG, "Application context is null, cannot create temp file.")
            withContext(Dispatchers.Main) {
                showMissingContextError(fragment)
            }
            return
        }

        val cacheDir = appContext.cacheDir
        val tempFile = File.createTempFile("enlarged_img_", ".jpg", cacheDir)
        tempFile.deleteOnExit()

        connection.inputStream.use { input ->
            FileOutputStream(tempFile).use { output ->
                input.copyTo(output)
            }
        }

        // A zero-byte body counts as a failure, so an empty response never becomes the fragment's
        // image.
        if (tempFile.exists() && tempFile.length() > 0) {
            val authority = "${appContext.packageName}.provider"
            val uri = FileProvider.getUriForFile(appContext, authority, tempFile)
            // Both fields get the same URI, so the displayed image and the image to upload start
            // out identical.
            fragment.currentImageUri = uri
            fragment.imageToUploadUri = uri

            withContext(Dispatchers.Main) {
                handleLocalDownloadUi(fragment)
            }
        } else {
            throw IOException("Downloaded file is empty or does not exist.")
        }
    } catch (e: Exception) {
        Log.e(fragment.TAG, "Error downloading image locally: ${e.message}", e)
        withContext(Dispatchers.Main) {
            showDownloadError(fragment, e)
        }
    } finally {
        connection?.disconnect()
        withContext(Dispatchers.Main) {
            restoreDownloadUi(fragment)
        }
    }
}
