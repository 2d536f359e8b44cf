// Stand-in for the device that hosts the app (the phone, its launcher and its network), under
// Robolectric: it starts the app's launcher activity, follows the activities the app starts and
// finishes, lets time pass while the app's background work runs, types and taps as a user would,
// turns the network on and off, and saves what the screen shows as a PNG. It holds no logic of the
// app: everything on screen is the app's own doing.
//
// Use it as a JUnit rule in a Robolectric test:
//     @get:Rule val device = Device()
// Each test is then a new process of a freshly installed app (see PROCESS_STATICS).
package host

import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.appcompat.view.menu.MenuView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.time.Duration
import org.junit.Assert.fail
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

class Device : TestRule {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The app's activities, oldest first: the task as the device holds it. */
    private val task = mutableListOf<ActivityController<out Activity>>()

    /** Intents the app handed to other apps (the Play Store, a browser...): none is installed here. */
    val otherAppIntents = mutableListOf<Intent>()

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            network(true)
            MediaStoreFiles.install()
            try {
                base.evaluate()
            } finally {
                task.reversed().forEach { close(it) }
                task.clear()
                endProcess()
            }
        }
    }

    // ---- activities ----

    /** Starts the app as the launcher does (its MAIN/LAUNCHER activity) and returns that activity. */
    fun startApp(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        start(intent)
        return activity
    }

    /**
     * The user closes the app and opens it again later, in a new process (newProcess), from the
     * launcher. Files and preferences stay, as on a phone.
     */
    fun restartApp(): Activity {
        newProcess()
        return startApp()
    }

    /**
     * The app's process ends and a new one starts with no screen (as when a push message wakes
     * the app): its activities end, the app's process-wide singletons are reset (PROCESS_STATICS)
     * and the Application's onCreate runs again (Robolectric keeps one Application object per test).
     */
    fun newProcess() {
        idle()
        // A process that ends takes its threads with it; these live on in the test's JVM, so the
        // old process's work is let finish first (else it reopens the database the new one uses).
        waitUntil("the app's background work to end") { backgroundIdle() }
        task.reversed().forEach { close(it) }
        task.clear()
        while (shadowOf(app).nextStartedActivity != null) continue
        endProcess()
        app.onCreate()
    }

    /** The activity on top, the one the user sees. */
    val activity: Activity
        get() = task.lastOrNull()?.get() ?: error("no activity of the app is open")

    /** The activity on top as a T, or a failure naming the one shown. */
    inline fun <reified T : Activity> activity(): T =
        activity as? T ?: throw AssertionError("expected ${T::class.simpleName} on screen, but it is ${activity.javaClass.simpleName}")

    /** Waits until the activity on top is a T and returns it. */
    inline fun <reified T : Activity> waitFor(timeoutMillis: Long = DEFAULT_TIMEOUT): T {
        waitUntil("${T::class.simpleName} on screen", timeoutMillis) { isOnTop(T::class.java) }
        return activity()
    }

    fun isOnTop(type: Class<out Activity>) = task.isNotEmpty() && type.isInstance(activity)

    /** Turns the device as a user does: the activity on top is recreated in the other orientation. */
    fun rotate() {
        val landscape = app.resources.configuration.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE
        RuntimeEnvironment.setQualifiers(if (landscape) "+land" else "+port")
        task.last().recreate()
        settle()
    }

    /**
     * The other app that [request] went to (a camera, a gallery) finishes with this result: it
     * reaches the activity that asked, which comes back on top.
     */
    fun answerOtherApp(request: Intent, resultCode: Int, data: Intent?) {
        val asking = task.last()
        shadowOf(asking.get()).receiveResult(request, resultCode, data)
        asking.restart().resume()
        idle()
    }

    /** The user picks [uri] in the picker (ACTION_GET_CONTENT) the app opened last, and comes back to the app. */
    fun pick(uri: Uri) {
        idle()
        answerOtherApp(otherAppIntents.last { it.action == Intent.ACTION_GET_CONTENT }, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Presses the Back button. */
    @Suppress("DEPRECATION")
    fun pressBack() {
        activity.onBackPressed()
        settle()
    }

    private fun start(intent: Intent) {
        val component = intent.component
        if (component == null || component.packageName != app.packageName) {
            otherAppIntents += intent
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) task.forEach { it.get().finish() }
        task.lastOrNull()?.let { if (!it.get().isFinishing) it.pause() }
        val type = Class.forName(component.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(type, intent).create()
        // An activity that finishes in onCreate (a redirect) is never shown.
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        task += controller
    }

    /** Starts what the app asked to start, and ends what it finished, as the device would. */
    private fun follow() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val covered = task.lastOrNull()
            start(intent)
            // The system's permission dialog only covers part of the screen: the activity under it pauses.
            if (covered != null && !covered.get().isFinishing) if (intent.action == REQUEST_PERMISSIONS) covered.pause() else covered.stop()
        }
        val finished = task.filter { it.get().isFinishing }
        if (finished.isEmpty()) return
        val wasOnTop = task.last()
        finished.forEach { close(it) }
        task.removeAll(finished)
        // The one under a finished top comes back.
        if (wasOnTop in finished && task.isNotEmpty()) task.last().restart().resume()
    }

    private fun close(controller: ActivityController<out Activity>) {
        runCatching { controller.pause() }
        runCatching { controller.stop() }
        runCatching { controller.destroy() }
    }

    // ---- time ----

    /** None of the app's background threads (coroutines, Room, Glide, OkHttp calls) is running. */
    private fun backgroundIdle() = Thread.getAllStackTraces().keys.none { thread ->
        thread.state == Thread.State.RUNNABLE && APP_THREADS.any { thread.name.startsWith(it) }
    }

    /** Runs what is due on the main thread now and follows the activities the app starts. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        follow()
    }

    /**
     * Lets time pass, for the device's clock as for the app's background threads, until [condition]
     * holds; fails naming [what] after [timeoutMillis].
     */
    fun waitUntil(what: String, timeoutMillis: Long = DEFAULT_TIMEOUT, condition: () -> Boolean) {
        val start = System.nanoTime()
        var last = start
        while (true) {
            val now = System.nanoTime()
            // The main thread's clock moves as far as real time did.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last))
            last = now
            follow()
            frame()
            if (condition()) return
            if (now - start > timeoutMillis * 1_000_000) {
                val shown = task.lastOrNull()?.get()?.javaClass?.simpleName ?: "no activity"
                fail("timed out after ${timeoutMillis / 1000} s waiting for $what (on screen: $shown)")
            }
            Thread.sleep(STEP_MILLIS)
        }
    }

    /**
     * A user's gesture takes a moment: the main thread's clock moves on by frames while the
     * screen is redrawn, so the animations a gesture starts (the drawer closing) run to their end.
     */
    private fun settle() {
        idle()
        repeat(GESTURE_MILLIS / FRAME_MILLIS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS.toLong()))
            follow()
            frame()
        }
    }

    /** The display draws a frame of the activity on top: views step their animations and scrolls. */
    private fun frame() {
        val root = task.lastOrNull()?.get()?.window?.decorView ?: return
        if (root.width == 0 || root.height == 0 || !root.isDirty) return
        val bitmap = frameBuffer?.takeIf { it.width == root.width && it.height == root.height }
            ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frameBuffer = it }
        root.draw(Canvas(bitmap))
    }

    private var frameBuffer: Bitmap? = null

    /** Lets the app run for [millis] (a user looking at the screen). */
    fun idleFor(millis: Long) {
        val end = System.nanoTime() + millis * 1_000_000
        waitUntil("$millis ms to pass", millis + DEFAULT_TIMEOUT) { System.nanoTime() >= end }
    }

    // ---- the user's hands ----

    /** The view with this id on screen: in the activity on top or in a dialog shown over it. */
    fun <T : View> view(id: Int): T =
        find(id) ?: throw AssertionError("no view ${app.resources.getResourceEntryName(id)} on ${activity.javaClass.simpleName}")

    /** The view with this id on screen, or null while it is not there. */
    fun <T : View> find(id: Int): T? = dialog?.findViewById(id) ?: activity.findViewById(id)

    /** The dialog shown over the screen, if any. */
    val dialog: Dialog? get() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The button [which] (DialogInterface.BUTTON_POSITIVE...) of the alert dialog shown. */
    fun dialogButton(which: Int): View {
        idle()
        return when (val shown = dialog) {
            is androidx.appcompat.app.AlertDialog -> shown.getButton(which)
            is android.app.AlertDialog -> shown.getButton(which)
            else -> throw AssertionError("no alert dialog on screen: $shown")
        }
    }

    /** Turns the date picker shown to this date ([month] 1 to 12) and taps its OK button. */
    fun pickDate(year: Int, month: Int, day: Int) {
        val picker = dialog as? DatePickerDialog ?: throw AssertionError("no date picker shown")
        picker.updateDate(year, month - 1, day)
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /** Opens the suggestions (or choices) of [field] and taps the one that reads [item], the [occurrence]th of those that do. */
    fun pickSuggestion(field: AutoCompleteTextView, item: String, occurrence: Int = 0) {
        field.showDropDown()
        waitUntil("the suggestions") { field.isPopupShowing && field.adapter.count > 0 }
        val popup = AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(field) as ListPopupWindow
        val list = popup.listView!!
        val position = (0 until field.adapter.count).filter { field.adapter.getItem(it).toString() == item }[occurrence]
        waitUntil("the suggestion shown") { list.childCount > position }
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
        idle()
    }

    /**
     * The user answers the system's permission dialog the app opened: the app gets the answer and
     * its screen comes back to the front. As on Android, a permission the manifest does not
     * declare is refused without asking.
     */
    fun answerPermissions(allow: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: throw AssertionError("the app asked for no permission")
        val permissions = request.requestedPermissions
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        val granted = permissions.filter { allow && it in declared }
        shadowOf(app).grantPermissions(*granted.toTypedArray())
        shadowOf(app).denyPermissions(*(permissions.toList() - granted.toSet()).toTypedArray())
        val answers = IntArray(permissions.size) { if (permissions[it] in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(request.requestCode, permissions, answers)
        task.last().resume()
        settle()
    }

    /** Types [text] into the field, replacing what it held. */
    fun type(id: Int, text: String) = type(view<TextView>(id), text)

    fun type(field: TextView, text: String) {
        check(field, "type into")
        field.requestFocus()
        field.text = text
        settle()
    }

    fun click(id: Int) = click(view<View>(id))

    fun click(target: View) {
        check(target, "tap")
        target.performClick()
        settle()
    }

    /** Opens the navigation drawer of the screen shown (as a swipe from the edge or its toggle would). */
    fun openDrawer() {
        drawerLayout().openDrawer(GravityCompat.START, false)
        idle()
    }

    fun isDrawerOpen() = drawerLayout().isDrawerOpen(GravityCompat.START)

    /** Taps the item [itemId] of the drawer's menu, opening the drawer first. */
    fun tapDrawerItem(itemId: Int) {
        if (!isDrawerOpen()) openDrawer()
        tapMenuItem(only<NavigationView>(), itemId)
    }

    /** Taps the item [itemId] of the bottom navigation bar. */
    fun tapBottomItem(itemId: Int) = tapMenuItem(only<NavigationBarView>(), itemId)

    private fun tapMenuItem(menuView: ViewGroup, itemId: Int) {
        // Tapping a menu item is a click on the view that shows it; a hidden item has none. A long
        // menu (the drawer's list) is swiped through from its top until the item shows.
        val list = descendants(menuView).filterIsInstance<RecyclerView>().firstOrNull()
        list?.scrollToPosition(0)
        val seen = linkedSetOf<CharSequence>()
        while (true) {
            layOut()
            val items = descendants(menuView).filter { it is MenuView.ItemView && it.isShown }.toList()
            val item = items.firstOrNull { (it as MenuView.ItemView).itemData?.itemId == itemId }
            if (item != null) {
                item.performClick()
                settle()
                return
            }
            items.mapNotNullTo(seen) { (it as MenuView.ItemView).itemData?.title }
            if (list == null || !list.canScrollVertically(1)) break
            list.scrollBy(0, list.height / 2)
        }
        throw AssertionError("no item ${app.resources.getResourceEntryName(itemId)} shown in the menu; shown: $seen")
    }

    private fun check(target: View, action: String) {
        val name = if (target.id != View.NO_ID) app.resources.getResourceEntryName(target.id) else target.javaClass.simpleName
        if (!target.isShown) throw AssertionError("cannot $action $name: it is not shown")
        if (!target.isEnabled) throw AssertionError("cannot $action $name: it is disabled")
        // Scrolled into sight first, as a user would.
        target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), true)
    }

    private fun drawerLayout(): DrawerLayout = only()

    private inline fun <reified T : View> only(): T =
        descendants(activity.window.decorView).filterIsInstance<T>().firstOrNull()
            ?: throw AssertionError("no ${T::class.simpleName} on ${activity.javaClass.simpleName}")

    /** The view and every view under it. */
    fun descendants(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(descendants(view.getChildAt(i)))
    }

    // ---- push messages ----

    /**
     * Firebase Cloud Messaging hands the app a data message (there is no messaging server here):
     * the app's messaging service, as its manifest declares it, receives it.
     */
    fun deliverPush(data: Map<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val service = app.packageManager.queryIntentServices(intent, 0)
            .map { it.serviceInfo.name }.firstOrNull { it.startsWith(app.packageName) }
            ?: throw AssertionError("the manifest declares no messaging service of the app")
        val controller = Robolectric.buildService(Class.forName(service).asSubclass(FirebaseMessagingService::class.java)).create()
        controller.get().onMessageReceived(RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com").setData(data).build())
        controller.destroy()
        idle()
    }

    // ---- network ----

    /** Turns the network (Wi-Fi with internet access) on or off. The device starts with it on. */
    fun network(on: Boolean) {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.setDefaultNetworkActive(on)
        if (on) {
            connectivity.setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            connectivity.setNetworkCapabilities(app.getSystemService(ConnectivityManager::class.java).activeNetwork, capabilities)
        } else {
            connectivity.setActiveNetworkInfo(null)
        }
    }

    // ---- screen ----

    /** Saves what the screen shows (the activity on top and any dialog over it) as target/screenshots/<name>.png. */
    fun screenshot(name: String): File {
        idle()
        layOut()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (shown in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            val window = shown.window ?: continue
            val decor = window.decorView
            canvas.drawColor(Color.argb(0x99, 0, 0, 0))
            val gravity = window.attributes.gravity
            val x = (bitmap.width - decor.width) / 2f
            val y = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) (bitmap.height - decor.height).toFloat()
            else (bitmap.height - decor.height) / 2f
            canvas.save()
            canvas.translate(x, y)
            decor.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screenshots/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Measures and lays out the windows on screen where a frame has not done it yet. */
    private fun layOut() {
        val metrics = app.resources.displayMetrics
        val windows = listOf(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        for (root in windows) {
            if (!root.isLayoutRequested && root.width > 0) continue
            val width = if (root === activity.window.decorView) metrics.widthPixels else (metrics.widthPixels * 0.9f).toInt()
            root.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                if (root === activity.window.decorView) View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
                else View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
    }

    // ---- process ----

    /**
     * The process ends with the test. Robolectric gives each test a new Application and data
     * directory, but class statics live on in its sandbox; these, the app's process-wide
     * singletons, are set back to what a new process has.
     */
    private fun endProcess() {
        for ((className, field) in PROCESS_STATICS) {
            val type = runCatching { Class.forName(className) }.getOrNull() ?: continue
            val f = type.getDeclaredField(field).apply { isAccessible = true }
            val value = f.get(null)
            // A database is closed, as the end of the process closes its files.
            value?.javaClass?.methods?.firstOrNull { it.name == "close" && it.parameterCount == 0 }?.let { runCatching { it.invoke(value) } }
            f.set(null, null)
        }
        runCatching { com.bumptech.glide.Glide.tearDown() }
        // FileProvider keeps the roots it resolved (under this test's data directory) per process.
        runCatching { (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear() }
    }

    companion object {
        const val DEFAULT_TIMEOUT = 20_000L
        private const val REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
        private const val STEP_MILLIS = 20L
        private const val FRAME_MILLIS = 16
        private const val GESTURE_MILLIS = 600

        private val APP_THREADS = listOf("DefaultDispatcher-worker", "arch_disk_io", "glide-", "OkHttp")

        /** The app's process-wide singletons: class and static field. */
        val PROCESS_STATICS = listOf(
            "com.app.liguedesserviteurs.data.UserSession" to "prefs",
            "com.app.liguedesserviteurs.rolemanager.PermissionManager" to "INSTANCE",
            "com.app.liguedesserviteurs.AppDatabase" to "INSTANCE",
            "com.app.liguedesserviteurs.data.books.BookDatabase" to "INSTANCE",
            // AndroidX's shared factory of AndroidViewModels keeps the first Application it is given.
            "androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory" to "_instance",
        )
    }
}
