/*
 * Robolectric tests of the team page, the settings screen and push handling. The team list is
 * fetched from a server page, stored in the staff_members table, and shown again from that table
 * when offline; staffRows reads the table directly. Push tests build message maps with the event
 * data and Firebase's notification keys, then check both the app's reaction (menus, login screen)
 * and what the shadow NotificationManager holds.
 */
package com.app.liguedesserviteurs

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.data.UserSession
import host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import replacement.Server

/** Our team, settings and push messages, from the main screen's drawer and the messaging service. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TeamSettingsPushJobsTest {

    @get:Rule val device = Device()
    private val server = Server.reset()

    /**
     * Names parsed from the reset server's team page, in display order; the offline step expects
     * the same list, not the changed page.
     */
    private val seedStaff = listOf("Jean-Pierre Mukendi", "Marie Kalenga", "Grace Kabongo", "Daniel Lukusa", "Esther Mbuyi")

    @Test fun ourTeamIsFetchedParsedAndCachedForOffline() {
        device.startAndLogIn("membre", "membre123")
        device.openFromDrawer(R.id.notre_equipe)
        // staff() reads the visible rows, so the list must have finished loading and laid them
        // out.
        device.waitUntil("the staff listed") { staff() == seedStaff }
        assertEquals("Notre équipe", device.view<TextView>(R.id.textViewPageTitle).text.toString())
        assertEquals("Président national", row(0).findViewById<TextView>(R.id.textViewStaffPosition).text.toString())
        device.idleFor(500)
        device.screenshot("team-1-list")

        // The site's page changes; the app, started again without a network, shows what it kept.
        server.page(2246).getAsJsonObject("content").addProperty("rendered", staffBox("Ruth Nsimba", "Chargée de la jeunesse"))
        // With the network off and a new process, the only source left is the stored table.
        device.network(false)
        device.restartApp()
        device.waitFor<MainActivity>()
        device.openFromDrawer(R.id.notre_equipe)
        device.waitUntil("the kept staff listed") { staff() == seedStaff }
        assertEquals("Notre équipe", device.view<TextView>(R.id.textViewPageTitle).text.toString())
        device.idleFor(500)
        device.screenshot("team-2-offline")
    }

    @Test fun settingsShowTheProfileAndANewerVersion() {
        device.startAndLogIn("agent", "agent123")
        device.openFromDrawer(R.id.nav_settings)
        assertEquals("GRACE KABONGO", device.view<TextView>(R.id.tvFullName).text.toString())
        assertEquals("Agent", device.view<TextView>(R.id.tvUserrole).text.toString())
        assertEquals(device.app.getString(R.string.member_label, "agent"), device.view<TextView>(R.id.tvUsername).text.toString())
        assertEquals(device.app.getString(R.string.email_label, "agent@backend.example"), device.view<TextView>(R.id.tvEmail).text.toString())
        device.idleFor(500)
        device.screenshot("settings-1-profile")

        // Raises the server's version above the installed one, so checking for updates offers
        // 1.1.0.
        server.appUpdate.versionCode = 2
        server.appUpdate.versionName = "1.1.0"
        server.appUpdate.releaseDate = "2025-06-01"
        device.click(R.id.btnCheckForUpdates)
        // Waits for both the update panel and a dialog, since both appear for a newer version.
        device.waitUntil("the new version offered") { device.view<View>(R.id.updateLayout).isShown && device.dialog != null }
        assertEquals(device.app.getString(R.string.new_version_available, "1.1.0", "2025-06-01"), device.view<TextView>(R.id.tvUpdateInfo).text.toString())
        device.screenshot("settings-2-update")
    }

    @Test fun settingsLogoutClearsTheSessionIdsAndCachesAsTheDrawerDoes() {
        device.startApp()
        device.logIn("membre", "membre123", remember = true)
        device.openFromDrawer(R.id.notre_equipe)
        // Counted in the database, so the cache is known to be filled before logging out.
        device.waitUntil("the staff cached") { staffRows() == seedStaff.size }
        device.openFromDrawer(R.id.nav_settings)
        device.click(R.id.btnLogout)

        device.waitFor<AuthActivity>()
        // Logging out from settings must empty the staff table as well as the session and the
        // stored ids.
        device.waitUntil("the cached staff cleared") { staffRows() == 0 }
        assertNull(UserSession.token)
        val prefs = device.app.getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        assertNull(prefs.getString("user_id", null))
        assertNull(prefs.getString("username_actual", null))
        device.screenshot("settings-3-logged-out")
        // Remember me does not log in again at the next start.
        device.restartApp()
        device.waitFor<AuthActivity>()
    }

    @Test fun aRoleUpdatePushRefreshesTheMenusAndShowsTheNotification() {
        val main = device.startAndLogIn("membre", "membre123")
        device.waitUntil("the member's menus") { main.drawerItem(R.id.notre_equipe).isVisible }
        assertFalse(main.drawerItem(R.id.Membres).isVisible)

        // The administrator gives the role a menu on another phone; the messaging service tells this one.
        server.roleCapabilities["membre"]!!.add("CAN_VIEW_MEMBERS_MENU")
        device.deliverPush(roleUpdated + notification("Accès mis à jour", "Votre rôle a de nouveaux accès."))
        device.waitUntil("the members menu") { main.drawerItem(R.id.Membres).isVisible }
        // Exactly one notification must be posted for the message.
        val shown = notifications().single()
        assertEquals("Accès mis à jour", shown.extras.getString(Notification.EXTRA_TITLE))
        device.openDrawer()
        device.screenshot("push-1-role-updated")
    }

    @Test fun withNotificationsOffInSettingsAPushShowsNoNotification() {
        val main = device.startAndLogIn("membre", "membre123")
        device.openFromDrawer(R.id.nav_settings)
        // Turns off notifications in settings; the push that follows must still update the menus.
        device.click(R.id.switchNotifications)

        server.roleCapabilities["membre"]!!.add("CAN_VIEW_MEMBERS_MENU")
        device.deliverPush(roleUpdated + notification("Accès mis à jour", "Votre rôle a de nouveaux accès."))
        // The message is still acted on; only its notification stays away.
        device.waitUntil("the members menu") { main.drawerItem(R.id.Membres).isVisible }
        assertTrue(notifications().isEmpty())
        device.screenshot("push-2-notifications-off")
    }

    @Test fun aForcedLogoutNotificationTappedLaterOpensNoSession() {
        device.startAndLogIn("agent", "agent123")
        device.deliverPush(mapOf("event" to "FORCE_LOGOUT") + notification("Session terminée", "Votre compte a été déconnecté."))
        device.waitFor<AuthActivity>()

        // The notification stays in the shade; tapped, it opens the main screen with its message,
        // which has no session to show.
        notifications().single().contentIntent.send()
        // Sending the content intent starts MainActivity with the message's event extra, as a tap
        // in the shade would.
        val opened = shadowOf(device.app).peekNextStartedActivity()
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("FORCE_LOGOUT", opened.getStringExtra("event"))
        // With no session, the main screen opened by that intent must end back on the login
        // screen.
        device.waitUntil("the login screen again") { device.isOnTop(AuthActivity::class.java) }
        assertFalse(UserSession.isLoggedIn())
        device.screenshot("push-3-logout-tapped")
    }

    @Test fun aNewDeviceTokenIsSentToTheBackend() {
        device.startAndLogIn("agent", "agent123")
        // Firebase hands the app a new token (there is no messaging server here).
        Robolectric.buildService(FirebaseRoleUpdateService::class.java).create().get().onNewToken("jeton-appareil-42")
        device.waitUntil("the token kept by the backend") { server.user("agent").fcmToken == "jeton-appareil-42" }
    }

    // ---- as a user does it ----

    private val roleUpdated = mapOf("event" to "ROLE_CAPABILITY_UPDATED", "role" to "membre")

    /** The notification part of a message, as Firebase's wire format carries it. */
    private fun notification(title: String, body: String) = mapOf("gcm.n.e" to "1", "gcm.n.title" to title, "gcm.n.body" to body)

    /**
     * Everything posted to the NotificationManager during the test, read through its shadow.
     */
    private fun notifications(): List<Notification> =
        shadowOf(device.app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun row(position: Int): View = device.view<RecyclerView>(R.id.recyclerViewStaff).getChildAt(position)

    private fun staff(): List<String> {
        // Empty while the current activity has no staff list, so the wait in the caller keeps
        // polling instead of failing.
        val list = device.activity.findViewById<RecyclerView>(R.id.recyclerViewStaff) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textViewStaffName).text.toString() }
    }

    /**
     * Counts rows straight from the app's database, independent of any screen.
     */
    private fun staffRows(): Int =
        AppDatabase.getDatabase(device.app).openHelper.readableDatabase.query("SELECT COUNT(*) FROM staff_members").use {
            it.moveToFirst()
            it.getInt(0)
        }

    /**
     * Page HTML in the markup the team parser reads: the name in the box title, the position in
     * the box description.
     */
    private fun staffBox(name: String, position: String) =
        "<div class=\"elementor-image-box-wrapper\"><div class=\"elementor-image-box-content\">" +
            "<h3 class=\"elementor-image-box-title\">$name</h3><p class=\"elementor-image-box-description\">$position</p></div></div>"
}
