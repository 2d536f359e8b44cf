/*
 * Reads the image twice, first for its dimensions only and then to decode it at a power-of-two
 * downsampling, and recompresses it as JPEG. It returns null only when the first stream cannot be
 * opened.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream

object ImageCompressor {

    fun compressImage(context: Context, uri: Uri, maxWidth: Int = 1080, maxHeight: Int = 1080, quality: Int = 80): ByteArray? {
        val inputStream = context.contentResolver.openInputStream(uri) ?: return null

        // Decode bitmap with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeStream(inputStream, null, options)
        inputStream.close()

        // Calculate inSampleSize
        var inSampleSize = 1
        // Doubles until both sides fit. With the 1080 limits, 4000x3000 becomes 2000x1500 and then
        // 1000x750, so inSampleSize ends at 4.
        while (options.outWidth / inSampleSize > maxWidth || options.outHeight / inSampleSize > maxHeight) {
            inSampleSize *= 2
        }

        // Decode bitmap with inSampleSize set
        val actualInputStream = context.contentResolver.openInputStream(uri)
        val decodeOptions = BitmapFactory.Options().apply {
            this.inSampleSize = inSampleSize
        }
        val scaledBitmap = BitmapFactory.decodeStream(actualInputStream, null, decodeOptions)
        actualInputStream?.close()

        val outputStream = ByteArrayOutputStream()
        // If decoding fails, the bitmap is null and an empty array is returned.
        scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

        return outputStream.toByteArray()
    }
}
