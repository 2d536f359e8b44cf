/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which Maven Central does not
 * serve. There is no face model here: a detector reports the faces a run gives it.
 *
 * Run hook: FaceDetection.faceBoxes, the face rectangles (in the pixels of the image handed to
 * process()) that every detector reports, in that order. It is empty by default, so by default no
 * face is found. A run that sets it resets it when done.
 *
 * As with ML Kit, process() answers through a play-services-tasks Task, and it fails on a HARDWARE
 * bitmap, whose pixels a detector cannot read.
 */
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

object FaceDetection {
    /** The faces every detector reports; set by a run, none by default. */
    @JvmStatic
    @Volatile
    var faceBoxes: List<Rect> = emptyList()

    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector()
}

class FaceDetector internal constructor() {

    fun process(image: InputImage): Task<List<Face>> {
        if (image.bitmap.config == Bitmap.Config.HARDWARE) {
            return Tasks.forException(IllegalArgumentException("A HARDWARE bitmap's pixels can't be read"))
        }
        return Tasks.forResult(FaceDetection.faceBoxes.map { Face(Rect(it)) })
    }
}

class FaceDetectorOptions private constructor() {

    /** Speed and smallest face are accepted; the stand-in has no model to tune. */
    class Builder {
        fun setPerformanceMode(mode: Int): Builder = this

        fun setMinFaceSize(size: Float): Builder = this

        fun build(): FaceDetectorOptions = FaceDetectorOptions()
    }

    companion object {
        const val PERFORMANCE_MODE_ACCURATE = 2
    }
}

/** A detected face: where it is in the image. */
class Face internal constructor(val boundingBox: Rect)
