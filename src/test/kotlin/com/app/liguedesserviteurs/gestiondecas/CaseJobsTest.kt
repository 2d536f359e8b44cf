/*
 * Drives the case-reporting screens (My cases, the case dashboard and a case's detail) as seeded
 * users, checking both the views and the case reports and activity records held in the server
 * state. Each test starts from the state given by Server.reset() in @Before and moves through the
 * drawer. Steps such as logInAs, pickBase, pickImage and rowWithText are imported from the meeting
 * package. Private helpers open a case from the dashboard, read the activity log rows, confirm
 * dialogs, type into a dialog's text field, and look up cases and their activities in the server
 * state. UnreadableGallery at the end gives the app no file for one picked photo.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.meeting.cancelImagePick
import com.app.liguedesserviteurs.meeting.isShown
import com.app.liguedesserviteurs.meeting.logInAs
import com.app.liguedesserviteurs.meeting.openReportingItem
import com.app.liguedesserviteurs.meeting.pickBase
import com.app.liguedesserviteurs.meeting.pickImage
import com.app.liguedesserviteurs.meeting.rowWithText
import com.app.liguedesserviteurs.meeting.takePhoto
import com.app.liguedesserviteurs.meeting.text
import com.google.gson.JsonObject
import host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import replacement.Server
import replacement.State

/** The case jobs, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CaseJobsTest {

    @get:Rule val device = Device()
    private lateinit var server: State

    @Before fun seed() {
        server = Server.reset()
    }

    @Test fun submitCaseShowsInMyCasesAndTheDashboard() {
        device.logInAs("admin", "admin123")
        device.tapDrawerItem(R.id.assistance)
        // The admin has no case of its own in the seed, so My cases opens on its empty-state view.
        device.waitUntil("My cases, empty") { device.isShown(R.id.tv_no_my_cases) }
        device.click(R.id.fabaddcase)
        // A photo taken while the device turns lands in its slot, and stays through the next turn.
        device.takePhoto(R.id.btn_choose_image_3) { device.rotate() }
        device.rotate()
        device.pickBase("Kinshasa", R.id.actv_base_numero)
        device.type(R.id.et_short_title, "Vol de câbles")
        device.type(R.id.et_detailed_description, "Les câbles électriques du local ont été volés cette nuit.")
        device.pickImage(R.id.btn_choose_image_1)
        // A photo the gallery cannot hand over is left out, not sent as a file never written.
        Robolectric.setupContentProvider(UnreadableGallery::class.java, "gallery.example")
        device.pickImage(R.id.btn_choose_image_2, Uri.parse("content://gallery.example/photos/2"))
        // The chooser opened again on the filled slot and left keeps its photo.
        device.cancelImagePick(R.id.btn_choose_image_1)
        device.click(R.id.btn_submit_case)
        device.waitUntil("My cases again") { device.isShown(R.id.fabaddcase) }
        val myCases = device.view<RecyclerView>(R.id.rv_my_cases)
        device.waitUntil("the new case in My cases") { device.rowWithText(myCases, "Vol de câbles") != null }
        assertEquals("Rapport de cas soumis avec succès.", ShadowToast.getTextOfLatestToast())
        // single also fails if the case was stored twice or not at all.
        val stored = case { it["short_title"].asString == "Vol de câbles" }
        assertEquals("1", stored["submitter_user_id"].asString)
        // Uploads land in slot order at submit, so with n media items slot 1 is item n-2 and slot
        // 3 is item n-1, although slot 3's photo was taken first; slot 2 has no URL because its
        // file could not be read.
        assertEquals(server.media[server.media.size - 2].url("wordpress-site.example"), stored["image_url_1"].asString)
        assertFalse(stored.has("image_url_2"))
        assertEquals(server.media.last().url("wordpress-site.example"), stored["image_url_3"].asString)
        // A new case has exactly one activity, its creation.
        assertEquals(listOf("Case Created"), activities(stored).map { it["action_type"].asString })
        device.screenshot("case-1-submitted-my-cases")

        device.tapDrawerItem(R.id.gestiondescas)
        val dashboard = device.view<RecyclerView>(R.id.rv_case_dashboard)
        device.waitUntil("the new case in the dashboard") { device.rowWithText(dashboard, "Vol de câbles") != null }
        // Five is the four seeded cases plus the one just submitted.
        assertEquals("Total : 5", device.text(R.id.tv_total_cases))
        device.screenshot("case-2-submitted-dashboard")
    }

    @Test fun myCasesListTheUsersOwnAndLeaveStatusToThoseWhoMayChangeIt() {
        device.logInAs("agent", "agent123")
        device.tapDrawerItem(R.id.assistance)
        val myCases = device.view<RecyclerView>(R.id.rv_my_cases)
        // Waiting on both the count and a known title keeps a list that is still loading from
        // passing.
        device.waitUntil("the agent's two cases") { myCases.adapter?.itemCount == 2 && device.rowWithText(myCases, "Fuite d'eau") != null }
        // Another user's case must not appear among the agent's own.
        assertNull(device.rowWithText(myCases, "groupe électrogène"))
        device.screenshot("case-3-my-cases")

        // Without CAN_UPDATE_CASE_STATUS, opening a pending case leaves it pending, with no status actions.
        device.click(device.rowWithText(myCases, "Fuite d'eau")!!)
        // Waits for the log to load so the absent status button is checked on a loaded detail.
        device.waitUntil("the case's log") { logEntries().any { it.startsWith("Cas créé.") } }
        assertFalse(device.isShown(R.id.btn_update_status))
        // Opening the case as the agent must not mark it viewed on the server.
        assertEquals("En attente", case(501)["status"].asString)
    }

    @Test fun dashboardFiltersAndOpeningACaseMarksItViewedKeepingItsNotes() {
        device.logInAs("admin", "admin123")
        device.tapDrawerItem(R.id.gestiondescas)
        val dashboard = device.view<RecyclerView>(R.id.rv_case_dashboard)
        device.waitUntil("the four cases") { dashboard.adapter?.itemCount == 4 }
        // Two of the four seeded cases are pending.
        assertEquals("En attente : 2", device.text(R.id.tv_pending_cases))
        device.pickSuggestion(device.view(R.id.spinner_status_filter), "Rejeté")
        device.waitUntil("the rejected case only") { dashboard.adapter?.itemCount == 1 && device.rowWithText(dashboard, "Chaises") != null }
        // The filter is set back to all statuses so the search below is not combined with the
        // rejected filter.
        device.pickSuggestion(device.view(R.id.spinner_status_filter), "Tous les statuts")
        device.type(R.id.et_search_cases, "électrogène")
        device.view<TextView>(R.id.et_search_cases).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        device.waitUntil("the searched case only") { dashboard.adapter?.itemCount == 1 && device.rowWithText(dashboard, "Panne du groupe") != null }
        device.screenshot("case-4-dashboard-search")

        device.click(device.rowWithText(dashboard, "Panne du groupe")!!)
        // Opening case 504 as admin changes its status both on screen and in the activity log.
        device.waitUntil("the case marked viewed") { device.text(R.id.tv_status) == "Statut : Vu" && logEntries().any { it.startsWith("Statut changé à 'Vu'") } }
        // Marking it viewed keeps the internal note it had.
        assertEquals("Vu", case(504)["status"].asString)
        assertEquals("Devis demandé au réparateur.", case(504)["notes"].asString)
        assertEquals("Notes (Interne) : Devis demandé au réparateur.", device.text(R.id.tv_display_notes))
        // Scrolls the log into view for the screenshot.
        showLog()
        device.screenshot("case-5-opened-marked-viewed")
    }

    @Test fun caseDetailLogAndPrivateThenPublicNote() {
        device.logInAs("admin", "admin123")
        openFromDashboard("Conflit entre deux membres")
        // Case 502 has two seeded log entries; rows are newest first, so index 0 is its approval.
        device.waitUntil("the case's log") { logEntries().size == 2 }
        assertTrue(logEntries()[0].startsWith("Cas approuvé (résolu). Par Administrateur Ligue"))

        device.type(R.id.et_case_note, "Suivi prévu dans un mois.")
        device.click(R.id.btn_save_notes)
        // The new entry is awaited at the top, since the log lists the newest first.
        device.waitUntil("the private note in the log") { logEntries().firstOrNull()?.startsWith("Note interne ajoutée.") == true }
        // With the public switch left off, the saved note is stored as not public.
        assertEquals(false, case(502)["is_public_note"].asBoolean)

        device.type(R.id.et_case_note, "Réconciliation confirmée.")
        // Turning the switch on before this second save makes the note public.
        device.click(R.id.switch_public_note)
        device.click(R.id.btn_save_notes)
        device.waitUntil("the public note in the log") { logEntries().firstOrNull()?.startsWith("Note publique ajoutée.") == true }
        assertEquals("Notes (Publique) : Réconciliation confirmée.", device.text(R.id.tv_display_notes))
        // Adding notes leaves the case's status as it was.
        assertEquals("Résolu", case(502)["status"].asString)
        showLog()
        device.screenshot("case-6-notes")
    }

    @Test fun caseStatusInProgressResolvedAndRejectedWithNotes() {
        device.logInAs("admin", "admin123")
        openFromDashboard("Chaises empruntées")
        device.click(R.id.btn_update_status)
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        choices.performItemClick(null, 1, 0) // "Vu": the case is being handled
        confirm()
        device.waitUntil("the status result") { ShadowToast.getTextOfLatestToast() == "Statut mis à jour avec succès." && device.text(R.id.tv_status) == "Statut : Vu" }

        device.click(R.id.btn_resolve_case)
        // Resolving takes two steps: the notes dialog's positive button, then confirm() on the
        // dialog that follows.
        typeInDialog("Chaises rendues au local.")
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        confirm()
        device.waitUntil("the case resolved") { device.text(R.id.tv_status) == "Statut : Résolu" && logEntries().firstOrNull()?.contains("(Notes de résolution): 'Chaises rendues au local.'") == true }

        device.click(R.id.btn_reject_case)
        typeInDialog("Doublon d'un autre cas.")
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        confirm()
        device.waitUntil("the case rejected") { device.text(R.id.tv_status) == "Statut : Rejeté" && logEntries().firstOrNull()?.contains("(Raison du rejet): 'Doublon d'un autre cas.'") == true }
        // The two oldest entries are the seed's creation and rejection of case 503; the three
        // newer ones come from this test, newest first.
        assertEquals(listOf("Case Rejected", "Case Approved", "Status Changed to Viewed", "Case Rejected", "Case Created"),
            activities(case(503)).map { it["action_type"].asString })
        showLog()
        device.screenshot("case-7-status-changes")
    }

    @Test fun submitterEditsTheirPendingCase() {
        device.logInAs("agent", "agent123")
        device.tapDrawerItem(R.id.assistance)
        val myCases = device.view<RecyclerView>(R.id.rv_my_cases)
        device.waitUntil("the agent's pending case") { device.rowWithText(myCases, "Fuite d'eau") != null }
        device.click(device.rowWithText(myCases, "Fuite d'eau")!!)
        device.click(R.id.btn_edit_case)
        // The form must show the loaded title and an enabled submit button before typing, so the
        // new title replaces the loaded one.
        device.waitUntil("the edit form filled in") { device.text(R.id.et_short_title) == "Fuite d'eau au local" && device.view<View>(R.id.btn_submit_case).isEnabled }
        device.type(R.id.et_short_title, "Fuite d'eau au local (urgent)")
        device.click(R.id.btn_submit_case)
        device.waitUntil("the detail showing the edit") { device.text(R.id.tv_short_title) == "Titre : Fuite d'eau au local (urgent)" }
        assertEquals("Rapport de cas mis à jour avec succès.", ShadowToast.getTextOfLatestToast())
        // The edit is logged under the agent's user id (3), not the login token.
        val logged = activities(case(501)).first()
        assertEquals("Case Details Updated", logged["action_type"].asString)
        assertEquals("3", logged["performed_by_user_id"].asString)
        device.screenshot("case-8-edited")
    }

    @Test fun deleteCaseAfterItsOwnConfirmationThenBackToTheListWithAMessage() {
        device.logInAs("admin", "admin123")
        openFromDashboard("Chaises empruntées")
        device.click(R.id.btn_delete_case)
        val confirmation = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation's message is checked before the delete is accepted.
        assertEquals("Voulez-vous vraiment supprimer ce cas ? Cette action est irréversible.",
            confirmation.findViewById<TextView>(android.R.id.message)!!.text.toString())
        device.screenshot("case-9-delete-confirmation")
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil("the dashboard again") { device.isShown(R.id.rv_case_dashboard) }
        val dashboard = device.view<RecyclerView>(R.id.rv_case_dashboard)
        // Three of the four seeded cases remain.
        device.waitUntil("the dashboard without the case") { dashboard.adapter?.itemCount == 3 }
        assertEquals("Cas supprimé avec succès.", ShadowToast.getTextOfLatestToast())
        // Both the report and every activity tied to case 503 must be gone from the server state.
        assertTrue(server.caseReports.none { it["id"].asInt == 503 } && server.caseActivities.none { it["case_report_id"].asString == "503" })
        device.screenshot("case-10-deleted-dashboard")
    }

    @Test fun deletingACaseAlreadyGoneSaysSoAndStays() {
        device.logInAs("admin", "admin123")
        openFromDashboard("Chaises empruntées")
        // Lets the detail finish loading before the case is removed behind it.
        device.idleFor(500)
        // Removed straight from the server state, so the delete request finds no such case.
        server.caseReports.removeIf { it["id"].asInt == 503 }
        device.click(R.id.btn_delete_case)
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil("the delete's error") { ShadowToast.getTextOfLatestToast()?.startsWith("Erreur de suppression: Failed to delete: Rapport de cas introuvable") == true }
        // After the error the detail stays open, its delete button still shown.
        assertTrue(device.isShown(R.id.btn_delete_case))
        device.screenshot("case-11-delete-gone")
    }

    @Test fun statusChangeRefusedWithoutTheCapability() {
        device.logInAs("president", "president123")
        openFromDashboard("Conflit entre deux membres")
        // The president's role loses the capability on the server while the screen is open.
        server.roleCapabilities["president"]!!.remove("CAN_UPDATE_CASE_STATUS")
        device.click(R.id.btn_reject_case)
        typeInDialog("Hors du champ de la ligue.")
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        confirm()
        // Status is changed after the capability is removed, so the server answers 403; status
        // stays Résolu both on the server and on screen.
        device.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast()?.startsWith("Erreur: Server error (403)") == true }
        assertEquals("Résolu", case(502)["status"].asString)
        assertEquals("Statut : Résolu", device.text(R.id.tv_status))
        device.screenshot("case-12-status-refused")
    }

    @Test fun caseSubmittedOfflineReachesTheServerOnceOnline() {
        device.logInAs("agent", "agent123")
        device.tapDrawerItem(R.id.assistance)
        val myCases = device.view<RecyclerView>(R.id.rv_my_cases)
        device.waitUntil("the agent's cases") { myCases.adapter?.itemCount == 2 }
        // With the network off, the submission below cannot reach the server.
        device.network(false)
        device.click(R.id.fabaddcase)
        device.pickBase("Lubumbashi", R.id.actv_base_numero)
        device.type(R.id.et_short_title, "Local inondé")
        device.type(R.id.et_detailed_description, "L'eau est entrée dans le local après l'orage.")
        device.pickImage(R.id.btn_choose_image_1)
        device.click(R.id.btn_submit_case)
        // The queued case is listed in My cases while the server still has no such report.
        device.waitUntil("the queued case in My cases") { device.isShown(R.id.fabaddcase) && device.rowWithText(device.view(R.id.rv_my_cases), "Local inondé") != null }
        assertTrue(server.caseReports.none { it["short_title"].asString == "Local inondé" })

        device.network(true)
        // My cases is opened again with the network back; the next wait sees the queued case reach
        // the server.
        device.openReportingItem(R.id.btn_my_cases)
        device.waitUntil("the case on the server") { server.caseReports.any { it["short_title"].asString == "Local inondé" } }
        val list = device.view<RecyclerView>(R.id.rv_my_cases)
        // Three rows: the agent's two seeded cases plus the one sent once online.
        device.waitUntil("My cases from the server") { list.adapter?.itemCount == 3 && device.rowWithText(list, "Local inondé") != null }
        // A further second of idle time, then exactly one copy must exist, so a case sent twice
        // fails here.
        device.idleFor(1000)
        val sent = server.caseReports.filter { it["short_title"].asString == "Local inondé" }
        assertEquals(1, sent.size)
        // The photo's URL points into the server's uploads, not at a file on the device.
        assertTrue(sent[0]["image_url_1"].asString.contains("/wp-content/uploads/media/"))
        device.screenshot("case-13-offline-synced")
    }

    private fun openFromDashboard(title: String) {
        device.tapDrawerItem(R.id.gestiondescas)
        val dashboard = device.view<RecyclerView>(R.id.rv_case_dashboard)
        device.waitUntil("the case $title") { device.rowWithText(dashboard, title) != null }
        device.click(device.rowWithText(dashboard, title)!!)
        // tv_short_title may be absent before the detail appears, hence the safe call.
        device.waitUntil("the case's detail") { device.text(R.id.tv_short_title)?.startsWith("Titre : $title") == true }
    }

    /** The activity log's lines, newest first. */
    private fun logEntries(): List<String> {
        val log = device.view<RecyclerView>(R.id.rv_activity_log)
        // Reads only the laid-out rows; the !! fails if a row has no entry view.
        return (0 until log.childCount).map { log.getChildAt(it).findViewById<TextView>(R.id.tv_activity_log_entry)!!.text.toString() }
    }

    /** Scrolls the detail down to its activity log, as a user would to read it. */
    private fun showLog() {
        val log = device.view<View>(R.id.rv_activity_log)
        // With immediate set to true, ancestors are asked to scroll the whole log rectangle into
        // view at once.
        log.requestRectangleOnScreen(Rect(0, 0, log.width, log.height), true)
        device.idle()
    }

    private fun confirm() = device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))

    private fun typeInDialog(text: String) {
        // Searches the view tree depth first for the first EditText, returning null when there is
        // none, which the !! below turns into a failure.
        fun field(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        device.type(field(ShadowDialog.getLatestDialog().window!!.decorView)!!, text)
    }

    /**
     * Fails unless exactly one stored case has this id.
     */
    private fun case(id: Int) = case { it["id"].asInt == id }

    private fun case(match: (JsonObject) -> Boolean) = server.caseReports.single(match)

    /** The server's log of the case, newest first. */
    private fun activities(case: JsonObject) =
        server.caseActivities.filter { it["case_report_id"].asString == case["id"].asString }.sortedByDescending { it["timestamp"].asLong }
}

/** A gallery whose photo cannot be read (not yet on the device): it hands over no file. */
class UnreadableGallery : ContentProvider() {
    override fun onCreate() = true
    /**
     * Returns no descriptor, so the app cannot open the photo's content.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? = null
    /**
     * The type still reports a JPEG image, so the URI is offered as a photo.
     */
    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Queries, inserts, deletes and updates return nothing or zero rows.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
