package com.app.liguedesserviteurs

import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import host.Device

/** On the login screen, logs in as a user does; returns the main screen. */
fun Device.logIn(username: String, password: String, remember: Boolean = false): MainActivity {
    waitFor<AuthActivity>()
    type(R.id.etUsername, username)
    type(R.id.etPassword, password)
    if (remember) click(R.id.checkboxRemember)
    click(R.id.btnAction)
    return waitFor<MainActivity>()
}

/** The screen shown in the main screen's fragment container. */
fun Device.shownFragment(): Fragment? =
    activity<MainActivity>().supportFragmentManager.findFragmentById(R.id.fragment_container)

fun MainActivity.drawerItem(id: Int): MenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(id)

fun MainActivity.bottomItem(id: Int): MenuItem = findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.findItem(id)
