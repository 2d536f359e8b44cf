/*
 * Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), which Maven Central does not
 * serve. It carries a bitmap to the stand-in face detector (see FaceDetection.kt).
 */
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap) {

    companion object {
        /** The rotation is accepted; the stand-in detector reads the bitmap as it is. */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap)
    }
}
