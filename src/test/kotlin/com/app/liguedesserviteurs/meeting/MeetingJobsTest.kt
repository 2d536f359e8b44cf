/*
 * Drives the meeting-report screens through the Device rule and then checks the screen and the
 * State returned by Server.reset(), which runs before every test. Each test logs in, opens a card
 * of the reporting menu, acts on views looked up by id on the current screen, and waits for an
 * awaited text before it asserts or takes a screenshot. The Device extensions after the class
 * cover logging in, opening menu cards, picking a base, an image or a list row. MembersJobsTest
 * imports takePhoto from here, so changes to these helpers reach those tests too.
 */
package com.app.liguedesserviteurs.meeting

import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.png
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.startAndLogIn
import com.google.android.material.navigation.NavigationView
import host.Device
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import replacement.Server
import replacement.State

/** The meeting jobs, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MeetingJobsTest {

    /**
     * One device per test; every helper below is an extension on its type and reads its app,
     * activity and the intents it records for other apps.
     */
    @get:Rule val device = Device()
    /**
     * Reassigned before each test, so no test reads the reports or media left by another; the
     * first test also locks on it.
     */
    private lateinit var server: State

    /**
     * The seeded reports give the titles the tests await, such as "Réunion mensuelle de mars" and
     * "Réunion du comité".
     */
    @Before fun seed() {
        server = Server.reset()
    }

    /**
     * Covers the add form end to end: a refused empty submit, the filled fields, a camera photo in
     * slot 2 and a gallery photo in slot 1, then the stored report and its row in the list.
     */
    @Test fun submitMeetingShowsInMyMeetings() {
        device.logInAs("president", "president123")
        // The first load of My meetings shows its progress bar while the server has not answered.
        synchronized(server) {
            // Both the open and the wait sit inside the lock on the state object; the title wait
            // that follows runs only after the block releases it.
            device.openReportingItem(R.id.btn_my_meetings)
            device.waitUntil("the progress bar of My meetings") { device.view<View>(R.id.progressBarMyList).isShown }
        }
        device.waitUntil("the president's meeting") { device.text(R.id.tvMeetingTitle) == "Réunion mensuelle de mars" }
        device.click(R.id.fabaddmeeting)
        // A photo taken while the device turns lands in its slot, and stays through the next turn.
        device.takePhoto(R.id.btnChooseImage2) { device.rotate() }
        // A second turn with the form still open, after the photo has landed; the base is then
        // picked on the recreated screen.
        device.rotate()
        // Lubumbashi is the base whose number, "7", the stored report must carry.
        device.pickBase("Lubumbashi")

        // A missing required field is refused with its message.
        device.click(R.id.btnSubmitMeeting)
        // The toast is read with no wait after the click, so the refusal must come while the click
        // is handled, before any server call.
        assertEquals("Veuillez remplir tous les champs obligatoires.", ShadowToast.getTextOfLatestToast())

        fillMeeting("Réunion de quartier")
        // Slot 1 gets a gallery pick; slot 2 already holds the camera photo.
        device.pickImage(R.id.btnChooseImage1)
        // The chooser opened again on the filled slot and left keeps its photo.
        device.cancelImagePick(R.id.btnChooseImage1)
        device.click(R.id.btnSubmitMeeting)
        device.waitUntil("My meetings again") { device.isShown(R.id.fabaddmeeting) }
        device.waitUntil("the new meeting in My meetings") { device.text(R.id.tvMeetingTitle) == "Réunion de quartier" }
        // single throws when no report or more than one has the title, so a double submit also
        // fails the test here.
        val stored = server.meetingReports.single { it["meeting_title"].asString == "Réunion de quartier" }
        assertEquals("7", stored["base_numero"].asString)
        assertEquals("18", stored["people_present"].asString)
        // Slot 2's upload is the newest media item and slot 1's the one before it; with five
        // items, slot 1 is media[3] and slot 2 media[4].
        assertEquals(server.media.last().url("wordpress-site.example"), stored["image_url_2"].asString)
        assertEquals(server.media[server.media.size - 2].url("wordpress-site.example"), stored["image_url_1"].asString)
        // A width above zero means the image was laid out, not only made visible, before the
        // screenshot.
        device.waitUntil("the meeting's image") { device.view<View>(R.id.ivMeetingImage1).let { it.isShown && it.width > 0 } }
        device.idleFor(500)
        device.screenshot("meeting-1-submitted-my-meetings")
    }

    /**
     * As admin the list shows one summary per base: two at first, one once the geo filter picks
     * the city.
     */
    @Test fun allBasesSummariesGeoFilterAndBaseDetail() {
        device.logInAs("admin", "admin123")
        device.openReportingItem(R.id.btn_all_members_meetings)
        val list = device.view<RecyclerView>(R.id.rvAllMeetings)
        device.waitUntil("two base summaries") { list.adapter?.itemCount == 2 }
        // The geo filter's options come from the reports (its collector runs beside the list's).
        val geo = device.view<Spinner>(R.id.spinner_geo_filter)
        device.waitUntil("the geo filter's options") { geo.adapter.count > 1 }
        // The option is found by its label, so its position in the spinner does not matter; first
        // throws if no option has that label.
        val lubumbashi = (0 until geo.adapter.count).first { geo.adapter.getItem(it) == "Ville: Lubumbashi" }
        geo.setSelection(lubumbashi)
        // The row check means the rowWithText call on the next line already finds the base's row.
        device.waitUntil("only base 7") { list.adapter?.itemCount == 1 && device.rowWithText(list, "Base Nº") != null }
        assertEquals("Base Nº: 7", device.rowWithText(list, "Base Nº")!!.findViewById<TextView>(R.id.tv_base_summary_number)!!.text.toString())
        device.screenshot("meeting-2-all-bases-filtered")

        // Tapping the summary row opens that base's detail, where its meeting is awaited.
        device.click(device.rowWithText(list, "Base Nº")!!)
        device.waitUntil("the base's meeting") { device.text(R.id.tvMeetingTitle) == "Assemblée de base" }
        assertEquals("Base Nº: 7", device.text(R.id.tvDetailBaseName))
        device.screenshot("meeting-3-base-detail")
    }

    /**
     * Edits report 603 from the detail of base 12, then checks the server record and that My
     * meetings shows the new title too.
     */
    @Test fun editMeetingKeepsBaseDetailAndMyMeetingsCurrent() {
        device.logInAs("admin", "admin123")
        openBase12()
        device.waitUntil("the admin's meeting") { device.text(R.id.tvMeetingTitle) == "Réunion du comité" }
        device.click(R.id.btnEditMeeting)
        // The click below comes only once the submit button is enabled as well as the title filled
        // in.
        device.waitUntil("the edit form filled in") { device.text(R.id.etMeetingTitle) == "Réunion du comité" && device.view<View>(R.id.btnSubmitMeeting).isEnabled }
        device.type(R.id.etMeetingTitle, "Réunion du comité élargi")
        device.click(R.id.btnSubmitMeeting)
        device.waitUntil("the base detail showing the edit") { device.text(R.id.tvMeetingTitle) == "Réunion du comité élargi" }
        assertEquals("Rapport de réunion mis à jour avec succès !", ShadowToast.getTextOfLatestToast())
        // single fails if report 603 is gone or repeated.
        assertEquals("Réunion du comité élargi", server.meetingReports.single { it["id"].asInt == 603 }["meeting_title"].asString)
        device.screenshot("meeting-4-edited-base-detail")

        device.openReportingItem(R.id.btn_my_meetings)
        device.waitUntil("the edit in My meetings") { device.text(R.id.tvMeetingTitle) == "Réunion du comité élargi" }
        device.screenshot("meeting-5-edited-my-meetings")
    }

    /**
     * Confirms the delete in the dialog, then expects the base detail to fall back to its other
     * report and My meetings to show its empty text.
     */
    @Test fun deleteMeetingGivesFeedbackAndTheListsFollow() {
        device.logInAs("admin", "admin123")
        openBase12()
        device.waitUntil("the admin's meeting") { device.text(R.id.tvMeetingTitle) == "Réunion du comité" }
        device.click(R.id.btnDeleteMeeting)
        // Without the positive answer in the confirmation dialog nothing is deleted.
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil("the delete's message") { ShadowToast.getTextOfLatestToast() == "Rapport de réunion supprimé." }
        // Base 12 still holds a report with this title once 603 is gone.
        device.waitUntil("the base's other meeting") { device.text(R.id.tvMeetingTitle) == "Réunion mensuelle de mars" }
        assertTrue(server.meetingReports.none { it["id"].asInt == 603 })
        device.screenshot("meeting-6-deleted-base-detail")

        device.openReportingItem(R.id.btn_my_meetings)
        // After the delete the admin has no report left, so the empty text shows.
        device.waitUntil("no meeting left in My meetings") { device.isShown(R.id.tvNoPastMeetings) }
        device.screenshot("meeting-7-deleted-my-meetings")
    }

    /**
     * Submits with the network off: the report shows in My meetings but is not on the server, then
     * reaches the server exactly once after the network returns.
     */
    @Test fun meetingSubmittedOfflineReachesTheServerOnceOnline() {
        device.logInAs("president", "president123")
        device.openReportingItem(R.id.btn_my_meetings)
        device.waitUntil("the president's meeting") { device.text(R.id.tvMeetingTitle) == "Réunion mensuelle de mars" }
        device.network(false)
        device.click(R.id.fabaddmeeting)
        device.pickBase("Kinshasa")
        fillMeeting("Réunion sans réseau")
        device.click(R.id.btnSubmitMeeting)
        // Both back on the list and the queued report shown, while the server does not yet hold
        // it, as checked next.
        device.waitUntil("the queued meeting in My meetings") { device.isShown(R.id.fabaddmeeting) && device.text(R.id.tvMeetingTitle) == "Réunion sans réseau" }
        assertTrue(server.meetingReports.none { it["meeting_title"].asString == "Réunion sans réseau" })

        device.network(true)
        // The menu is reopened after the network returns, then the server's reports are watched
        // until the meeting appears.
        device.openReportingItem(R.id.btn_my_meetings)
        device.waitUntil("the meeting on the server") { server.meetingReports.any { it["meeting_title"].asString == "Réunion sans réseau" } }
        // The count of 2 matches the president's earlier report plus the new one, read back
        // together with the title.
        device.waitUntil("My meetings from the server") { device.text(R.id.tvMeetingTitle) == "Réunion sans réseau" && device.dropdownCount(R.id.actvMeetingDateDropdown) == 2 }
        // A second of idle time gives a repeated send the chance to show; the count must still be
        // one.
        device.idleFor(1000)
        assertEquals(1, server.meetingReports.count { it["meeting_title"].asString == "Réunion sans réseau" })
        device.screenshot("meeting-8-offline-synced")
    }

    /**
     * Opens the Kinshasa row of All meetings, which holds base 12's reports for the edit and
     * delete tests.
     */
    private fun openBase12() {
        device.openReportingItem(R.id.btn_all_members_meetings)
        val list = device.view<RecyclerView>(R.id.rvAllMeetings)
        // rowWithText may scroll to the end of the list to find the row.
        device.waitUntil("base 12 in the list") { device.rowWithText(list, "Kinshasa") != null }
        // Looked up again, so the click goes to the row as it is now; the wait above makes the !!
        // hold.
        device.click(device.rowWithText(list, "Kinshasa")!!)
    }

    /**
     * Fills title, date, both times, place, people count and notes; callers pick the base before
     * it.
     */
    private fun fillMeeting(title: String) {
        device.type(R.id.etMeetingTitle, title)
        device.click(R.id.etMeetingDate)
        device.pickDate(2025, 6, 14)
        // Start 9:30 and end 11:30; each field opens its own time dialog.
        for ((field, hour) in listOf(R.id.etStartTime to 9, R.id.etEndTime to 11)) {
            device.click(field)
            (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
                // updateTime sets the dialog's time, and the positive button then hands it to the
                // field.
                updateTime(hour, 30)
                // Taken once per field under the same name.
                device.screenshot("meeting-time-picker")
                device.click(getButton(DialogInterface.BUTTON_POSITIVE))
            }
        }
        device.type(R.id.etMeetingLocationText, "Salle paroissiale")
        // "18" is the people count checked on the stored report.
        device.type(R.id.etPeoplePresent, "18")
        device.type(R.id.etNotes, "Point sur les cotisations.")
    }
}

// ---- the user's steps shared by the meeting and case tests ----

/** Starts the app, logs in through the login screen and waits for the main screen's menus. */
internal fun Device.logInAs(username: String, password: String) {
    startAndLogIn(username, password)
    // Both the role's capability in PermissionManager and the visible Réunions drawer item are
    // awaited, so openReportingItem can tap that item next.
    waitUntil("the menus of the role") {
        PermissionManager.getInstance().hasCapability(UserRole.from(UserSession.userRole), "CAN_VIEW_MEETINGS_MENU") &&
            activity.findViewById<NavigationView>(R.id.nav_view)!!.menu.findItem(R.id.reunion).isVisible
    }
}

/** Drawer "Réunions", then the reporting menu's card [buttonId]. */
internal fun Device.openReportingItem(buttonId: Int) {
    tapDrawerItem(R.id.reunion)
    // The card is awaited because the reporting menu opens only after the drawer tap.
    waitUntil("the reporting menu") { isShown(buttonId) }
    click(buttonId)
}

/**
 * False when no view has the id or the view is hidden, rather than throwing.
 */
internal fun Device.isShown(id: Int) = find<View>(id)?.isShown == true

/**
 * Null when no view has the id.
 */
internal fun Device.text(id: Int): String? = find<TextView>(id)?.text?.toString()

/**
 * Zero until the field has an adapter.
 */
internal fun Device.dropdownCount(id: Int) = view<AutoCompleteTextView>(id).adapter?.count ?: 0

/** Types [query] into the base field once the bases are loaded, and taps the one suggestion. */
internal fun Device.pickBase(query: String, fieldId: Int = R.id.actvBaseNumero) {
    val field = view<AutoCompleteTextView>(fieldId)
    // Typed again until the bases are loaded and one matches.
    waitUntil("the bases") {
        // Only an enabled field is typed into; the query is typed again on each check until the
        // suggestions hold at least one base.
        if (field.isEnabled) type(field, query)
        (field.adapter?.count ?: 0) > 0
    }
    // Picks the first suggestion by its text; with several matches, the first one is taken.
    pickSuggestion(field, field.adapter.getItem(0).toString())
}

/** Taps the image slot [id] and picks, in the gallery the chooser offers, a new photo. */
internal fun Device.pickImage(id: Int, picked: Uri = photo()) {
    // Camera is granted before the tap, as in takePhoto.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    click(id)
    // last takes the newest chooser, the one this tap opened; it throws if none was started.
    val chooser = otherAppIntents.last { it.action == Intent.ACTION_CHOOSER }
    // The result's data is the picked URI, by default a new file from photo().
    answerOtherApp(chooser, Activity.RESULT_OK, Intent().setData(picked))
}

/** Taps the image slot [id] and takes [photo] with the camera the chooser offers; [meanwhile] happens while the camera is open. */
internal fun Device.takePhoto(id: Int, photo: ByteArray = png(240, 240, Color.rgb(46, 139, 87)), meanwhile: () -> Unit = {}) {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    click(id)
    val chooser = otherAppIntents.last { it.action == Intent.ACTION_CHOOSER }
    // The camera intent comes from the chooser's initial intents; first throws if the chooser
    // offers no capture intent.
    val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }.first { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
    val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    // The bytes go to the camera's output URI before the answer, which then carries no data.
    app.contentResolver.openOutputStream(output)!!.use { it.write(photo) }
    // Runs while the chooser is still unanswered, e.g. a rotation with the camera open.
    meanwhile()
    answerOtherApp(chooser, Activity.RESULT_OK, null)
}

/** Taps the image slot [id] and leaves the chooser without picking. */
internal fun Device.cancelImagePick(id: Int) {
    click(id)
    // Answers the newest chooser with RESULT_CANCELED and no data.
    answerOtherApp(otherAppIntents.last { it.action == Intent.ACTION_CHOOSER }, Activity.RESULT_CANCELED, null)
}

/** A photo in the device's pictures: a green square. */
internal fun Device.photo(): Uri {
    // The nanoTime suffix gives each call its own file name.
    val file = File(app.getExternalFilesDir("Pictures"), "photo-${System.nanoTime()}.png")
    // The same 240x240 green square that takePhoto writes by default.
    file.writeBytes(png(240, 240, Color.rgb(46, 139, 87)))
    return Uri.fromFile(file)
}

/** The row of the list whose texts include [text], scrolled to when it is further down. */
internal fun Device.rowWithText(list: RecyclerView, text: String): View? {
    // Idles first so the rows reflect the adapter's latest data.
    idle()
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
    // Only attached children are searched, the rows laid out at this moment.
    fun shown() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> texts(row).any { it.contains(text) } }
    val count = list.adapter?.itemCount ?: 0
    // When every item already has a view, e.g. 2 items and 2 children, a miss is final; shown() is
    // evaluated again for the result.
    if (shown() != null || count <= list.childCount) return shown()
    // Otherwise the list jumps to its last item and idles 100 ms so the rows near the end are
    // bound.
    list.scrollToPosition(count - 1)
    idleFor(100)
    return shown()
}
