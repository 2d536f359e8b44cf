/*
 * Stand-in for Mobile Vision's CameraSource (com.google.android.gms:play-services-vision), which needs
 * the Google Play services app and a camera, neither of which any machine here has. It shows no
 * preview; it hands the frames a run gives it to its detector while it is started.
 *
 * Run hook: CameraSource.deliverFrame(bitmap) hands the frame to every started camera, whose detector
 * looks for items in it (the BarcodeDetector stand-in decodes it with ZXing and calls its processor's
 * receiveDetections). A stopped camera takes no frames until it is started again; a released one
 * never again. It answers how many cameras took the frame.
 */
package com.google.android.gms.vision

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceHolder

class CameraSource private constructor(private val detector: Detector<*>) {
    private var released = false

    /** Starts handing frames to the detector; the preview surface is not drawn on. */
    fun start(surfaceHolder: SurfaceHolder): CameraSource {
        if (!released) synchronized(startedCameras) { startedCameras.add(this) }
        return this
    }

    fun stop() {
        synchronized(startedCameras) { startedCameras.remove(this) }
    }

    fun release() {
        released = true
        stop()
    }

    /** Preview size and focus are accepted; there is no camera to set them on. */
    class Builder(context: Context, private val detector: Detector<*>) {
        fun setRequestedPreviewSize(width: Int, height: Int): Builder = this

        fun setAutoFocusEnabled(enabled: Boolean): Builder = this

        fun build(): CameraSource = CameraSource(detector)
    }

    companion object {
        private val startedCameras = LinkedHashSet<CameraSource>()

        /** Hands the frame to every started camera's detector; returns how many took it. */
        @JvmStatic
        fun deliverFrame(frame: Bitmap): Int {
            val cameras = synchronized(startedCameras) { startedCameras.toList() }
            cameras.forEach { it.detector.receiveFrame(frame) }
            return cameras.size
        }
    }
}
