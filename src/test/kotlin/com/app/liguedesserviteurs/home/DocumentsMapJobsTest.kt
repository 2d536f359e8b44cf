// Documents, file management and the map of bases, each run from the app's start (login, home's
// buttons, the drawer) against the replacement server. Helpers (login, rows...) are in HomeJobsTest.kt.
package com.app.liguedesserviteurs.home

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.shownFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import host.Device
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/**
 * Runs each test under Robolectric on a fixed 360×640 dp screen at xhdpi, which is 720×1280
 * pixels, with native graphics so that the screenshots hold the drawn views.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DocumentsMapJobsTest {

    /**
     * One Device rule per test instance; every test below drives the app only through it, first
     * calls Server.reset() and then reads or edits the state object that call returns.
     */
    @get:Rule val device = Device()

    /**
     * An agent opens the documents screen, filters by the Rapports chip and opens the one
     * remaining document; the test checks both the intent handed to the viewer app and the bytes
     * kept in the app's cache.
     */
    @Test
    fun documents_listedByCategory_andOneOpenedInTheViewer() {
        Server.reset()
        device.login("agent", "agent123")
        device.click(R.id.Dossiers)
        val list = device.view<RecyclerView>(R.id.recycler_view_documents)
        // Both counts are awaited together: the chip lookup below needs the chip group filled, and
        // the row checks need the list loaded.
        device.waitUntil("the two documents and three chips") { device.rows(list).size == 2 && device.view<ChipGroup>(R.id.chip_group_categories).childCount == 3 }
        val chips = device.view<ChipGroup>(R.id.chip_group_categories)
        // The chips have generated ids, which the host cannot name: the tap is made on the chip itself.
        device.descendants(chips).filterIsInstance<TextView>().first { it.text == "Rapports" }.performClick()
        device.idle()
        // Filtering must leave exactly one row, and its name must equal the single report's title.
        device.waitUntil("the reports only") { device.rows(list).map { text(it, R.id.text_document_name) } == listOf("Rapport annuel 2024") }
        device.screenshot("documents-1-category-rapports")

        // single() also fails the test if more than one row is still shown.
        device.click(device.rows(list).single())
        device.waitUntil("the viewer asked to open it") { device.otherAppIntents.any { it.action == Intent.ACTION_VIEW } }
        // The last ACTION_VIEW intent is taken, as the one this tap produced.
        val view = device.otherAppIntents.last { it.action == Intent.ACTION_VIEW }
        assertEquals("application/pdf", view.type)
        // Without the read-grant flag the viewer app could not open the content the intent points
        // to; the bitwise and is non-zero only when that bit is set.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The cached copy's name joins "doc-", the server file's stem and "_" with the document's
        // title: rapport-2024.pdf titled Rapport annuel 2024 gives "doc-rapport-2024_Rapport
        // annuel 2024". Its bytes must equal the server's file.
        assertArrayEquals(File("stubs/server/media/rapport-2024.pdf").readBytes(), File(device.app.cacheDir, "doc-rapport-2024_Rapport annuel 2024").readBytes())
        device.screenshot("documents-2-opened")
    }

    /**
     * A document whose file no longer exists on the server must end in a failure toast and must
     * never reach the viewer.
     */
    @Test
    fun documents_fileGoneFromTheServer_downloadFailureSaysSo() {
        val state = Server.reset()
        // The test relies on documents[0] being the one it then taps by its title, Statuts de la
        // Ligue; its URL now points to a path whose download the test expects to fail.
        state.documents[0].addProperty("fileUrl", "https://wordpress-site.example/wp-content/uploads/media/999/supprime.pdf")
        device.login("agent", "agent123")
        device.click(R.id.Dossiers)
        val list = device.view<RecyclerView>(R.id.recycler_view_documents)
        device.waitUntil("the documents") { device.rows(list).size == 2 }
        device.click(device.row(list, "Statuts de la Ligue"))
        // The wait ends on the prefix as soon as the failure toast shows, whatever its detail; the
        // exact message is asserted once after.
        device.waitUntil("the failure toast") { ShadowToast.getTextOfLatestToast()?.startsWith("Échec du téléchargement") == true }
        assertEquals("Échec du téléchargement : Échec du téléchargement du fichier.", ShadowToast.getTextOfLatestToast())
        // none{} also passes on an empty list, so this holds only because no viewer intent was
        // produced at all.
        assertTrue(device.otherAppIntents.none { it.action == Intent.ACTION_VIEW })
    }

    /**
     * An admin adds a category through the file management screen, renames it and deletes it,
     * after a save with an empty name has been refused with a field error.
     */
    @Test
    fun fileManagement_categoryAddedRenamedDeleted_andAnEmptyNameRefused() {
        val state = Server.reset()
        device.login("admin", "admin123")
        device.tapDrawerItem(R.id.dossiermanagement)
        val categories = device.view<RecyclerView>(R.id.recycler_view_categories)
        device.waitUntil("the two categories") { device.rows(categories).size == 2 }

        device.click(R.id.button_add_category)
        // Saving with the name field empty must leave the dialog open with the error on its input
        // layout; the fields typed next are in that same dialog.
        device.click(R.id.button_save)
        assertEquals("Le nom est obligatoire.", device.view<TextInputLayout>(R.id.text_input_category_name).error)
        device.screenshot("files-1-empty-name-refused")
        device.type(R.id.edit_text_category_name, "Procès-verbaux")
        device.type(R.id.edit_text_icon_name, "ic_folder")
        device.type(R.id.edit_text_category_order, "3")
        device.click(R.id.button_save)
        // The adapter's itemCount counts every category, while rows only sees the children laid
        // out on screen, where the third may not fit; hence the scroll to position 2 before its
        // row is looked up.
        device.waitUntil("the new category on the server and listed") { state.documentCategories.size == 3 && categories.adapter!!.itemCount == 3 }
        categories.scrollToPosition(2)

        device.click(device.row(categories, "Procès-verbaux").findViewById<View>(R.id.button_edit_category))
        device.type(R.id.edit_text_category_name, "Comptes rendus")
        device.click(R.id.button_save)
        // Each poll scrolls to position 2 again before reading rows, because the list may rebind
        // after the rename and a row is only found while it is laid out on screen.
        device.waitUntil("the category renamed") {
            state.documentCategories.any { it["name"].asString == "Comptes rendus" } && categories.scrollToPosition(2).let { device.rows(categories) }.any { "Comptes rendus" in text(it, R.id.text_category_name) }
        }
        device.screenshot("files-2-category-renamed")

        // Delete asks for confirmation; only the dialog's positive button goes on, after which
        // both the server and the list must be back to two.
        device.click(device.row(categories, "Comptes rendus").findViewById<View>(R.id.button_delete_category))
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil("the category deleted") { state.documentCategories.size == 2 && categories.adapter!!.itemCount == 2 }
    }

    /**
     * An admin uploads a new document with a picked PDF, renames it and deletes it, checking what
     * the server stored at each step.
     */
    @Test
    fun fileManagement_documentAddedWithItsFile_editedAndDeleted() {
        val state = Server.reset()
        device.login("admin", "admin123")
        device.tapDrawerItem(R.id.dossiermanagement)
        val files = device.view<RecyclerView>(R.id.recycler_view_files)
        val categories = device.view<RecyclerView>(R.id.recycler_view_categories)
        // The add button opens its dialog only once the categories are loaded.
        device.waitUntil("the two documents and the categories") { device.rows(files).size == 2 && categories.adapter!!.itemCount == 2 }

        device.click(R.id.button_add_document)
        device.type(R.id.edit_text_document_name, "Procès-verbal de mars")
        // setText with filter false fills the category without opening the dropdown's filtered
        // list.
        device.view<AutoCompleteTextView>(R.id.auto_complete_category).setText("Rapports", false)
        device.click(R.id.button_select_file)
        val pdf = File("stubs/server/media/statuts.pdf").readBytes()
        // The PDF is written to the app's cache and given as a content URI, as a picker would hand
        // it; the screen must then show that file's name.
        device.pick(device.appFile("pv-mars.pdf", pdf))
        assertEquals("pv-mars.pdf", device.view<TextView>(R.id.text_selected_file_name).text)
        device.click(R.id.button_save)
        device.waitUntil("the document on the server and listed") { state.documents.size == 3 && device.rows(files).size == 3 }
        // The new document is the last in the server's list; its size must be the byte count of
        // the uploaded PDF and its uploader the admin account's display name.
        val added = state.documents.last()
        assertEquals("Rapports", added["categoryName"].asString)
        assertEquals("application/pdf", added["fileMimeType"].asString)
        assertEquals(pdf.size.toLong(), added["fileSize"].asLong)
        assertEquals("Administrateur Ligue", added["uploadedByUserName"].asString)
        // The uploaded file is what the document's URL serves.
        assertArrayEquals(pdf, java.net.URL(added["fileUrl"].asString).readBytes())
        device.screenshot("files-3-document-added")

        device.click(device.row(files, "Procès-verbal de mars").findViewById<View>(R.id.button_edit_file))
        device.type(R.id.edit_text_document_name, "PV de mars 2024")
        device.click(R.id.button_save)
        device.waitUntil("the document renamed") { state.documents.last()["name"].asString == "PV de mars 2024" && device.rows(files).any { "PV de mars 2024" in text(it, R.id.text_file_name) } }
        // Renaming without picking a new file must keep the same fileUrl.
        assertEquals(added["fileUrl"], state.documents.last()["fileUrl"])

        device.click(device.row(files, "PV de mars 2024").findViewById<View>(R.id.button_delete_file))
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil("the document deleted") { state.documents.size == 2 && device.rows(files).size == 2 }
        device.screenshot("files-4-document-deleted")
    }

    /**
     * An admin's map shows the two server bases as markers and dropdown entries, a per-commune
     * tally, and a details dialog whose member total matches the server's members.
     */
    @Test
    fun map_pinsAsMarkersAndInTheDropdown_basesPerCommune_andDetailsWithTheMemberCount() {
        val state = Server.reset()
        // Granted before login so the map does not stop to ask for location.
        allowLocation()
        device.login("admin", "admin123")
        device.click(R.id.iv_open_map)
        val map = device.map()
        device.waitUntil("the two bases on the map") { map.markers.size == 2 && device.view<TextView>(R.id.tv_total_pins).text.isNotEmpty() }
        val dropdown = device.view<AutoCompleteTextView>(R.id.actv_pin_selector).adapter
        // Each entry starts with the base's title followed by " -"; substringBefore keeps the
        // title, so "Base 12 - …" gives "Base 12", and the order must be 7 then 12.
        assertEquals(listOf("Base 7", "Base 12"), (0 until dropdown.count).map { (dropdown.getItem(it) as String).substringBefore(" -") })
        // Expected count: the server members whose meta key "cvxqw" holds "12"; the test expects
        // this number both in the second dropdown entry and in the details dialog of Base 12.
        val base12 = state.members.count { it.getAsJsonObject("meta")["cvxqw"]?.asString == "12" }
        assertTrue((dropdown.getItem(1) as String).contains("$base12 membres"))
        device.screenshot("map-1-bases")

        device.click(R.id.tv_total_pins)
        // The tally is read from the latest dialog's message view; the first argument of
        // assertTrue makes a failure print that text.
        val communes = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(communes, communes.contains("Gombe: 1") && communes.contains("Kampemba: 1"))
        device.screenshot("map-2-bases-per-commune")
        // Closes the tally so that the next latest dialog is the marker's details.
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))

        map.clickMarker(map.markers.first { it.title == "Base 12" })
        device.idle()
        val details = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(details, details.contains("TOTAL DES MEMBRES: $base12"))
        device.screenshot("map-3-pin-details")
    }

    /**
     * A president adds a base at a simulated GPS fix, then, as the base's owner, edits its address
     * and deletes it from its marker's dialogs.
     */
    @Test
    fun map_pinAddedAtTheCurrentLocation_thenEditedAndDeletedByItsOwner() {
        val state = Server.reset()
        allowLocation()
        // GPS is enabled and given a fix with the current time before login, so the add dialog can
        // take the position; the stored latitude is later compared with this -4.3301.
        val locations = shadowOf(device.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = -4.3301; longitude = 15.2663; time = System.currentTimeMillis() })
        device.login("president", "president123")
        device.click(R.id.iv_open_map)
        val map = device.map()
        device.waitUntil("the bases") { map.markers.size == 2 }

        device.click(R.id.fab_add_pin)
        device.waitUntil("the add dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_adresse) != null }
        // With bases 7 and 12 on the server, the test expects the add dialog to propose 13, the
        // title by which the new marker is found below.
        assertEquals("13", device.view<TextView>(R.id.et_base_numero_value).text)
        mapOf(R.id.et_adresse to "5 avenue Kasa-Vubu", R.id.et_nom_president to "Jean-Pierre Mukendi", R.id.et_num_tel_president to "+243810000299",
            R.id.et_quartier to "Matonge", R.id.et_commune to "Kalamu", R.id.et_ville to "Kinshasa", R.id.et_pays to "RD Congo",
            R.id.et_circonscription to "Funa").forEach { (id, text) -> device.type(id, text) }
        device.screenshot("map-4-add-pin")
        // One dialog holds all eight fields; its positive button sends the base.
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil("the new base on the server and the map") { state.bases.size == 3 && map.markers.size == 3 }
        val added = state.bases.last()
        // The 1e-9 tolerance compares the stored latitude with the simulated one as doubles.
        assertEquals(-4.3301, added["latitude"].asDouble, 1e-9)
        assertEquals("Jean-Pierre Mukendi", added["user_id_added"].asString)

        map.clickMarker(map.markers.first { it.title == "Base 13" })
        // On an owner's marker, the details dialog's positive button opens the edit form, whose
        // own positive button saves the new address.
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.type(R.id.et_adresse, "7 avenue Kasa-Vubu")
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil("the base edited") { state.bases.last()["Adresse"].asString == "7 avenue Kasa-Vubu" }

        map.clickMarker(map.markers.first { it.title == "Base 13" })
        // The neutral button asks to delete and the following positive button confirms; the server
        // and the map must both return to two bases.
        device.click(device.dialogButton(DialogInterface.BUTTON_NEUTRAL))
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil("the base deleted") { state.bases.size == 2 && map.markers.size == 2 }
        device.screenshot("map-5-after-delete")
    }

    /**
     * An agent sees the bases but gets neither the add button nor a details dialog: a marker tap
     * only shows the denial toast.
     */
    @Test
    fun map_roleWithoutTheCapabilities_seesNoAddButtonNorDetails() {
        Server.reset()
        allowLocation()
        device.login("agent", "agent123")
        device.click(R.id.iv_open_map)
        val map = device.map()
        device.waitUntil("the bases") { map.markers.size == 2 }
        assertEquals(View.GONE, device.view<View>(R.id.fab_add_pin).visibility)
        map.clickMarker(map.markers.first())
        device.idle()
        assertEquals(device.app.getString(R.string.map_permission_denied_view_details), ShadowToast.getTextOfLatestToast())
        device.screenshot("map-6-agent-no-add")
    }

    /** The map the screen shows (the renderer stand-in hands it to whoever asks). */
    private fun Device.map(): GoogleMap {
        // Waits for the map fragment inside the shown fragment to have its view, since getMapAsync
        // is called on that fragment just after.
        waitUntil("the map") { (shownFragment()?.childFragmentManager?.findFragmentById(R.id.map_view_container) as? SupportMapFragment)?.view != null }
        // getMapAsync answers through a callback, so the map is caught in this local and awaited
        // until it is set.
        var map: GoogleMap? = null
        (shownFragment()!!.childFragmentManager.findFragmentById(R.id.map_view_container) as SupportMapFragment).getMapAsync { map = it }
        waitUntil("the map ready") { map != null }
        return map!!
    }

    /** The user has allowed the app to use the location (else the map asks at once). */
    private fun allowLocation() =
        shadowOf(device.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}
