package com.app.liguedesserviteurs

import android.graphics.Bitmap
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import host.Device
import java.io.ByteArrayOutputStream

/** On the login screen, logs in as a user does; returns the main screen. */
fun Device.logIn(username: String, password: String, remember: Boolean = false): MainActivity {
    waitFor<AuthActivity>()
    type(R.id.etUsername, username)
    type(R.id.etPassword, password)
    if (remember) click(R.id.checkboxRemember)
    click(R.id.btnAction)
    return waitFor<MainActivity>()
}

/** Starts the app from the launcher and logs in on its login screen; returns the main screen. */
fun Device.startAndLogIn(username: String, password: String): MainActivity {
    startApp()
    return logIn(username, password)
}

/** Taps the drawer item [itemId] once the role's menus show it. */
fun Device.openFromDrawer(itemId: Int) {
    val main = activity<MainActivity>()
    waitUntil("the drawer item to be shown") { main.drawerItem(itemId).isVisible }
    tapDrawerItem(itemId)
}

/** The screen shown in the main screen's fragment container. */
fun Device.shownFragment(): Fragment? =
    activity<MainActivity>().supportFragmentManager.findFragmentById(R.id.fragment_container)

fun MainActivity.drawerItem(id: Int): MenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(id)

fun MainActivity.bottomItem(id: Int): MenuItem = findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.findItem(id)

/** A PNG picture of one colour (ARGB), as a camera or a gallery hands one over. */
fun png(width: Int, height: Int, color: Int): ByteArray {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}
