/*
 * Stand-in for Mobile Vision's Detector (com.google.android.gms:play-services-vision), whose detectors
 * need the Google Play services app, which no machine here has. A detector looks for items in a
 * camera frame (a Bitmap) and, when it finds some, hands them to its processor. Frames come from the
 * stand-in CameraSource (see CameraSource.deliverFrame).
 */
package com.google.android.gms.vision

import android.graphics.Bitmap
import android.util.SparseArray

abstract class Detector<T> {
    private var processor: Processor<T>? = null

    /** Whether the detector can run; the stand-in's detectors always can. */
    val isOperational: Boolean
        get() = true

    /** The items found in the frame, none when nothing is found. */
    abstract fun detect(frame: Bitmap): SparseArray<T>

    fun setProcessor(processor: Processor<T>) {
        this.processor = processor
    }

    /** Looks for items in the frame and hands what it finds to the processor. */
    fun receiveFrame(frame: Bitmap) {
        val items = detect(frame)
        if (items.size() != 0) processor?.receiveDetections(Detections(items))
    }

    /** Releases the processor; no detection reaches it afterwards. */
    fun release() {
        processor?.release()
        processor = null
    }

    interface Processor<T> {
        fun receiveDetections(detections: Detections<T>)
        fun release()
    }

    class Detections<T>(val detectedItems: SparseArray<T>)
}
