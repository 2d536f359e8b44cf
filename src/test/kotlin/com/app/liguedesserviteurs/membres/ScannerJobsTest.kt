/*
 * Robolectric tests that drive the app's QR scanner from the login screen to the result it shows.
 * openScanner grants the camera permission, logs in, opens the Scanner tab and fires the preview
 * surface's callbacks so that the camera starts. A QR bitmap made by qrCode is then handed to
 * CameraSource.deliverFrame, and the test waits for the member detail, the authenticity message or
 * the error overlay. deliverFrame's result is expected to be 1, including after the scanner is
 * left and opened again.
 */
package com.app.liguedesserviteurs.membres

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.view.SurfaceView
import android.widget.TextView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.logIn
import com.app.liguedesserviteurs.startAndLogIn
import com.google.android.gms.vision.CameraSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import replacement.Server

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScannerJobsTest {

    @get:Rule val device = Device()
    /**
     * A field initializer, so it runs for each test: JUnit builds a new instance of the class per
     * test method.
     */
    private val server = Server.reset()

    @Test
    fun `a member card's code opens that member, or for a basic scan says the card is authentic`() {
        device.startApp()
        device.openScanner("admin", "admin123")
        // The frame must reach exactly one running camera, the same count the last test checks
        // after a second visit.
        assertEquals(1, CameraSource.deliverFrame(qrCode("K7M2P")))
        device.waitUntil("the member's detail") { device.find<TextView>(R.id.fullName)?.text?.toString() == "TSHIBANDA ILUNGA" }
        device.screenshot("scanner-1-member")

        // Logging out and back in as "agent" gives the basic scan, which reports authenticity
        // instead of opening the member.
        device.tapDrawerItem(R.id.nav_logout)
        device.openScanner("agent", "agent123")
        CameraSource.deliverFrame(qrCode("R4T9X"))
        device.waitUntil("the result") { device.find<TextView>(R.id.messageTextView)?.isShown == true }
        assertTrue(device.view<TextView>(R.id.messageTextView).text.startsWith("CETTE CARTE EST AUTHENTIQUE"))
        device.screenshot("scanner-2-authentic")
    }

    @Test
    fun `an unknown code shows the error overlay`() {
        device.startApp()
        device.openScanner("admin", "admin123")
        CameraSource.deliverFrame(qrCode("X0X0X"))
        device.waitUntil("the error") { device.find<TextView>(R.id.messageTextView)?.isShown == true }
        // The server's 404 for the unknown code is shown verbatim in the overlay.
        assertEquals("Erreur: 404 - Membre non trouvé", device.view<TextView>(R.id.messageTextView).text.toString())
        device.screenshot("scanner-3-unknown")
    }

    @Test
    fun `a denied camera permission shows its message`() {
        device.startAndLogIn("admin", "admin123")
        device.tapBottomItem(R.id.Scanner)
        // Refusing the permission must leave the camera off and show the message instead.
        device.answerPermissions(allow = false)
        device.waitUntil("the message") { device.find<TextView>(R.id.messageTextView)?.isShown == true }
        assertEquals("Permission Caméra refusée. Le scan est désactivé.", device.view<TextView>(R.id.messageTextView).text.toString())
        device.screenshot("scanner-4-denied")
    }

    @Test
    fun `coming back to the scanner leaves one camera running`() {
        device.startApp()
        device.openScanner("admin", "admin123")
        device.tapBottomItem(R.id.Membres)
        device.tapBottomItem(R.id.Scanner)
        // The scanner's surface view is new after the return, so its callbacks have to fire again
        // before a frame can be delivered.
        device.surfaceCreated()
        assertEquals(1, CameraSource.deliverFrame(qrCode("K7M2P")))
    }

    /** On the login screen: logs in, with the camera allowed, and opens the scanner. */
    private fun Device.openScanner(username: String, password: String) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        logIn(username, password)
        tapBottomItem(R.id.Scanner)
        surfaceCreated()
    }

    /** The preview surface comes up (Robolectric has no display to make it): the camera starts. */
    private fun Device.surfaceCreated() {
        val holder = shadowOf(view<SurfaceView>(R.id.surfaceView)).fakeSurfaceHolder
        // The callbacks are copied with toList before they are called, so one that registers or
        // removes a callback during surfaceCreated does not disturb the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        idle()
    }

    /** A frame of the camera showing a card's QR code holding [text]. */
    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        // Row-major fill: index it maps to x = it % 240 and y = it / 240. For example, 241 maps to
        // (1, 1), which is the pixel order createBitmap expects.
        val pixels = IntArray(240 * 240) { if (matrix[it % 240, it / 240]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888)
    }
}
