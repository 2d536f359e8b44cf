/*
 * Robolectric tests of which drawer and bottom items each role sees, and where they lead.
 * Visibility follows the capabilities the reset Server gives each role; one test overrides them
 * for "agent" before logging in. The tests also check that drawer entries open the expected
 * fragment and that Back on home finishes the main activity.
 */
package com.app.liguedesserviteurs

import com.app.liguedesserviteurs.gestiondecas.CaseDashboardFragment
import com.app.liguedesserviteurs.gestiondecas.MyCasesFragment
import host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import replacement.Server

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MenusTest {

    @get:Rule val device = Device()
    private val server = Server.reset()

    /**
     * Drawer items only an admin's capabilities show; the admin test expects all five visible and
     * the plain member test expects none.
     */
    private val adminItems = listOf(R.id.Rolesetacces, R.id.Gestiondesmembres, R.id.slidersetting, R.id.nav_donation_report, R.id.dossiermanagement)

    @Test
    fun `an admin sees the admin items`() {
        val main = device.startAndLogIn("admin", "admin123")

        adminItems.forEach { assertTrue(main.drawerItem(it).isVisible) }
        // The three bottom items are shown for admin and hidden for a plain member.
        listOf(R.id.Cotisations, R.id.Scanner, R.id.Membres).forEach { assertTrue(main.bottomItem(it).isVisible) }
        device.tapDrawerItem(R.id.Rolesetacces)
        // Compared by simple class name, without referring to the fragment's class.
        assertEquals("RoleManagementFragment", device.shownFragment()?.javaClass?.simpleName)
    }

    @Test
    fun `a plain member sees only the items of the capabilities the server gives the role`() {
        val main = device.startAndLogIn("membre", "membre123")

        adminItems.forEach { assertFalse(main.drawerItem(it).isVisible) }
        listOf(R.id.Cotisations, R.id.Scanner, R.id.Membres).forEach { assertFalse(main.bottomItem(it).isVisible) }
        listOf(R.id.nav_settings, R.id.notre_equipe).forEach { assertTrue(main.drawerItem(it).isVisible) }
        device.openDrawer()
        device.screenshot("menus-membre-drawer")
    }

    @Test
    fun `Cotisations opens the reporting menu for a role with case rights only`() {
        // Set before login so the menus are built from just these two capabilities: home and
        // personal case reports, without donations.
        server.roleCapabilities["agent"] = listOf("CAN_VIEW_HOME_MENU", "CAN_VIEW_MY_CASE_REPORTS")
        val main = device.startAndLogIn("agent", "agent123")

        device.tapBottomItem(R.id.Cotisations)
        assertTrue(device.shownFragment() is ReportingMenuFragment)
        // The drawer marks the meetings item, the one the bottom item stands for.
        assertTrue(main.drawerItem(R.id.reunion).isChecked)
        // Of the reporting cards, only the cases card is shown, matching the one case capability.
        assertTrue(device.view<android.view.View>(R.id.card_my_cases).isShown)
        assertFalse(device.view<android.view.View>(R.id.card_my_donations).isShown)
        device.screenshot("cotisations-cases-only")
    }

    @Test
    fun `Mes cas and Gestion des cas in the drawer stay on their screens`() {
        device.startAndLogIn("admin", "admin123")

        device.tapDrawerItem(R.id.assistance)
        assertTrue(device.shownFragment() is MyCasesFragment)
        device.tapDrawerItem(R.id.gestiondescas)
        assertTrue(device.shownFragment() is CaseDashboardFragment)
    }

    @Test
    fun `Back on home after the start closes the app`() {
        val main = device.startAndLogIn("admin", "admin123")

        // Back on the first screen after login finishes the activity rather than navigating
        // anywhere.
        device.pressBack()
        assertTrue(main.isFinishing)
    }
}
