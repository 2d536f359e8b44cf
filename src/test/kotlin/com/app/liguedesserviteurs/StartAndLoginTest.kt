/*
 * Robolectric tests of starting the app and logging in. Each test checks both what is shown
 * (drawer header, red error text, which activity is on top) and the stored session. Two tests
 * change the server or the device in the middle (role capabilities, rotation) to show that the app
 * reads the saved session and the server's current capabilities again rather than reusing stale
 * state.
 */
package com.app.liguedesserviteurs

import android.graphics.Color
import android.widget.TextView
import com.app.liguedesserviteurs.data.UserSession
import com.google.android.material.navigation.NavigationView
import host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import replacement.Server

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAndLoginTest {

    @get:Rule val device = Device()
    private val server = Server.reset()

    @Test
    fun `login saves the session and shows the user's name and role in the drawer`() {
        val main = device.startAndLogIn("admin", "admin123")

        assertTrue(UserSession.isLoggedIn())
        // The stored user id is the server's id for that user, as a string.
        assertEquals(server.user("admin").id.toString(), UserSession.userId)
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The header shows the display name upper-cased and the role's label.
        assertEquals("ADMINISTRATEUR LIGUE", header.findViewById<TextView>(R.id.user_displayname).text)
        assertEquals("Administrator", header.findViewById<TextView>(R.id.user_role).text)
        device.openDrawer()
        device.screenshot("login-admin-drawer")
    }

    @Test
    fun `a wrong password shows the red message and opens no session`() {
        device.startApp()
        device.waitFor<AuthActivity>()
        device.type(R.id.etUsername, "admin")
        device.type(R.id.etPassword, "wrong")
        device.click(R.id.btnAction)

        val message = device.view<TextView>(R.id.tvAuthMessage)
        device.waitUntil("the login error") { message.text == "Identifiants invalides." }
        assertEquals(Color.RED, message.currentTextColor)
        assertTrue(device.isOnTop(AuthActivity::class.java))
        // A failed login leaves no token.
        assertNull(UserSession.token)
        device.screenshot("login-wrong-password")
    }

    @Test
    fun `splash opens the login screen without a session and the main screen with one`() {
        device.startApp()
        // The splash screen comes first, before it hands over to the login screen.
        assertTrue(device.isOnTop(SplashActivity::class.java))
        device.logIn("membre", "membre123", remember = true)
        // Meanwhile an administrator gives the role the members menu.
        server.roleCapabilities["membre"] = server.roleCapabilities["membre"]!! + "CAN_VIEW_MEMBERS_MENU"

        // The next start, in a new process: the saved session skips the login screen, and the
        // menus follow what the server now gives the role.
        device.restartApp()
        val main = device.waitFor<MainActivity>()
        // Waits, because the menus are rebuilt only once the new process has read the role's
        // capabilities from the server.
        device.waitUntil("the members menu") { main.bottomItem(R.id.Membres).isVisible }
        device.screenshot("next-start-main")
    }

    @Test
    fun `remember me logs in by itself when the login screen is recreated during the sync`() {
        device.startApp()
        device.waitFor<AuthActivity>()
        device.type(R.id.etUsername, "admin")
        device.type(R.id.etPassword, "admin123")
        device.click(R.id.checkboxRemember)
        device.click(R.id.btnAction)
        // Waits until the token is stored but not for the main screen, so the rotation lands while
        // the post-login data is still loading.
        device.waitUntil("the session to be saved") { UserSession.token != null }

        // Turned while the post-login data loads: the new login screen logs in from the session.
        device.rotate()
        // The recreated login screen must go on to the main screen by itself, with no second tap.
        device.waitFor<MainActivity>()
    }
}
