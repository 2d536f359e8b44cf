/*
 * Stand-in for Mobile Vision's Barcode (com.google.android.gms:play-services-vision), which needs the
 * Google Play services app. A code found by the stand-in BarcodeDetector: its text, both as the raw
 * value and as the value to display (ZXing gives one text).
 */
package com.google.android.gms.vision.barcode

class Barcode(val rawValue: String, val displayValue: String) {

    companion object {
        /** Format flag for BarcodeDetector.Builder.setBarcodeFormats. */
        const val QR_CODE = 256
    }
}
