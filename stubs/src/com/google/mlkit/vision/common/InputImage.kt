/*
 * Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), which Maven Central does not
 * serve. It carries a bitmap and its rotation to the stand-in face detector (see FaceDetection.kt).
 */
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap, rotationDegrees)
    }
}
