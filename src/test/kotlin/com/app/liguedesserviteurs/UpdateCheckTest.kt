/*
 * Runs the app under Robolectric against the state from Server.reset() and checks the update check
 * that runs after a member logs in. The first test publishes version code 2 with a message and
 * expects a dialog showing that exact message. The second leaves the published version as it is,
 * starts the check by hand from the settings screen, and expects the up-to-date toast with no
 * dialog.
 */
package com.app.liguedesserviteurs

import android.widget.TextView
import host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import replacement.Server

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UpdateCheckTest {

    @get:Rule val device = Device()
    /**
     * Taken when the instance is built, and JUnit builds a new instance for each test, so every
     * test calls Server.reset() again before it starts.
     */
    private val server = Server.reset()

    @Test
    fun `a newer published version shows the update dialog`() {
        // Set before logging in, so the check that follows login already sees the higher code.
        server.appUpdate.versionCode = 2
        server.appUpdate.versionName = "1.1.0"
        server.appUpdate.updateMessage = "Nouvelle version 1.1.0."
        device.startAndLogIn("membre", "membre123")

        device.waitUntil("the update dialog") { device.dialog != null }
        assertEquals("Nouvelle version 1.1.0.", device.view<TextView>(android.R.id.message).text)
        device.screenshot("update-dialog")
    }

    @Test
    fun `the same version shows no dialog`() {
        device.startAndLogIn("membre", "membre123")
        device.tapDrawerItem(R.id.nav_settings)
        device.click(R.id.btnCheckForUpdates)

        val upToDate = device.app.getString(R.string.app_is_up_to_date)
        device.waitUntil("the up-to-date message") { ShadowToast.getTextOfLatestToast() == upToDate }
        assertNull(device.dialog)
    }
}
