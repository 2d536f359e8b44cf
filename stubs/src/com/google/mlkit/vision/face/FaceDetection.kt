/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which Maven Central does not
 * serve. It hands on to OpenCV (org.bytedeco:opencv): the frontal-face Haar cascade finds the faces
 * in the picture handed to process().
 *
 * As with ML Kit, process() answers through a play-services-tasks Task, and it fails on a HARDWARE
 * bitmap, whose pixels a detector cannot read.
 */
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable
import org.bytedeco.javacpp.Loader
import org.bytedeco.opencv.global.opencv_core.CV_8UC1
import org.bytedeco.opencv.global.opencv_imgproc.equalizeHist
import org.bytedeco.opencv.opencv_core.Mat
import org.bytedeco.opencv.opencv_core.RectVector
import org.bytedeco.opencv.opencv_core.Size
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier

object FaceDetection {
    /** OpenCV's frontal-face cascade, opened once from the opencv jar. */
    internal val cascade: CascadeClassifier by lazy {
        val name = "/org/bytedeco/opencv/${Loader.getPlatform()}/share/opencv4/haarcascades/haarcascade_frontalface_alt2.xml"
        CascadeClassifier(Loader.cacheResource(name).absolutePath)
    }

    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options.minFaceSize)
}

class FaceDetector internal constructor(private val minFaceSize: Float) : Closeable {

    fun process(image: InputImage): Task<List<Face>> {
        val bitmap = image.bitmap
        if (bitmap.config == Bitmap.Config.HARDWARE) {
            return Tasks.forException(IllegalArgumentException("A HARDWARE bitmap's pixels can't be read"))
        }
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val luma = ByteArray(pixels.size) { i ->
            val p = pixels[i]
            ((299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000).toByte()
        }
        val grey = Mat(height, width, CV_8UC1)
        grey.data().put(luma, 0, luma.size)
        equalizeHist(grey, grey)
        val found = RectVector()
        // As with ML Kit, the smallest face is a fraction of the image width.
        val smallest = (minFaceSize * width).toInt()
        FaceDetection.cascade.detectMultiScale(grey, found, 1.1, 3, 0, Size(smallest, smallest), Size())
        val faces = (0 until found.size().toInt()).map { i ->
            val r = found.get(i.toLong())
            Face(Rect(r.x(), r.y(), r.x() + r.width(), r.y() + r.height()))
        }
        return Tasks.forResult(faces)
    }

    /** The cascade is shared by every client and stays open; a client holds nothing else. */
    override fun close() = Unit
}

class FaceDetectorOptions private constructor(internal val minFaceSize: Float) {

    /** The smallest face is kept; the speed is accepted and unused. */
    class Builder {
        private var minFaceSize = 0.1f

        fun setPerformanceMode(mode: Int): Builder = this

        fun setMinFaceSize(size: Float): Builder = apply { minFaceSize = size }

        fun build(): FaceDetectorOptions = FaceDetectorOptions(minFaceSize)
    }

    companion object {
        const val PERFORMANCE_MODE_ACCURATE = 2
    }
}

/** A detected face: where it is in the image. */
class Face internal constructor(val boundingBox: Rect)
