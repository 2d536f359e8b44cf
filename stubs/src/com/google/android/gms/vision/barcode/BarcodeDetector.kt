/*
 * Stand-in for Mobile Vision's BarcodeDetector (com.google.android.gms:play-services-vision), which
 * needs the Google Play services app. It decodes each frame for real with ZXing core
 * (MultiFormatReader over the frame's pixels), keeping to the formats it was built for, and hands a
 * code it finds to its processor (see Detector.receiveFrame and CameraSource.deliverFrame).
 */
package com.google.android.gms.vision.barcode

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.google.android.gms.vision.Detector
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

class BarcodeDetector private constructor(private val formats: Int) : Detector<Barcode>() {

    override fun detect(frame: Bitmap): SparseArray<Barcode> {
        val found = SparseArray<Barcode>()
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(frame.width, frame.height, pixels)))
        val hints = mutableMapOf<DecodeHintType, Any>(DecodeHintType.TRY_HARDER to true)
        if (formats and Barcode.QR_CODE != 0) hints[DecodeHintType.POSSIBLE_FORMATS] = listOf(BarcodeFormat.QR_CODE)
        try {
            val text = MultiFormatReader().decode(image, hints).text
            found.put(0, Barcode(text, text))
        } catch (e: ReaderException) {
            // No code in this frame.
        }
        return found
    }

    class Builder(context: Context) {
        private var formats = 0

        fun setBarcodeFormats(formats: Int): Builder = apply { this.formats = formats }

        fun build(): BarcodeDetector = BarcodeDetector(formats)
    }
}
