// Home, slider settings, TV, adhesion and books, each run from the app's start (Splash, login,
// MainActivity's menus and home's buttons) against the replacement server.
package com.app.liguedesserviteurs.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.app.liguedesserviteurs.AppDatabase
import com.app.liguedesserviteurs.MainActivity
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.books.BookDatabase
import com.app.liguedesserviteurs.logIn
import com.app.liguedesserviteurs.png
import com.app.liguedesserviteurs.shownFragment
import com.app.liguedesserviteurs.startAndLogIn
import com.google.gson.JsonObject
import host.Device
import java.io.File
import java.net.URL
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
import replacement.Server
import replacement.State

/**
 * Runs under Robolectric with native graphics on a 360×640 dp xhdpi screen, 720×1280 pixels, the
 * size frame() measures the window to.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeJobsTest {

    @get:Rule val device = Device()

    /**
     * Adds members created now for three agents so the monthly board has a ranking: 3, 2 and 1 new
     * members put Grace Kabongo first, Jean-Pierre Mukendi second and Paul Tshibanda third.
     */
    @Test
    fun home_showsSlidesStatsTopAgents_andOpensSocialLinks() {
        val state = Server.reset()
        listOf("Grace Kabongo" to 3, "Jean-Pierre Mukendi" to 2, "Paul Tshibanda" to 1).forEach { (agent, count) ->
            repeat(count) { state.members.add(memberRegisteredNow(state, agent)) }
        }
        device.login("admin", "admin123")
        val slider = device.view<ViewPager2>(R.id.imageSlider)
        // The wait covers the slider, the total, which must equal all server members including the
        // added ones, and the third agent's name, since all three load separately.
        device.waitUntil("two slides, the stats and three agents") {
            slider.adapter?.itemCount == 2 && shownImage(slider) != null &&
                device.view<TextView>(R.id.membretotal).text == state.members.size.toString() &&
                device.view<TextView>(R.id.tv_agent_3_name).text == "Paul Tshibanda"
        }
        assertEquals("Grace Kabongo", device.view<TextView>(R.id.tv_agent_1_name).text)
        assertEquals("Jean-Pierre Mukendi", device.view<TextView>(R.id.tv_agent_2_name).text)
        device.screenshot("home-1-slides-and-stats")
        // Scrolls so that the award board's title is at the top for the second screenshot.
        device.view<View>(R.id.scrollView).scrollTo(0, device.view<View>(R.id.tv_award_board_section_title).top)
        device.screenshot("home-2-top-agents")

        // Each social icon's tap must hand a view intent to another app; the two URLs are checked
        // in tap order.
        device.click(R.id.iv_facebook)
        device.click(R.id.iv_youtube)
        assertEquals(listOf("https://www.facebook.com/ExampleOrganization", "https://www.youtube.com/c/ExampleOrganizationTV"),
            device.otherAppIntents.filter { it.action == Intent.ACTION_VIEW }.map { it.dataString })
    }

    /**
     * After the home screen has synced, slide 203 is made active on the server; a pull to refresh
     * must bring it in as a third slide and stop the spinner.
     */
    @Test
    fun home_pullToRefresh_syncsTheSlidesAndStopsTheSpinner() {
        val state = Server.reset()
        device.login("admin", "admin123")
        device.idleFor(2000)
        device.waitUntil("two slides") { device.view<ViewPager2>(R.id.imageSlider).adapter?.itemCount == 2 }
        val slider = device.view<ViewPager2>(R.id.imageSlider)
        state.sliderImages.first { it["id"].asString == "203" }.addProperty("is_active", true)

        val refresh = device.view<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        device.pullDown(refresh)
        // Both are awaited: the slide count shows that the sync ran, isRefreshing being false that
        // the spinner was stopped.
        device.waitUntil("the third slide and the spinner stopped") { slider.adapter?.itemCount == 3 && !refresh.isRefreshing }
        device.screenshot("home-3-after-pull-to-refresh")
    }

    /**
     * A remembered login followed by a restart must open MainActivity with no new login and show
     * the slides the server has at that moment, including slide 203, activated in between.
     */
    @Test
    fun home_nextStartWithASavedSession_showsTheSlidesTheServerHasNow() {
        val state = Server.reset()
        device.startApp()
        device.logIn("admin", "admin123", remember = true)
        device.waitUntil("two slides") { device.view<ViewPager2>(R.id.imageSlider).adapter?.itemCount == 2 }
        state.sliderImages.first { it["id"].asString == "203" }.addProperty("is_active", true)

        device.restartApp()
        device.waitFor<MainActivity>()
        device.waitUntil("the third slide") { device.find<ViewPager2>(R.id.imageSlider)?.adapter?.itemCount == 3 }
    }

    /**
     * With only the reset server's members, the test expects the board's empty message with its
     * exact text.
     */
    @Test
    fun home_noAgentsThisMonth_saysSo() {
        Server.reset()
        device.login("admin", "admin123")
        device.waitUntil("the no-agent message") { device.view<TextView>(R.id.tv_award_board_no_data).isShown }
        assertEquals("Aucun agent n'a enregistré de membres ce mois.", device.view<TextView>(R.id.tv_award_board_no_data).text)
    }

    /** A slide whose file could not be kept shows its own image, loaded from its URL. */
    @Test
    fun home_slideWithoutLocalFile_showsItsImageFromTheServer() {
        Server.reset()
        // The app's slide folder cannot be made (a file stands in its way), so no slide file is kept.
        File(device.app.filesDir, "slider_images_v2").writeText("")
        device.login("admin", "admin123")
        val slider = device.view<ViewPager2>(R.id.imageSlider)
        device.waitUntil("the first slide's image") { slider.adapter?.itemCount == 2 && shownImage(slider) != null }
        // 0xFF1E88E5 exceeds Int's range, so Kotlin reads it as a Long; toInt() gives the same 32
        // ARGB bits that getPixel returns, the colour the test expects of the first slide's image.
        assertEquals(0xFF1E88E5.toInt(), shownImage(slider)!!.bitmap.getPixel(10, 10))
    }

    /**
     * An admin uploads, hides and deletes slides in the slider settings; home then shows only the
     * active, remaining slides, and a new sync keeps the deleted one out.
     */
    @Test
    fun sliderSettings_uploadToggleAndDelete_andHomeFollows() {
        val state = Server.reset()
        device.login("admin", "admin123")
        device.tapDrawerItem(R.id.slidersetting)
        val list = device.view<RecyclerView>(R.id.rvManageSliderImages)
        // The settings list shows every server slide, the inactive 203 included, hence three rows
        // where home shows two.
        device.waitUntil("the three slides of the server") { device.rows(list).size == 3 }

        device.click(R.id.btnSelectImageUpload)
        // A 64×64 PNG filled with one colour is made in the cache and handed over as the picked
        // image.
        device.pick(device.appFile("nouvelle-affiche.png", png(64, 64, 0xFFFB8C00.toInt())))
        device.click(R.id.btnPerformUpload)
        device.waitUntil("the uploaded slide on the server and in the list") { state.sliderImages.size == 4 && device.rows(list).size == 4 }
        val uploaded = state.sliderImages.last()
        assertTrue(uploaded["is_active"].asBoolean)
        device.screenshot("slider-1-uploaded")

        // Rows are found by their "ID: n" text; the switch in 202's row must turn it off on the
        // server.
        device.click(device.row(list, "ID: 202").findViewById<View>(R.id.switchManageImageActive))
        device.waitUntil("slide 202 hidden on the server") { !state.sliderImages.first { it["id"].asString == "202" }["is_active"].asBoolean }
        device.click(device.row(list, "ID: 201").findViewById<View>(R.id.btnManageImageDelete))
        device.waitUntil("slide 201 gone from the server and the list") {
            state.sliderImages.none { it["id"].asString == "201" } && device.rows(list).size == 3
        }
        device.screenshot("slider-2-toggled-and-deleted")

        // Back home: the uploaded slide is shown, the hidden and the deleted ones are not.
        device.pressBack()
        val slider = device.view<ViewPager2>(R.id.imageSlider)
        // Of the four slides, 201 is deleted, 202 was just hidden and 203 is inactive, so the
        // uploaded one is the single slide shown.
        device.waitUntil("home with the uploaded slide only") { slider.adapter?.itemCount == 1 && shownImage(slider) != null }
        device.screenshot("slider-3-home-after-changes")
        // A new sync (pull-to-refresh) does not bring the deleted slide back.
        device.pullDown(device.view(R.id.swipeRefreshLayout))
        device.waitUntil("the sync done") { !device.view<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        assertEquals(1, slider.adapter?.itemCount)
        // The deleted slide must also be gone from the local database, not only from the screen.
        assertTrue(runBlocking { AppDatabase.getDatabase(device.app).sliderImageDao().getAllSliderImagesSync() }.none { it.id == "201" })
    }

    /**
     * Channels are filtered by the spinner's category, and tapping the one music channel must
     * start the player on that channel's stream URL without error.
     */
    @Test
    fun tv_listsChannelsByCategory_andPlaysTheServersStream() {
        Server.reset()
        device.login("admin", "admin123")
        device.click(R.id.tvButton)
        val channels = device.view<RecyclerView>(R.id.channelsRecyclerView)
        device.waitUntil("the three channels") { device.rows(channels).size == 3 }
        val spinner = device.view<Spinner>(R.id.category_spinner)
        assertEquals(listOf("Toutes", "Actualités", "Musique"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // Index 2 is "Musique" in the list just checked, index 0 being "Toutes".
        spinner.setSelection(2)
        device.waitUntil("the music channel only") { device.rows(channels).map { text(it, R.id.channelNameTextView) } == listOf("Radio Serviteurs") }
        device.screenshot("tv-1-category-musique")

        device.click(device.rows(channels).single())
        val player = device.view<PlayerView>(R.id.player_view).player!!
        // ENDED is accepted as well as READY, since either state shows the player got past loading
        // the stream.
        device.waitUntil("the player running the stream") { player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED }
        assertEquals("https://channels.example/live/radio-serviteurs/index.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(null, player.playerError)
        device.screenshot("tv-2-playing")
    }

    /**
     * A member's adhesion page loads the portal URL; offline, a pull to refresh must replace it
     * with the app's offline page, given as HTML data.
     */
    @Test
    fun adhesion_loadsThePage_andOfflineShowsTheOfflinePage() {
        val state = Server.reset()
        device.login("membre", "membre123")
        device.tapBottomItem(R.id.Adhesion)
        val web = shadowOf(device.view<WebView>(R.id.webview))
        assertEquals("https://members-portal.example/adhesion/", web.lastLoadedUrl)
        // The web engine fetches the page (there is none under Robolectric: the test does it) and reports it loaded.
        val page = (URL(web.lastLoadedUrl).openConnection() as HttpsURLConnection).run { assertEquals(200, responseCode); inputStream.reader().readText() }
        assertEquals(state.adhesionPage, page)
        // From now on the engine reports each page it loads as loaded; pulling down reloads it.
        web.performSuccessfulPageLoadClientCallbacks()
        device.pullDown(device.view(R.id.swipeRefreshLayout))
        // After the reported load and the reload, the progress bar must be hidden.
        assertEquals(View.GONE, device.shownFragment()!!.requireView().findViewById<View>(R.id.progressBar).visibility)
        device.screenshot("adhesion-1-online")

        // With the network off, the next pull must load the offline HTML through
        // loadDataWithBaseURL, whose data holds "hors connexion".
        device.network(false)
        device.pullDown(device.view(R.id.swipeRefreshLayout))
        device.waitUntil("the offline page") { web.lastLoadDataWithBaseURL?.data?.contains("hors connexion") == true }
        device.screenshot("adhesion-2-offline")
    }

    /**
     * Books come from the server into the local database: one book whose file cannot be downloaded
     * must be skipped, an opened book pages through its chapters, and a book the server drops is
     * deleted with its file on refresh.
     */
    @Test
    fun books_listedFromTheServer_openedPaginated_deletedWhenGone_andOneFailingDownloadSkipped() {
        val state = Server.reset()
        // This extra book has an epub URL the test expects to fail, so it must appear neither in
        // the list nor in the database.
        state.books.add(JsonObject().apply {
            addProperty("title", "Livre introuvable")
            addProperty("epubUrl", "https://books.example/wp-content/uploads/books/introuvable.epub")
        })
        device.login("admin", "admin123")
        device.click(R.id.books_button)
        device.waitUntil("the two books") { composeText("Guide du serviteur") != null && composeText("Histoire de la Ligue") != null }
        device.idleFor(1000)
        val dao = BookDatabase.getInstance(device.app).bookDao()
        // Each book is inserted once; the one whose file fails is left out.
        assertEquals(listOf("Guide du serviteur", "Histoire de la Ligue"), runBlocking(Dispatchers.IO) { dao.getAllBooks() }.map { it.title }.sorted())
        assertEquals(null, composeText("Livre introuvable"))
        device.screenshot("books-1-list")

        // Compose nodes have no view ids, so the title's node is tapped at its centre.
        device.tapCompose(composeText("Guide du serviteur")!!)
        // Each reader page is an HTML load into a WebView; the first chapter's heading must be in
        // one of them, and the second chapter's after a left swipe.
        device.waitUntil("the first chapter in the reader") { pageTexts().any { "Chapitre 1 : Servir" in it } }
        device.swipeLeft()
        device.waitUntil("the second chapter") { pageTexts().any { "Chapitre 2 : Rassembler" in it } }
        device.screenshot("books-2-reader-page-2")

        // The server drops a book; the list's refresh deletes it with its file.
        val gone = runBlocking(Dispatchers.IO) { dao.getAllBooks() }.first { it.title == "Histoire de la Ligue" }
        state.books.removeIf { it["title"].asString == "Histoire de la Ligue" }
        // Back leaves the books for home (MainActivity pops its own back stack first); the list opens again.
        device.pressBack()
        device.waitUntil("home") { device.activity.findViewById<View>(R.id.books_button)?.isShown == true }
        device.click(R.id.books_button)
        device.waitUntil("the list") { composeText("Guide du serviteur") != null }
        // The list screen's root view, the first child of the fragment container, is the view
        // pulled for the refresh.
        device.pullDown(device.activity.findViewById<ViewGroup>(R.id.fragment_container)!!.getChildAt(0))
        device.waitUntil("the deleted book gone") { composeText("Histoire de la Ligue") == null && runBlocking(Dispatchers.IO) { dao.getAllBooks() }.size == 1 }
        // The file at the recorded path must be deleted along with the record.
        assertFalse(File(gone.filePath).exists())
        device.screenshot("books-3-after-delete")
    }

    /**
     * ViewPager2's first child is its internal RecyclerView; the current page's holder holds an
     * ImageView whose drawable is a BitmapDrawable only once an image is set, else the result is
     * null, which the waits rely on.
     */
    private fun shownImage(slider: ViewPager2): BitmapDrawable? =
        ((slider.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(slider.currentItem)?.itemView as? ImageView)?.drawable as? BitmapDrawable

    /**
     * Draws a frame first so that the WebViews in the tree are current, then collects the HTML
     * each was last given through loadDataWithBaseURL.
     */
    private fun pageTexts(): List<String> =
        device.descendants(device.frame()).filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data }.toList()

    /**
     * Compose content has no view per element, so the text is searched in the semantics trees of
     * every RootForTest in the window, with merging on, for an exact match with one of a node's
     * texts; the result is null when none matches.
     */
    private fun composeText(text: String): SemanticsNode? =
        device.descendants(device.frame()).filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /**
     * Down and up at the same point: with no movement, touch sends no move events, so this is a
     * tap.
     */
    private fun Device.tapCompose(node: SemanticsNode) {
        val bounds = node.boundsInWindow
        touch(activity.window.decorView, bounds.center.x, bounds.center.y, bounds.center.x, bounds.center.y)
    }

    /**
     * Swipes from 80% to 10% of the width at mid height: on a 720-pixel-wide window, from x = 576
     * to x = 72.
     */
    private fun Device.swipeLeft() {
        val root = activity.window.decorView
        touch(root, root.width * 0.8f, root.height / 2f, root.width * 0.1f, root.height / 2f)
    }

    /**
     * Builds a member created now, which the board tests rely on counting for this month; the id
     * is the list size plus 500, e.g. 510 with 10 members, item_key is "n" with that id, and meta
     * e6y78 holds the agent's name.
     */
    private fun memberRegisteredNow(state: State, agent: String) = JsonObject().apply {
        val id = state.members.size + 500
        addProperty("id", id)
        addProperty("item_key", "n$id")
        addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        add("meta", JsonObject().apply { addProperty("e6y78", agent); addProperty("het2e", "Membre $id") })
    }
}

// ---- what a user's hands and the phone's other apps do, for these tests ----

internal fun Device.login(username: String, password: String): MainActivity =
    startAndLogIn(username, password).also { idleFor(500) }

/** A file the phone holds (in the app's cache, shared through its FileProvider), as a picker hands it over. */
internal fun Device.appFile(name: String, bytes: ByteArray): Uri {
    // The file must lie under a folder the app's FileProvider shares, and the authority must match
    // the declared one, or getUriForFile throws.
    val file = File(app.cacheDir, name).apply { writeBytes(bytes) }
    return FileProvider.getUriForFile(app, "${app.packageName}.provider", file)
}

internal fun Device.pullDown(target: View) {
    // getLocationInWindow gives the target's offset in window pixels, the coordinates the frame's
    // root dispatches on.
    val at = IntArray(2).also { target.getLocationInWindow(it) }
    val x = at[0] + target.width / 2f
    val y = at[1] + 10f
    // Drags 900 pixels down, starting 10 pixels under the target's top at its horizontal centre.
    touch(frame(), x, y, x, y + 900f)
    // Ten frames 20 ms apart let the layout, measured and drawn each time, follow the drag.
    repeat(10) { idleFor(20); frame() }
    // The widget hands a pull to its listener at the end of its spinner's animation, which does
    // not run here (no display drives it): the listener is called as that end would.
    (target as? SwipeRefreshLayout)?.takeIf { it.isRefreshing }?.let {
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(it) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
    idle()
}

/** A frame of the screen: its views measured, placed and drawn (Compose lays out as it draws); its root. */
internal fun Device.frame(): View {
    val root = activity.window.decorView
    val metrics = app.resources.displayMetrics
    root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    return root
}

/** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
internal fun Device.touch(root: View, x0: Float, y0: Float, x1: Float, y1: Float) {
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
        idleFor(16)
    }
    send(MotionEvent.ACTION_DOWN, x0, y0)
    // Move events are sent only when the start and end differ; equal points give a tap of just
    // down and up.
    if (x0 != x1 || y0 != y1) for (i in 1..12) send(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 12, y0 + (y1 - y0) * i / 12)
    send(MotionEvent.ACTION_UP, x1, y1)
}

/**
 * A frame is drawn first so that the list's children match its data; only the children laid out on
 * screen are returned, not every item.
 */
internal fun Device.rows(list: RecyclerView): List<View> = frame().let { 0 until list.childCount }.map { list.getChildAt(it) }

/**
 * Returns the first row with a TextView containing the text as a substring; first() throws when no
 * row does.
 */
internal fun Device.row(list: RecyclerView, containing: String): View =
    rows(list).first { row -> descendants(row).filterIsInstance<TextView>().any { containing in it.text.toString() } }

/**
 * The row must hold a TextView with that id.
 */
internal fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()
