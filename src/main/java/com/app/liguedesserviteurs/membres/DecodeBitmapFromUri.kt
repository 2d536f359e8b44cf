/*
 * Decodes an image from a content or file URI, reads its EXIF orientation from a second stream,
 * and hands both to rotateBitmap. An unsupported scheme, a stream that cannot be opened, or a
 * failed decode returns null. A failed EXIF read only falls back to normal orientation.
 */
package com.app.liguedesserviteurs.membres

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

private suspend fun EditMemberFragment.decodeBitmapFromUri(uri: Uri): Bitmap? {
    // Other schemes, such as http, are rejected before any stream is opened.
    if (uri.scheme != ContentResolver.SCHEME_CONTENT && uri.scheme != ContentResolver.SCHEME_FILE) {
        Log.e(TAG, "Unsupported URI scheme for getBitmapFromUri: ${uri.scheme}. Expected 'content' or 'file'.")
        return null
    }
    val inputStream = try {
        requireContext().contentResolver.openInputStream(uri)
    } catch (e: IOException) {
        Log.e(TAG, "Error opening input stream for URI: $uri", e)
        return null
    }
    val bitmap = BitmapFactory.decodeStream(inputStream)
    inputStream?.close()

    if (bitmap == null) {
        Log.e(TAG, "BitmapFactory.decodeStream returned null for URI: $uri")
        return null
    }
    // Decoding consumed the first stream, so EXIF needs a fresh one; if it cannot be opened, the
    // decoded bitmap is still returned.
    val exifInputStream = try {
        requireContext().contentResolver.openInputStream(uri)
    } catch (e: IOException) {
        Log.e(TAG, "Could not re-open stream for EXIF data: $uri", e)
        null
    }
    val exif = exifInputStream?.let { ExifInterface(it) }
    exifInputStream?.close()

    val orientation = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) ?: ExifInterface.ORIENTATION_NORMAL
    return rotateBitmap(bitmap, orientation)
}
