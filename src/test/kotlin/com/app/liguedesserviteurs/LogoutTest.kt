/*
 * Robolectric tests of leaving a session: from the drawer, by an ACCOUNT_SUSPENDED push received
 * while no screen is open, and by a FORCE_LOGOUT push. Each test gets a fresh Device rule and a
 * reset Server, so sessions and server data do not carry over between tests.
 */
package com.app.liguedesserviteurs

import com.app.liguedesserviteurs.data.UserSession
import host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class LogoutTest {

    @get:Rule val device = Device()
    private val server = Server.reset()

    @Test
    fun `logout from the drawer clears the session and opens the login screen`() {
        device.startApp()
        // Remember me is ticked so the following restart shows that logging out also stops the
        // saved session from logging in again.
        device.logIn("president", "president123", remember = true)
        device.tapDrawerItem(R.id.nav_logout)

        device.waitFor<AuthActivity>()
        assertEquals(device.app.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast())
        assertFalse(UserSession.isLoggedIn())
        // After a restart the login screen must come back, so nothing of the session survives in
        // storage.
        device.restartApp()
        device.waitFor<AuthActivity>()
    }

    @Test
    fun `a suspension pushed while the app is closed logs out at the next start`() {
        device.startAndLogIn("agent", "agent123")
        // The push wakes a new process with no screen; the session must be open from its start.
        device.newProcess()
        // The push is delivered to the new process before any activity starts; the next start must
        // then land on the login screen.
        device.deliverPush(mapOf("event" to "ACCOUNT_SUSPENDED"))

        device.startApp()
        device.waitFor<AuthActivity>()
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun `a forced logout logs out once, not again after the next login`() {
        device.startAndLogIn("agent", "agent123")
        device.deliverPush(mapOf("event" to "FORCE_LOGOUT"))
        device.waitFor<AuthActivity>()

        // Logging in again right after a forced logout must not be undone by the same event.
        device.logIn("agent", "agent123")
        // Gives any delayed reaction to the old push a second to run before checking that the main
        // screen is still on top.
        device.idleFor(1000)
        assertTrue(device.isOnTop(MainActivity::class.java))
        assertTrue(UserSession.isLoggedIn())
    }
}
