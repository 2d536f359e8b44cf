/*
 * Exercises the members screens as admin: the paged list and its search, the member detail with
 * card status, notice, card view and download, the edit form with photos from gallery or camera,
 * and the photo enlarger. Each test works on a fresh State made when JUnit builds the test
 * instance, and checks both the views and the member records read through State.meta. The helpers
 * after the class wrap the user's steps; openMembers or startAndLogIn comes first, as the others
 * read views of the members screens. Cropped photos are judged by size and ratio alone in
 * assertPassportCropOfTheFace.
 */
package com.app.liguedesserviteurs.membres

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.liguedesserviteurs.MainActivity
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.meeting.takePhoto
import com.app.liguedesserviteurs.startAndLogIn
import host.Device
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import replacement.Server
import replacement.State

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MembersJobsTest {

    /**
     * openMembers and the other extensions below act on this rule.
     */
    @get:Rule val device = Device()
    /**
     * JUnit builds one instance per test, so every test gets its own fresh state, made before any
     * of its steps run.
     */
    private val server = Server.reset()

    // ---- the jobs ----

    @Test
    fun `member list pages forward and back, and searches by name`() {
        // openMembers waits for the first rows, so the counts below read a loaded page.
        device.openMembers()
        // The first page holds 8 rows; page 3 below holds 4.
        assertEquals(8, device.rowCount())
        assertEquals("NSIMBA MAKIESE", device.shownNames().first())
        // Previous starts disabled on the first page.
        assertFalse(device.view<Button>(R.id.prevPage).isEnabled)
        device.idleFor(500) // the photos arrive
        device.screenshot("members-1-page1")

        // Each page is awaited by its first name, since the rows change only after the click is
        // handled.
        device.click(R.id.nextPage)
        device.waitUntil("page 2") { device.shownNames().firstOrNull() == "ILUNGA KABEYA" }
        device.click(R.id.nextPage)
        device.waitUntil("page 3") { device.shownNames().firstOrNull() == "BAKAJIKA MUAMBA" }
        assertEquals(4, device.rowCount())
        // The total of pages comes with the first page fetched beyond the stored ones (the prefetch of page 4).
        device.waitUntil("Next disabled on the last page") { !device.view<Button>(R.id.nextPage).isEnabled }
        device.screenshot("members-2-page3")
        device.click(R.id.prevPage)
        device.waitUntil("page 2 again") { device.shownNames().firstOrNull() == "ILUNGA KABEYA" }

        // Typed in lower case while names show in upper case, so the match must ignore case.
        device.type(R.id.searchEditText, "lukusa")
        device.waitUntil("the search result") { device.shownNames() == listOf("LUKUSA BANZA") }
        // Paging is hidden while a search result is shown.
        assertEquals(View.GONE, device.view<Button>(R.id.nextPage).visibility)
        device.screenshot("members-3-search")
        device.type(R.id.searchEditText, "Mwanza Tshala")
        // Zero rows is awaited, not only a changed list.
        device.waitUntil("no result") { device.rowCount() == 0 }
        device.screenshot("members-4-search-none")
    }

    /**
     * Marks the card printed, resends the notice, shows and downloads the card, then restarts the
     * app to find the change and the full address on the stored first page.
     */
    @Test
    fun `member detail shows the member, changes the card status, which stays on the stored page, resends the notice and opens the card`() {
        device.openMembers()
        device.openMember("NSIMBA MAKIESE")
        // The key shows in upper case while the server record is looked up as z5w1d.
        assertEquals("Z5W1D", device.view<TextView>(R.id.itemKey).text.toString())
        assertTrue(device.view<TextView>(R.id.prenom).text.contains("Ruth"))
        val cardButton = device.view<Button>(R.id.cardPrinted)
        assertEquals(device.app.getString(R.string.action_mark_card_printed), cardButton.text)
        device.screenshot("detail-1-member")

        device.click(cardButton)
        // The button's label turns to the opposite action once the change is saved.
        device.waitUntil("the card marked printed") { cardButton.text == device.app.getString(R.string.action_mark_card_not_printed) }
        // Checked on the server record as well as on the status text.
        assertEquals("Carte Imprimée", State.meta(server.member("z5w1d"), "mzexe"))
        assertEquals("Carte Imprimée", device.view<TextView>(R.id.textCarteStatus).text.toString())

        device.click(R.id.btnEmailMemberCard)
        // Only the first notification is read: the one this click sent.
        device.waitUntil("the notice sent again") { server.notifications.isNotEmpty() }
        assertEquals("ruth.nsimba@mail.example", server.notifications[0]["email"])

        device.click(R.id.btnPrintMemberCard)
        // The card is awaited as a drawable in the image view before the download button is used.
        device.waitUntil("the card shown") { device.find<ImageView>(R.id.pdfImageView)?.drawable != null }
        device.screenshot("detail-2-card")
        device.click(R.id.btnDownload)
        // Robolectric's shadow keeps the enqueued download requests; the last index is the
        // download just asked for.
        val downloads = shadowOf(device.app.getSystemService(DownloadManager::class.java))
        val download = shadowOf(downloads.getRequest(downloads.requestCount - 1L))
        // The download URI is the one stored on the member record.
        assertEquals(State.meta(server.member("z5w1d"), "i93nq"), download.uri.toString())

        // The next start reads the stored first page: the member is still on it, with its new status.
        device.restartApp()
        // After the restart the main activity is awaited before the bottom bar is tapped.
        device.waitFor<MainActivity>()
        device.tapBottomItem(R.id.Membres)
        device.waitUntil("the stored first page") { device.rowCount() == 8 }
        assertEquals("NSIMBA MAKIESE", device.shownNames().first())
        // Its street line and province come back whole from the stored page.
        device.click(device.view<RecyclerView>(R.id.listView).getChildAt(0))
        // The street line and province are read from the edit form's fields.
        device.click(R.id.editButton)
        assertEquals("104 avenue de la Paix", device.view<EditText>(R.id.editTextAddress).text.toString())
        assertEquals("Gombe", device.view<EditText>(R.id.editTextprovincedorigine).text.toString())
    }

    /**
     * Both the status text and the disabled button show the expired card.
     */
    @Test
    fun `an expired card shows expired and its status can't be changed`() {
        device.openMembers()
        device.openMember("LUKUSA BANZA")
        assertEquals("Carte Expirée", device.view<TextView>(R.id.textCarteStatus).text.toString())
        val cardButton = device.view<Button>(R.id.cardPrinted)
        assertEquals(device.app.getString(R.string.card_status_expired), cardButton.text)
        // Disabled, so the status can't be toggled.
        assertFalse(cardButton.isEnabled)
        device.screenshot("detail-3-expired")
    }

    /**
     * Edits postnom, phone and base, picks the face photo from the gallery, then checks the server
     * record and the crop of the uploaded picture.
     */
    @Test
    fun `edit member saves the fields and a photo cropped around the face`() {
        // grant = true allows camera and photos before the app starts.
        device.openMembers(grant = true)
        device.openMember("TSHIBANDA ILUNGA")
        device.click(R.id.editButton)
        device.type(R.id.editTextPostnom, "Kabongo")
        device.type(R.id.editTextPhone, "+243899990000")
        // "27" is the base number checked on the detail afterwards.
        device.type(R.id.editTextMemberbase, "27")

        device.click(R.id.buttonSelectImage)
        // The chooser opened by the click is answered with the face photo placed in the gallery.
        device.pickFromGallery(FACE_PHOTO)
        // Waits for the saved file and the preview to agree on size before saving.
        device.waitForPreparedPhoto()
        // Scrolled up only so the screenshot shows the preview.
        device.scrollUp(R.id.imageViewEditPreview)
        device.screenshot("edit-1-form")
        device.click(R.id.buttonSaveMember)

        // The new postnom on the detail marks the return from the form.
        device.waitUntil("back on the detail") { device.find<TextView>(R.id.postnom)?.text?.contains("Kabongo") == true }
        assertTrue(device.view<TextView>(R.id.metaDatabase).text.contains("27"))
        val member = server.member("k7m2p")
        assertEquals("Kabongo", State.meta(member, "mdwsq"))
        assertEquals("+243899990000", State.meta(member, "r6rxl"))
        // The newest media item is the uploaded photo, decoded to check its size.
        val photo = server.media.last().bytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The member's photo URL ends with that item's id and file name, so it points at the new
        // upload.
        assertTrue(State.meta(member, "8atsx").endsWith("/media/${server.media.last().id}/${server.media.last().file}"))
        assertPassportCropOfTheFace(photo)
        device.scrollUp(R.id.imageView)
        device.screenshot("edit-2-detail")
    }

    /**
     * A camera photo in which no face is found keeps its own size.
     */
    @Test
    fun `edit keeps a picked photo with no face uncropped`() {
        device.openMembers(grant = true)
        device.openMember("TSHIBANDA ILUNGA")
        device.click(R.id.editButton)
        // Taken with the camera the chooser offers, while the device turns.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.example"; name = "camera.example.Camera" } }
        shadowOf(device.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        // The picture's bytes are written to the camera's output, and the device turns before the
        // chooser is answered.
        device.takePhoto(R.id.buttonSelectImage, File("stubs/server/media/member-r4t9x.png").readBytes()) { device.rotate() }
        // 240x320 is the photo's own size, so it was saved uncropped.
        assertEquals("240x320", device.waitForPreparedPhoto().let { "${it.outWidth}x${it.outHeight}" })
    }

    /**
     * Clears the family name and saves: the form stays and the server keeps the old value.
     */
    @Test
    fun `edit refuses a required field left empty`() {
        device.openMembers(grant = true)
        device.openMember("TSHIBANDA ILUNGA")
        device.click(R.id.editButton)
        device.type(R.id.editTextNom, "")
        device.click(R.id.buttonSaveMember)
        // The refusal is a toast with the update-failed message.
        device.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == device.app.getString(R.string.member_details_update_failed) }
        // The save button still shown means the form did not close.
        assertTrue(device.view<View>(R.id.buttonSaveMember).isShown)
        // Still the seeded name on the server.
        assertEquals("Tshibanda", State.meta(server.member("k7m2p"), "het2e"))
        device.scrollUp(R.id.editTextNom)
        device.screenshot("edit-3-refused")
    }

    @Test
    fun `image enlarger crops the photo around the face, saves it to the gallery and uploads it`() {
        // The seeded photo of this member gets the face photo's bytes before the app downloads it.
        server.media.first { it.file == "member-k7m2p.png" }.bytes = FACE_PHOTO.readBytes()
        device.openMembers()
        device.openMember("TSHIBANDA ILUNGA")
        device.click(R.id.imageView)
        // The crop button turns enabled once the photo is downloaded.
        device.waitUntil("the photo downloaded") { device.find<Button>(R.id.btnCrop)?.isEnabled == true }
        val crop = device.view<Button>(R.id.btnCrop)

        device.click(crop)
        // The drawable before cropping, so a new one can be told apart by identity.
        val shown = device.view<ImageView>(R.id.imageViewFull).drawable
        // After the crop the button reads the save label and the image view holds a different
        // drawable.
        device.waitUntil("the cropped photo shown") { crop.text == device.app.getString(R.string.save) && device.view<ImageView>(R.id.imageViewFull).drawable.let { it != null && it !== shown } }
        device.screenshot("enlarger-1-cropped")
        device.click(R.id.btnDownload)
        // The crop button enabled again marks the end of the gallery save; the picture is found by
        // its name prefix.
        device.waitUntil("the photo in the gallery") { crop.isEnabled && device.galleryPicture("membre_k7m2p_") != null }
        assertTrue(device.galleryPicture("membre_k7m2p_")!!.isNotEmpty())

        // The second tap, now labelled save, uploads the cropped photo and closes the dialog.
        device.click(crop)
        device.waitUntil("the dialog closed") { device.dialog == null }
        val photo = server.media.last()
        assertTrue(State.meta(server.member("k7m2p"), "8atsx").endsWith("/media/${photo.id}/${photo.file}"))
        // The name itself is the failure message.
        assertTrue(photo.file, photo.file.startsWith("temp_upload_") && photo.file.contains("passport_cropped"))
        assertPassportCropOfTheFace(photo.bytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) })
        device.screenshot("enlarger-2-detail")
    }

    // ---- wiring faults ----

    @Test
    fun `the list opens on the pages stored at login, and a pull to refresh fetches them again`() {
        // Logs in first, then renames a member on the server: the list shows the old name until a
        // pull to refresh fetches the page again.
        device.startAndLogIn("admin", "admin123")
        // Meanwhile another office renames a member on the server.
        server.member("z5w1d").getAsJsonObject("meta").addProperty("het2e", "Nsimba-Lutete")
        device.tapBottomItem(R.id.Membres)
        device.waitUntil("the first page") { device.rowCount() == 8 }
        // The stored page still has the old name: opening the list did not fetch it again.
        assertEquals("NSIMBA MAKIESE", device.shownNames().first())

        device.pullToRefresh()
        // The refreshed first row shows the new family name before the postnom.
        device.waitUntil("the page fetched again") { device.shownNames().firstOrNull() == "NSIMBA-LUTETE MAKIESE" }
        device.screenshot("members-5-refreshed")
    }

    /**
     * Marks the card of page 2's first member not printed and sees it at once, then opens the edit
     * screen and checks it stays open.
     */
    @Test
    fun `on the second page a card status change shows at once, and the edit screen opened next stays open`() {
        device.openMembers(grant = true)
        device.click(R.id.nextPage)
        device.waitUntil("page 2") { device.shownNames().firstOrNull() == "ILUNGA KABEYA" }
        // ILUNGA KABEYA heads page 2, and its card starts printed.
        device.click(device.view<RecyclerView>(R.id.listView).getChildAt(0))
        device.waitUntil("the detail") { device.find<TextView>(R.id.fullName)?.text?.toString() == "ILUNGA KABEYA" }
        val cardButton = device.view<Button>(R.id.cardPrinted)
        assertEquals(device.app.getString(R.string.action_mark_card_not_printed), cardButton.text)

        device.click(cardButton)
        device.waitUntil("the card marked not printed") { cardButton.text == device.app.getString(R.string.action_mark_card_printed) }
        // The server record holds an empty status after the change.
        assertEquals("", State.meta(server.member("t8y2u"), "mzexe"))

        device.click(R.id.editButton)
        // Half a second lets any screen change after the tap settle before the check.
        device.idleFor(500)
        assertTrue(device.find<View>(R.id.buttonSaveMember)?.isShown == true)
    }

    /**
     * Makes the server unreachable, lets a refresh fail, and expects Next to be refused until the
     * server is back.
     */
    @Test
    fun `a page the server can't give leaves the list where it was`() {
        device.openMembers()
        // The page the refresh asks for (and the pages it prefetches then) is still loading when
        // the spinner stops; it is let end before the next page is asked for.
        val loading = mutableListOf<Boolean>()
        // Records, in order, every isLoading value from now on; observeForever needs no lifecycle
        // owner.
        ViewModelProvider(device.activity<MainActivity>())[EntryViewModel::class.java].isLoading.observeForever { loading += it }
        server.unreachable = true
        device.pullToRefresh()
        device.waitUntil("the refresh over") {
            // Over only when the spinner stopped, loading was seen true at least once and its last
            // value is false: [false, true, false] passes, [false] does not.
            !device.view<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing && true in loading && !loading.last()
        }
        // The failed refresh leaves no rows.
        assertEquals(0, device.rowCount())
        device.click(R.id.nextPage)
        device.waitUntil("the failure told") { ShadowToast.getTextOfLatestToast()?.startsWith("Pas de connexion Internet pour la page suivante") == true }
        // Previous stays disabled, so the list did not move to page 2.
        assertFalse(device.view<Button>(R.id.prevPage).isEnabled)

        server.unreachable = false
        // Once the server is back, the same button brings page 2.
        device.click(R.id.nextPage)
        // The list and the paging buttons are updated by separate observers.
        device.waitUntil("page 2, with Précédent enabled") {
            device.shownNames().firstOrNull() == "ILUNGA KABEYA" && device.view<Button>(R.id.prevPage).isEnabled
        }
    }

    @Test
    fun `the edit screen gets the camera and photos the user allows`() {
        device.openMembers()
        device.openMember("TSHIBANDA ILUNGA")
        device.click(R.id.editButton)
        // answerPermissions answers the request the edit screen made.
        device.answerPermissions(allow = true)
        assertEquals(PackageManager.PERMISSION_GRANTED, device.app.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES))
        // The storage-refusal toast must not be the latest one.
        assertFalse(ShadowToast.getTextOfLatestToast() == device.app.getString(R.string.permission_not_granted_storage))
    }

    @Test
    fun `the edit screen tells a denied camera and photos permission`() {
        device.openMembers()
        device.openMember("TSHIBANDA ILUNGA")
        device.click(R.id.editButton)
        device.answerPermissions(allow = false)
        // A denial is told with the combined camera-and-storage message.
        assertEquals(device.app.getString(R.string.permission_not_granted_camera_storage), ShadowToast.getTextOfLatestToast())
    }
}

// ---- the user's steps on the members screens ----

/** The astronaut picture, 256x256 (src/test/resources/README.md): OpenCV finds one face in it. */
private val FACE_PHOTO = File("src/test/resources/astronaut.jpg")

/** The face OpenCV finds is about [87,32][138,83]: the 35:45 crop around it is about 72x92. */
private fun assertPassportCropOfTheFace(photo: Bitmap) {
    // Width must lie in 62..82, and width*45/height within 1 of 35: 72x92 gives 3240/92 ≈ 35.2, a
    // gap of 0.2, which passes; 72x72 gives 45 and fails.
    assertTrue("${photo.width}x${photo.height}", photo.width in 62..82 && Math.abs(photo.width * 45f / photo.height - 35f) < 1f)
}

/** The picked photo, cropped or not, waits in the app's Pictures folder to be sent, and the preview shows it: its size. */
private fun Device.waitForPreparedPhoto(): BitmapFactory.Options {
    // Holds the last bounds read; returned once the preview matches them.
    var size = BitmapFactory.Options()
    waitUntil("the prepared photo") {
        // The first file in filesDir/Pictures; listFiles is null when the folder is absent, so the
        // check fails until a file is saved.
        val saved = File(app.filesDir, "Pictures").listFiles().orEmpty().firstOrNull() ?: return@waitUntil false
        // inJustDecodeBounds fills only the width and height, with no pixels decoded.
        size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(saved.path, it) }
        val shown = (view<ImageView>(R.id.imageViewEditPreview).drawable as? BitmapDrawable)?.bitmap
        // Passes only when the preview's bitmap has the file's exact size; a non-bitmap drawable
        // gives null and fails.
        shown?.width == size.outWidth && shown.height == size.outHeight
    }
    return size
}

/** Starts the app, logs in as admin and opens the members list; [grant]: camera and photos already allowed. */
internal fun Device.openMembers(grant: Boolean = false) {
    // Granted before the start, so the app finds both permissions already allowed.
    if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
    startAndLogIn("admin", "admin123")
    tapBottomItem(R.id.Membres)
    waitUntil("the first page of members") { rowCount() > 0 }
}

/**
 * Zero while the list has no adapter.
 */
internal fun Device.rowCount() = view<RecyclerView>(R.id.listView).adapter?.itemCount ?: 0

/** The names the list shows, top to bottom. */
internal fun Device.shownNames(): List<String> {
    val list = view<RecyclerView>(R.id.listView)
    // Only laid-out rows are read, so it gives the names on screen, not the whole page.
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nameText).text.toString() }
}

/** Finds the member through the search box and opens its row. */
internal fun Device.openMember(name: String) {
    // Lowercased as typed by a user; the list shows names in upper case.
    type(R.id.searchEditText, name.lowercase())
    // Waiting for exactly this one name makes the click below open the right row.
    waitUntil("$name found") { shownNames() == listOf(name) }
    click(view<RecyclerView>(R.id.listView).getChildAt(0))
    // The detail is awaited by its full name before callers read its views.
    waitUntil("the detail of $name") { find<TextView>(R.id.fullName)?.text?.toString() == name }
}

/**
 * The user pulls the list down from its top and lets go: the layout's refresh listener runs, as
 * at the end of the spinner's animation (which Robolectric's drawing does not bring to its end).
 */
internal fun Device.pullToRefresh() {
    val swipe = view<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    // Set before the listener runs, as a real pull leaves the spinner on.
    swipe.isRefreshing = true
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    // Idles so the listener's work and the list update are handled before callers check.
    idle()
}

/** The user scrolls the screen back up until this view shows at the top. */
internal fun Device.scrollUp(id: Int) {
    var parent = view<View>(id).parent
    // Walks up to the nearest ScrollView ancestor; with none, nothing scrolls.
    while (parent != null && parent !is ScrollView) parent = parent.parent
    (parent as? ScrollView)?.scrollTo(0, 0)
    idle()
}

/** The gallery app the app's chooser opened: the user picks this picture, which the gallery holds. */
internal fun Device.pickFromGallery(picture: File) {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, picture.name)
        put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        // RELATIVE_PATH puts the picture under Pictures in the device's media store.
        put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures")
    }
    // insert returns the new item's content URI; !! fails the test if the resolver refuses it.
    val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
    app.contentResolver.openOutputStream(uri)!!.use { out -> picture.inputStream().use { it.copyTo(out) } }
    // The chooser the click opened gets the gallery URI as its result.
    answerOtherApp(otherAppIntents.last { it.action == Intent.ACTION_CHOOSER }, Activity.RESULT_OK, Intent().setData(uri))
}

/** The bytes of the gallery's picture whose name starts with [prefix], or null. */
internal fun Device.galleryPicture(prefix: String): ByteArray? {
    val resolver = app.contentResolver
    // Walks every image row in order; the first display name with the prefix wins; null when none
    // matches or the query gives no cursor.
    val uri = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)?.use { cursor ->
        generateSequence { if (cursor.moveToNext()) cursor else null }
            .firstOrNull { it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)).startsWith(prefix) }
            ?.let { android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))) }
    } ?: return null
    // Null also when the resolver opens no stream for the URI.
    return resolver.openInputStream(uri)?.use { it.readBytes() }
}
