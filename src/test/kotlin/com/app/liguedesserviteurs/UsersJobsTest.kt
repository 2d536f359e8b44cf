/*
 * Drives the user-management and roles screens from the main screen's drawer, logging in as the
 * seeded accounts and acting only through views, as a user would. Each test gets its server state
 * in the @Before method. It then checks both what the screens show and what that state holds after
 * saves, uploads, suspensions and deletions. Private helpers open a user's detail, read the list
 * rows, find capability check boxes by their tag, pick spinner entries and scroll a view into
 * place. Most steps are followed by device.waitUntil on a view or server condition rather than
 * asserted at once.
 */
package com.app.liguedesserviteurs

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.gestiondesmembres.UserDetailFragment
import com.app.liguedesserviteurs.gestiondesmembres.UserManagementFragment
import host.Device
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import replacement.Server
import replacement.State

/** Users ("Gestion des membres") and roles and access, from the drawer of the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UsersJobsTest {

    @get:Rule val device = Device()
    private lateinit var server: State

    @Before fun server() { server = Server.reset() }

    @Test fun listAndSearch() {
        device.startAndLogIn("admin", "admin123")
        device.openFromDrawer(R.id.Gestiondesmembres)
        // rows() reads only the RecyclerView's laid-out children, so this expects all four seeded
        // users to fit on the 640dp-high screen, in this order.
        device.waitUntil("the users listed") { rows() == listOf("admin", "president", "agent", "membre") }
        device.screenshot("users-1-list")

        device.type(R.id.searchEditText, "kabongo")
        // Typing alone is not followed here by a check; the search is submitted by this IME search
        // action, as the keyboard's search key would.
        device.view<TextView>(R.id.searchEditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        device.waitUntil("the search result") { rows() == listOf("agent") }
        device.screenshot("users-2-search")
    }

    @Test fun detailOwnCapabilitiesAndRole() {
        device.startAndLogIn("admin", "admin123")
        openUser("agent")
        assertEquals("Identifiant: agent", device.view<TextView>(R.id.tvUserName).text.toString())
        // The agent role's capabilities are listed as inherited; the user has none of their own.
        val inherited = device.view<LinearLayout>(R.id.inheritedCapabilitiesContainer)
        // One inherited row is expected per capability of the agent role on the server: a role
        // holding 3 capabilities gives 3 children.
        val agentCapabilities = server.roleCapabilities["agent"]!!.size
        assertEquals(agentCapabilities, inherited.childCount)

        // Kept as a reference so shownAgain can later tell that the container was rebuilt with new
        // CheckBox instances.
        val ticked = capability("CAN_VIEW_USER_MANAGEMENT_MENU")
        device.click(ticked)
        device.click(R.id.btnSaveUser)
        // Waits on the server state, since the save completes later; the exact map then shows that
        // only the clicked key was stored, as true.
        device.waitUntil("the capability saved") { server.user("agent").capabilities.isNotEmpty() }
        assertEquals(mapOf("CAN_VIEW_USER_MANAGEMENT_MENU" to true), server.user("agent").capabilities)
        // Shown again from the server (its check boxes are made anew): the role's capabilities
        // still inherited, the own one ticked.
        device.waitUntil("the user shown again") { shownAgain(ticked) }
        // Reads the same LinearLayout found before the save, so the count is taken again after the
        // rebuild.
        assertEquals(agentCapabilities, inherited.childCount)
        assertTrue(capability("CAN_VIEW_USER_MANAGEMENT_MENU").isChecked)
        scrollTo(capability("CAN_VIEW_USER_MANAGEMENT_MENU"))
        device.screenshot("users-3-own-capability")

        // The detail spinner shows display labels such as "Président", while the server stores the
        // role key "president", as the wait below checks.
        pick(R.id.roleSpinner, "Président")
        // Captured after the spinner change but before saving, so shownAgain waits for the reload
        // that follows this save and doesn't pass at once on the earlier rebuild.
        val before = capability("CAN_VIEW_USER_MANAGEMENT_MENU")
        device.click(R.id.btnSaveUser)
        device.waitUntil("the role saved") { server.user("agent").role() == "president" }
        device.waitUntil("the user shown again") { shownAgain(before) }
        assertEquals("Président", device.view<Spinner>(R.id.roleSpinner).selectedItem)
        scrollTo(device.view(R.id.roleSpinner))
        device.screenshot("users-4-role")
    }

    @Test fun photoAndPassword() {
        device.startAndLogIn("admin", "admin123")
        openUser("membre")
        // A 120x120 single-colour PNG is written into the app cache so the picker can be answered
        // with a file URI.
        val photo = File(device.app.cacheDir, "photo.png").apply { writeBytes(png(120, 120, Color.rgb(0xC0, 0x40, 0x90))) }
        val before = capability("CAN_VIEW_USER_MANAGEMENT_MENU")
        device.click(R.id.profileImageView)
        // Tapping the photo must hand a GET_CONTENT intent to another app; device.pick then
        // answers that request with the file.
        assertEquals(Intent.ACTION_GET_CONTENT, device.otherAppIntents.last().action)
        device.pick(Uri.fromFile(photo))
        device.waitUntil("the photo uploaded") { server.user("membre").profileImageUrl.contains("profile_image_4_") }
        val uploaded = server.media.last()
        // The user's stored URL must equal the URL of the last media item built for the test host,
        // and the non-empty bytes show that the file content reached the server.
        assertEquals(uploaded.url("backend.example"), server.user("membre").profileImageUrl)
        assertTrue(uploaded.bytes().isNotEmpty())
        // Shown again from the server, the new photo is downloaded.
        device.waitUntil("the user shown again") { shownAgain(before) }
        // Extra idle time for the downloaded image to appear before the screenshot; the wait above
        // only covers the detail being rebuilt.
        device.idleFor(800)
        device.screenshot("users-5-photo")

        device.type(R.id.etNewPassword, "nouveau456")
        device.click(R.id.btnResetPassword)
        // Checked on the server state, since the screen shows no sign of the new password.
        device.waitUntil("the password changed") { server.user("membre").password == "nouveau456" }
    }

    @Test fun suspendForceLogoutAndDelete() {
        // Issued before login so the test holds an agent session of its own; once that token maps
        // to no user, the suspension has ended existing sessions.
        val agentToken = server.issueToken(server.user("agent"))
        device.startAndLogIn("admin", "admin123")
        openUser("agent")
        device.click(R.id.btnSuspendUser)
        confirm()
        // Suspending also ends the user's sessions (force logout follows it).
        device.waitUntil("the agent suspended") { server.user("agent").isSuspended && server.userForToken(agentToken) == null }
        // Only the start of the label is checked, so the rest of the button text can differ.
        device.waitUntil("the button offering reactivation") {
            device.view<TextView>(R.id.btnSuspendUser).text.startsWith("RÉACTIVER")
        }
        scrollTo(device.view(R.id.adminActionsCard))
        device.screenshot("users-6-suspended")

        // A second token made after the suspension, so force logout is checked on a session it
        // alone has to end.
        val secondToken = server.issueToken(server.user("agent"))
        device.click(R.id.btnForceLogout)
        confirm()
        device.waitUntil("the agent logged out") { server.userForToken(secondToken) == null }

        device.click(R.id.btnDeleteUser)
        confirm()
        // Both conditions are needed: the list fragment can be shown before its rows reload
        // without the deleted user, and rows() is empty while no visible list exists.
        device.waitUntil("the user list back") { device.shownFragment() is UserManagementFragment && rows().size == 3 }
        assertNull(server.user("agent"))
        assertEquals(listOf("admin", "president", "membre"), rows())
        device.screenshot("users-7-deleted")
    }

    @Test fun createClosesTheScreenAndListsTheUserOnce() {
        // openCreationForm logs in as admin itself, so these tests don't call startAndLogIn.
        openCreationForm()
        device.type(R.id.etUsernameNewUser, "secretaire")
        device.type(R.id.etDisplayName, "Ruth Nsimba")
        device.type(R.id.etEmail, "ruth.nsimba@backend.example")
        device.type(R.id.etNewPassword, "secret789")
        device.click(R.id.btnSaveUser)

        device.waitUntil("the user list back") { device.shownFragment() is UserManagementFragment }
        device.waitUntil("the new user listed") { "secretaire" in rows() }
        // Counted in both the list and the server state, so a save that adds a row twice or posts
        // the user twice fails here.
        assertEquals(1, rows().count { it == "secretaire" })
        assertEquals(1, server.users.count { it.username == "secretaire" })
        // The role left as the form chose it: the app's default.
        assertEquals(listOf("utilisateur"), server.user("secretaire").roles)
        device.screenshot("users-8-created")
    }

    @Test fun createRefusesAnEmptyUsernameAndABadEmail() {
        openCreationForm()
        device.type(R.id.etDisplayName, "Sans Nom")
        device.type(R.id.etEmail, "sans.nom@backend.example")
        device.type(R.id.etNewPassword, "secret789")
        device.click(R.id.btnSaveUser)
        // Read without waiting: the empty-username check gives its toast during the click itself.
        assertEquals("Le nom d'utilisateur est obligatoire pour un nouvel utilisateur.", ShadowToast.getTextOfLatestToast())

        device.type(R.id.etUsernameNewUser, "sansnom")
        device.type(R.id.etEmail, "pas-une-adresse")
        device.click(R.id.btnSaveUser)
        // This email passes the app's own checks and is refused by the server, whose error code
        // appears in the toast.
        device.waitUntil("the server's refusal") { ShadowToast.getTextOfLatestToast().contains("invalid_email") }
        device.screenshot("users-9-bad-email")
        // The form stays open, and the server still holds only the four seeded users.
        assertTrue(device.shownFragment() is UserDetailFragment)
        assertEquals(4, server.users.size)
    }

    @Test fun actionsFollowTheCapabilitiesOfTheRole() {
        // The president may open the users screen (given by the administrator) but holds none of
        // the password, suspend, force-logout and delete capabilities.
        server.roleCapabilities["president"]!!.add("CAN_VIEW_USER_MANAGEMENT_MENU")
        // startAndLogIn returns the main activity, whose drawer items are checked for visibility.
        val main = device.startAndLogIn("president", "president123")
        // Waits until the drawer reflects the president's capabilities before the roles entry is
        // checked as hidden.
        device.waitUntil("the menus") { main.drawerItem(R.id.Gestiondesmembres).isVisible }
        assertFalse(main.drawerItem(R.id.Rolesetacces).isVisible)
        openUser("agent")
        // Both cards must be GONE, not just disabled, for a role without those capabilities.
        assertEquals(View.GONE, device.view<View>(R.id.passwordResetCard).visibility)
        assertEquals(View.GONE, device.view<View>(R.id.adminActionsCard).visibility)
        scrollTo(device.view(R.id.btnSaveUser))
        device.screenshot("users-10-president-no-actions")
    }

    @Test fun roleCapabilitiesSavedAndFollowedByTheMenus() {
        device.startAndLogIn("admin", "admin123")
        device.openFromDrawer(R.id.Rolesetacces)
        // The visible save button is taken as the sign that the role screen has loaded.
        device.waitUntil("the role screen") { device.view<View>(R.id.saveButton).visibility == View.VISIBLE }
        // This spinner lists role keys such as "membre", unlike the user detail spinner's display
        // labels.
        pick(R.id.roleSpinner, "membre")
        // The permission check boxes carry their capability key as tag.
        val members = device.view<LinearLayout>(R.id.permissionsContainer).findViewWithTag<CheckBox>("CAN_VIEW_MEMBERS_MENU")
        // Precondition: the seeded membre role lacks this capability, so the click turns it on.
        assertFalse(members.isChecked)
        device.click(members)
        scrollTo(members)
        device.click(R.id.saveButton)
        device.waitUntil("the role saved") { ShadowToast.getTextOfLatestToast() == "Autorisations pour membre enregistrées" }
        assertTrue("CAN_VIEW_MEMBERS_MENU" in server.roleCapabilities["membre"]!!)
        device.screenshot("roles-1-saved")

        // A member logging in gets the new menu with the permissions fetched at login.
        device.tapDrawerItem(R.id.nav_logout)
        // Logout must bring back the login screen before logIn can be used on it.
        device.waitFor<AuthActivity>()
        // logIn rather than startAndLogIn, since the app is already running on the login screen.
        val main = device.logIn("membre", "membre123")
        device.waitUntil("the members menu for a member") { main.drawerItem(R.id.Membres).isVisible }
        assertFalse(main.drawerItem(R.id.Rolesetacces).isVisible)
        device.openDrawer()
        device.screenshot("roles-2-member-menus")
    }

    // ---- as a user does it ----

    private fun openUser(username: String) {
        device.openFromDrawer(R.id.Gestiondesmembres)
        // The wait ensures the row exists before its index is taken below.
        device.waitUntil("$username listed") { username in rows() }
        val list = device.view<RecyclerView>(R.id.usersRecyclerView)
        // The row is found by its position among the laid-out children, which matches rows() only
        // while the list shows from its first row.
        device.click(list.getChildAt(rows().indexOf(username)))
        device.waitUntil("the details of $username") {
            // The role spinner must be filled and the capability container non-empty, so later
            // calls to pick and capability find their entries.
            device.shownFragment() is UserDetailFragment &&
                device.view<TextView>(R.id.tvUserName).text.endsWith(username) &&
                device.view<Spinner>(R.id.roleSpinner).count > 0 &&
                device.view<LinearLayout>(R.id.individualCapabilitiesContainer).childCount > 0
        }
    }

    private fun openCreationForm() {
        device.startAndLogIn("admin", "admin123")
        device.openFromDrawer(R.id.Gestiondesmembres)
        device.click(R.id.createUserButton)
        // The creation form has no user to load, so only the filled role spinner is awaited.
        device.waitUntil("the creation form") { device.shownFragment() is UserDetailFragment && device.view<Spinner>(R.id.roleSpinner).count > 0 }
    }

    private fun rows(): List<String> {
        // An absent list and a hidden one both give an empty result, so waits on list contents
        // never match a list that is not shown.
        val list = device.activity.findViewById<RecyclerView>(R.id.usersRecyclerView) ?: return emptyList()
        if (list.visibility != View.VISIBLE) return emptyList()
        // Reads only the laid-out children, in their on-screen order.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.usernameTextView).text.toString() }
    }

    /**
     * True once the detail is shown and the box for the same tag is a different instance, meaning
     * the container was rebuilt; the earlier box's tag must be a String key.
     */
    private fun shownAgain(earlier: CheckBox) =
        device.view<View>(R.id.userDetailsContainer).isShown && capability(earlier.tag as String) !== earlier

    private fun capability(key: String): CheckBox =
        device.view<LinearLayout>(R.id.individualCapabilitiesContainer).findViewWithTag(key)

    /** Chooses the entry shown as [label] in the spinner. */
    private fun pick(spinnerId: Int, label: String) {
        val spinner = device.view<Spinner>(spinnerId)
        // first throws NoSuchElementException when no entry's text equals the label.
        val position = (0 until spinner.count).first { spinner.getItemAtPosition(it).toString() == label }
        spinner.setSelection(position)
        // Lets the work posted by the selection run before the next step.
        device.idle()
    }

    /**
     * Clicks the positive button of the dialog currently shown.
     */
    private fun confirm() = device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))

    /** Scrolls the screen until [target] is at its top, as the user's finger does. */
    private fun scrollTo(target: View) {
        // Adds each view's top offset, walking up parents to the first ScrollView: a target at top
        // 40 inside a card at top 300 scrolls to 340.
        var view = target
        var top = 0
        while (view !is ScrollView) {
            top += view.top
            // Fails with a cast exception if no ScrollView ancestor exists before the view tree's
            // root.
            view = view.parent as View
        }
        view.scrollTo(0, top)
        device.idle()
    }
}
