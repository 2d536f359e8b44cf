/*
 * Re-encodes a picture from a content Uri without loss, for upload. The work runs on the IO
 * dispatcher: it decodes the whole image to a Bitmap, picks WEBP_LOSSLESS or PNG by API level,
 * encodes into memory and frees the bitmap. Every failure is logged and yields null instead of
 * throwing.
 */
package com.app.liguedesserviteurs.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageCompressionUtils {

    private const val TAG = "ImageCompressionUtils"

    /**
     * Re-encodes the image at [uri] without loss: WEBP_LOSSLESS from API 30, PNG below it.
     * Returns the bytes with their MIME type ("image/webp" or "image/png"), or null when the image
     * cannot be read or encoded.
     */
    suspend fun compressImageLosslessly(context: Context, uri: Uri): Pair<ByteArray, String>? =
        withContext(Dispatchers.IO) {
            try {
                // Null when the resolver gives no stream or the bytes are not a decodable image;
                // the stream is closed either way.
                val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                if (bitmap == null) {
                    Log.e(TAG, "Cannot decode image at $uri")
                    return@withContext null
                }
                // WEBP_LOSSLESS exists only from API 30 (R); older devices get PNG, which is also
                // lossless.
                val (format, mimeType) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Bitmap.CompressFormat.WEBP_LOSSLESS to "image/webp"
                } else {
                    Bitmap.CompressFormat.PNG to "image/png"
                }
                val output = ByteArrayOutputStream()
                // For these lossless formats the quality value 100 does not trade away detail; it
                // is passed because compress requires one.
                val written = bitmap.compress(format, 100, output)
                // Recycled right after encoding, on both the success and failure paths, because
                // the full-size pixels can be large.
                bitmap.recycle()
                if (!written) {
                    Log.e(TAG, "Encoding $uri as $mimeType failed")
                    return@withContext null
                }
                output.toByteArray() to mimeType
            } catch (e: Exception) {
                Log.e(TAG, "Compression of $uri failed: ${e.message}", e)
                null
            }
        }
}
