/*
 * Robolectric tests of sign-up from the login screen. fillRegistration switches the form to
 * registration mode and fills the member number, birth date, email, username and password. One
 * test expects a new "membre" account and an open session shown in the drawer header; the other
 * expects a refusal that creates no account and no session.
 */
package com.app.liguedesserviteurs

import android.graphics.Color
import android.widget.TextView
import com.app.liguedesserviteurs.data.UserSession
import com.google.android.material.navigation.NavigationView
import host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class RegistrationTest {

    @get:Rule val device = Device()
    private val server = Server.reset()

    /**
     * Fills every field but does not submit, so each test decides when to press the action button
     * and what to check afterwards.
     */
    private fun fillRegistration(memberNumber: String, year: Int, month: Int, day: Int) {
        device.startApp()
        device.waitFor<AuthActivity>()
        device.click(R.id.tvToggleMode)
        device.type(R.id.etMemberNumber, memberNumber)
        device.click(R.id.etDateOfBirth)
        device.screenshot("registration-date-picker")
        // Picked through the date dialog, as a user does, instead of typing into the field.
        device.pickDate(year, month, day)
        device.type(R.id.etEmail, "marie@example.org")
        device.type(R.id.etUsername, "marie")
        device.type(R.id.etPassword, "marie123")
    }

    @Test
    fun `a member registers with number and birth date and is logged in`() {
        fillRegistration("K7M2P", 1985, 3, 14)
        device.screenshot("registration-filled")
        device.click(R.id.btnAction)

        val main = device.waitFor<MainActivity>()
        val created = server.user("marie")
        // A new account receives the "membre" role; the header shows that role as "Membre" and the
        // display name in upper case.
        assertEquals("membre", created.role())
        assertEquals(created.id.toString(), UserSession.userId)
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals(created.displayName.uppercase(), header.findViewById<TextView>(R.id.user_displayname).text)
        assertEquals("Membre", header.findViewById<TextView>(R.id.user_role).text)
        device.openDrawer()
        device.screenshot("registration-main-drawer")
    }

    @Test
    fun `an unknown member number is refused with its message`() {
        fillRegistration("NOPE1", 1985, 3, 14)
        device.click(R.id.btnAction)

        val message = device.view<TextView>(R.id.tvAuthMessage)
        // The server's refusal text is shown as is, in red, and no user or token is created.
        device.waitUntil("the validation error") { message.text == "Numéro de membre introuvable." }
        assertEquals(Color.RED, message.currentTextColor)
        assertNull(server.user("marie"))
        assertNull(UserSession.token)
        device.screenshot("registration-unknown-member")
    }
}
