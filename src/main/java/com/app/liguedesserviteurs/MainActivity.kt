/*
 * Runs the app's main screen: a toolbar with a drawer menu, a bottom navigation bar and one
 * fragment container whose screen is swapped as items are picked. Both menus check the user's role
 * capabilities in PermissionManager before switchFragment replaces the container.
 * syncMenuSelection and a back-stack listener keep the checked items of both menus in line with
 * the fragment on screen. At startup the activity fills the drawer header from stored preferences,
 * starts a server permission fetch that refreshes menu visibility when it finishes, and asks
 * UpdateViewModel whether a newer version exists. Logout, whether picked in the drawer, pushed by
 * the Application or carried in the launch intent, wipes local data before AuthActivity starts.
 */
package com.app.liguedesserviteurs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.dossiers.FileManagementFragment
import com.app.liguedesserviteurs.gestiondecas.CaseDashboardFragment
import com.app.liguedesserviteurs.gestiondecas.MyCasesFragment
import com.app.liguedesserviteurs.gestiondesmembres.UserManagementFragment
import com.app.liguedesserviteurs.home.AccueilFragment
import com.app.liguedesserviteurs.membres.EntryMembres
import com.app.liguedesserviteurs.miseajour.UpdateViewModel
import com.app.liguedesserviteurs.paiements.ui.donations.reports.DonationReportFragment
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.RoleManagementFragment
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.scanner.ScannedBarcodeFragment
import com.app.liguedesserviteurs.slider.ImageUploadFragment
import com.app.liguedesserviteurs.stafflist.Notre_equipe_fragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate before any listener can run, so the selection and sync methods may use these
     * lateinit views freely.
     */
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Cached fragment references, keyed by class. switchFragment sets one only when it creates a
     * new instance, and onCreate refills them by tag after recreation. Each is null until its
     * screen has been created.
     */
    private var accueilFragment: AccueilFragment? = null
    private var entryMembres: EntryMembres? = null
    private var adhesionWebView: AdhesionWebView? = null
    private var scannedBarcodeFragment: ScannedBarcodeFragment? = null
    private var userManagementFragment: UserManagementFragment? = null
    private var reportingMenuFragment: ReportingMenuFragment? = null
    private var donationReportFragment: DonationReportFragment? = null
    private var myCasesFragment: MyCasesFragment? = null
    private var caseDashboardFragment: CaseDashboardFragment? = null
    private var fileManagementFragment: FileManagementFragment? = null
    private var settingsFragment: SettingsFragment? = null
    private var notreEquipeFragment: Notre_equipe_fragment? = null
    private var imageUploadFragment: ImageUploadFragment? = null
    private var roleManagementFragment: RoleManagementFragment? = null
    private lateinit var updateViewModel: UpdateViewModel
    /**
     * JSON source that onCreate passes to updateViewModel.checkForUpdates once per activity
     * creation.
     */
    private val UPDATE_INFO_URL = "https://updates.example/wp-content/miseajour/version.json"
    /**
     * market: URI opened by the update dialog's positive button. Without an app that handles the
     * scheme, starting it throws and the dialog shows a toast instead.
     */
    private val PLAY_STORE_URL = "market://details?id=com.app.liguedesserviteurs"


    /**
     * Identity pairs for the items that exist under the same id in both menus. syncMenuSelection
     * copies this map and then adds or overrides the drawer-to-bottom pairs.
     */
    private val sharedMenuItems = mapOf(
        R.id.Accueil to R.id.Accueil,
        R.id.assistance to R.id.assistance,
        R.id.gestiondescas to R.id.gestiondescas,
        R.id.dossiermanagement to R.id.dossiermanagement
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialize ViewModel before super.onCreate
        updateViewModel = ViewModelProvider(this).get(UpdateViewModel::class.java)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The toolbar keeps its navigation icon and layout, but the activity label is hidden.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        bottomNavigationView = findViewById(R.id.bottomNavigationView)
        // Returning true lets the bottom bar mark the tapped item as selected even when the
        // capability check blocked the switch.
        bottomNavigationView.setOnItemSelectedListener {
            handleBottomNavSelection(it)
            true
        }

        // Fires after each committed back-stacked switch and after each pop, so the menus follow
        // whichever fragment the container now shows. Setting selectedItemId there can call the
        // bottom listener again. switchFragment then finds that class already shown and returns
        // without a new transaction.
        supportFragmentManager.addOnBackStackChangedListener {
            syncBottomNavWithCurrentFragment()
        }

        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            R.string.open_nav,
            R.string.close_nav
        )
        // syncState after the listener is added keeps the toolbar's drawer icon in step with the
        // drawer's current open or closed state.
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // The observer is attached before the permission fetch below is launched, so that fetch's
        // result reaches the menus. LiveData also hands a new observer its latest value, so an
        // update already flagged is not missed.
        observePermissionUpdates()

        val app = application as LigueDesServiteursApplication
        // Bound to this activity's lifecycle, so events are delivered only while it is at least
        // started. A false value, including the reset written below, does nothing.
        app.forceLogoutEvent.observe(this) { shouldLogout ->
            if (shouldLogout) {
                // Handled once: the next MainActivity after a new login must not receive it again.
                app.forceLogoutEvent.value = false
                Log.d("MainActivity", "Force logout event received from Application. Clearing data and logging out.")
                clearApplicationDataAndLogout()
            }
        }

        // Starts the silent permission fetch for the logged-in user.
        lifecycleScope.launch {
            Log.d("MainActivity", "Triggering permission check on app start for logged-in user.")
            val apiService = (application as? LigueDesServiteursApplication)?.apiService
            if (apiService != null) {
                PermissionManager.getInstance().initializeFromServer(applicationContext, apiService)
            } else {
                Log.e("MainActivity", "ApiService not available from Application for PermissionManager initialization.")
            }
        }

        // Fills the header and sets initial menu visibility from whatever permissions
        // PermissionManager holds before the server fetch completes.
        loadUserData()

        if (savedInstanceState == null) {
            accueilFragment = AccueilFragment()
            // Home is committed without addToBackStack, so the back stack is empty while home
            // shows and back falls through to super.onBackPressed.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, accueilFragment!!, AccueilFragment::class.java.simpleName)
                .commit()
            navigationView.setCheckedItem(R.id.Accueil)
            // Checking the item fires no selection listener, so home is committed only once.
            bottomNavigationView.menu.findItem(R.id.Accueil)?.isChecked = true
        } else {
            // After recreation the FragmentManager rebuilds fragments by itself, so the cached
            // fields are refilled by the same simple-name tags switchFragment uses. Classes never
            // shown stay null.
            accueilFragment = supportFragmentManager.findFragmentByTag(AccueilFragment::class.java.simpleName) as? AccueilFragment
            entryMembres = supportFragmentManager.findFragmentByTag(EntryMembres::class.java.simpleName) as? EntryMembres
            adhesionWebView = supportFragmentManager.findFragmentByTag(AdhesionWebView::class.java.simpleName) as? AdhesionWebView
            scannedBarcodeFragment = supportFragmentManager.findFragmentByTag(ScannedBarcodeFragment::class.java.simpleName) as? ScannedBarcodeFragment
            userManagementFragment = supportFragmentManager.findFragmentByTag(UserManagementFragment::class.java.simpleName) as? UserManagementFragment
            reportingMenuFragment = supportFragmentManager.findFragmentByTag(ReportingMenuFragment::class.java.simpleName) as? ReportingMenuFragment
            donationReportFragment = supportFragmentManager.findFragmentByTag(DonationReportFragment::class.java.simpleName) as? DonationReportFragment
            myCasesFragment = supportFragmentManager.findFragmentByTag(MyCasesFragment::class.java.simpleName) as? MyCasesFragment
            caseDashboardFragment = supportFragmentManager.findFragmentByTag(CaseDashboardFragment::class.java.simpleName) as? CaseDashboardFragment
            fileManagementFragment = supportFragmentManager.findFragmentByTag(FileManagementFragment::class.java.simpleName) as? FileManagementFragment
            settingsFragment = supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.simpleName) as? SettingsFragment
            notreEquipeFragment = supportFragmentManager.findFragmentByTag(Notre_equipe_fragment::class.java.simpleName) as? Notre_equipe_fragment
            imageUploadFragment = supportFragmentManager.findFragmentByTag(ImageUploadFragment::class.java.simpleName) as? ImageUploadFragment
            roleManagementFragment = supportFragmentManager.findFragmentByTag(RoleManagementFragment::class.java.simpleName) as? RoleManagementFragment
        }

        // A tapped notification of FirebaseRoleUpdateService brings its message's data as extras:
        // an account ended by the server is logged out here too.
        when (intent.getStringExtra("event")) {
            "ACCOUNT_SUSPENDED", "FORCE_LOGOUT" -> clearApplicationDataAndLogout()
        }

        // The observer is attached before checkForUpdates runs, so an UpdateAvailable status
        // produced by that call is seen.
        observeUpdateStatusAndShowDialog()
        // Call on the initialized instance
        updateViewModel.checkForUpdates(UPDATE_INFO_URL)
    }

    /**
     * Visibility is recomputed from the current role each time permissionsUpdated carries true. A
     * false value leaves the menus as they are.
     */
    private fun observePermissionUpdates() {
        val permissionManager = PermissionManager.getInstance()

        // The Observer is attached to the LiveData in PermissionManager
        permissionManager.permissionsUpdated.observe(this) { hasBeenUpdated ->
            // Only acts when the LiveData reports that permissions were updated.
            if (hasBeenUpdated) {
                Log.d("MainActivity", "Permissions updated in the background. Refreshing navigation menu visibility.")

                // Tell the UI to refresh itself based on the new permissions.
                updateMenuVisibility()
            }
        }
    }

    /**
     * Always returns true, so the tapped drawer item is shown as selected. The drawer closes after
     * the fragment transaction has been committed.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        handleDrawerNavSelection(item)
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * The role is rebuilt from UserSession on every tap, so a role change takes effect at the next
     * selection. A null role is passed on as an empty string. Denied bottom items switch nothing
     * and show no toast. syncMenuSelection still runs either way.
     */
    private fun handleBottomNavSelection(item: MenuItem) {
        // Uses UserSession role directly.
        val currentRole = UserRole.from(UserSession.userRole ?: "")
        when (item.itemId) {
            R.id.Accueil -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_HOME_MENU")) {
                    switchFragment(AccueilFragment::class.java) { accueilFragment = it }
                }
            }
            R.id.Adhesion -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_ADHESION_MENU")) {
                    switchFragment(AdhesionWebView::class.java) { adhesionWebView = it }
                }
            }
            // This four-way test must match the Cotisations visibility rule in
            // updateMenuVisibility, so that the visible item and the item that opens stay the
            // same.
            R.id.Cotisations -> {
                // Any of the four capabilities that show the item is enough to open the reporting menu.
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_DONATIONS_MENU") || PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_MEETINGS_MENU") ||
                    PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_MY_CASE_REPORTS") || PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_ALL_CASE_REPORTS")) {
                    switchFragment(ReportingMenuFragment::class.java) { reportingMenuFragment = it }
                }
            }
            R.id.Scanner -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_USE_SCANNER_MENU")) {
                    switchFragment(ScannedBarcodeFragment::class.java) { scannedBarcodeFragment = it }
                }
            }
            R.id.Membres -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_MEMBERS_MENU")) {
                    switchFragment(EntryMembres::class.java) { entryMembres = it }
                }
            }
        }
        // Mirrors the bottom choice into the drawer. For example, bottom Cotisations resolves to
        // drawer reunion.
        syncMenuSelection(item.itemId, true)
    }

    /**
     * Maps the fragment now in the container to a menu item. Bottom items set through
     * selectedItemId go back through the bottom listener. EntryMembres and UserManagementFragment
     * only set isChecked, which fires no listener. Drawer-only screens set the drawer check and
     * leave the bottom bar unchanged.
     */
    private fun syncBottomNavWithCurrentFragment() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        when (currentFragment) {
            is AccueilFragment -> bottomNavigationView.selectedItemId = R.id.Accueil
            is AdhesionWebView -> bottomNavigationView.selectedItemId = R.id.Adhesion
            is ReportingMenuFragment -> bottomNavigationView.selectedItemId = R.id.Cotisations
            is ScannedBarcodeFragment -> bottomNavigationView.selectedItemId = R.id.Scanner
            is EntryMembres -> bottomNavigationView.menu.findItem(R.id.Membres)?.isChecked = true
            is UserManagementFragment -> bottomNavigationView.menu.findItem(R.id.Gestiondesmembres)?.isChecked = true
            is MyCasesFragment -> navigationView.setCheckedItem(R.id.assistance)
            is CaseDashboardFragment -> navigationView.setCheckedItem(R.id.gestiondescas)
            is FileManagementFragment -> navigationView.setCheckedItem(R.id.dossiermanagement)
            is DonationReportFragment -> clearBottomNavSelection()
            is SettingsFragment -> navigationView.setCheckedItem(R.id.nav_settings)
            is Notre_equipe_fragment -> navigationView.setCheckedItem(R.id.notre_equipe)
            is ImageUploadFragment -> navigationView.setCheckedItem(R.id.slidersetting)
            is RoleManagementFragment -> navigationView.setCheckedItem(R.id.Rolesetacces)
            else -> clearBottomNavSelection()
        }
    }

    /**
     * Same capability gating as the bottom handler, but most denied drawer items here show a
     * toast. Home, settings, team, members and slider deny silently. Logout needs no capability.
     */
    private fun handleDrawerNavSelection(item: MenuItem) {
        // Uses UserSession role directly.
        val currentRole = UserRole.from(UserSession.userRole ?: "")
        when (item.itemId) {
            R.id.Accueil -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_HOME_MENU")) {
                    switchFragment(AccueilFragment::class.java) { accueilFragment = it }
                }
            }
            R.id.nav_settings -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_SETTINGS_MENU")) {
                    switchFragment(SettingsFragment::class.java) { settingsFragment = it }
                }
            }
            R.id.notre_equipe -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_OUR_TEAM_MENU")) {
                    switchFragment(Notre_equipe_fragment::class.java) { notreEquipeFragment = it }
                }
            }
            R.id.nav_logout -> clearApplicationDataAndLogout()
            R.id.Membres -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_MEMBERS_MENU")) {
                    switchFragment(EntryMembres::class.java) { entryMembres = it }
                }
            }
            R.id.slidersetting -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_SLIDER_SETTINGS_MENU")) {
                    switchFragment(ImageUploadFragment::class.java) { imageUploadFragment = it }
                }
            }
            R.id.Rolesetacces -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_ROLES_ACCESS_MENU")) {
                    switchFragment(RoleManagementFragment::class.java) { roleManagementFragment = it }
                } else {
                    Toast.makeText(this, getString(R.string.access_denied_role_management), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.nav_donation_report -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_DONATION_REPORTS_MENU")) {
                    switchFragment(DonationReportFragment::class.java) { donationReportFragment = it }
                } else {
                    Toast.makeText(this, getString(R.string.access_denied_donation_reports), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.Gestiondesmembres -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_USER_MANAGEMENT_MENU")) {
                    switchFragment(UserManagementFragment::class.java) { userManagementFragment = it }
                } else {
                    Toast.makeText(this, getString(R.string.access_denied_user_management), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.reunion -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_MEETINGS_MENU")) {
                    switchFragment(ReportingMenuFragment::class.java) { reportingMenuFragment = it }
                } else {
                    Toast.makeText(this, getString(R.string.access_denied_meeting_reports), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.assistance -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_MY_CASE_REPORTS")) {
                    switchFragment(MyCasesFragment::class.java) { myCasesFragment = it }
                } else {
                    Toast.makeText(this, getString(R.string.access_denied_assistance_page), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.gestiondescas -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_ALL_CASE_REPORTS")) {
                    switchFragment(CaseDashboardFragment::class.java) { caseDashboardFragment = it }
                } else {
                    Toast.makeText(this, getString(R.string.access_denied_case_management), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.dossiermanagement -> {
                if (PermissionManager.getInstance().hasCapability(currentRole, "CAN_VIEW_FILE_MANAGEMENT")) {
                    switchFragment(FileManagementFragment::class.java) { fileManagementFragment = it }
                } else {
                    Toast.makeText(this, getString(R.string.access_denied_file_management), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Runs even when access was denied, so the bottom bar mirrors the tapped drawer item. For
        // example, drawer assistance checks bottom Cotisations.
        syncMenuSelection(item.itemId, false)
    }

    private fun clearApplicationDataAndLogout() {
        Log.i("MainActivity", "Clearing application data and logging out.")
        // Room's clearAllTables and Glide's clearDiskCache must not run on the main thread.
        // Glide's clearMemory must. All stored data is cleared before AuthActivity starts. The
        // work is not tied to this activity's lifecycle, so it completes even if the activity is
        // recreated or destroyed first.
        CoroutineScope(Dispatchers.IO).launch {
            // Clear Room database tables
            AppDatabase.getDatabase(applicationContext).clearAllTables()
            // Clear Glide's disk cache
            Glide.get(applicationContext).clearDiskCache()

            // Everything below runs only after the database and disk cache are cleared. The login
            // screen therefore never starts while old rows still exist.
            withContext(Dispatchers.Main) {
                // Clear Glide's memory cache
                Glide.get(applicationContext).clearMemory()

                // Clear SharedPreferences
                val prefs = applicationContext.getSharedPreferences("LigueDesServiteurs", MODE_PRIVATE)
                with(prefs.edit()) {
                    clear()
                    apply()
                }

                // Clear UserSession static data
                UserSession.clearSession()

                Toast.makeText(applicationContext, applicationContext.getString(R.string.logout_success), Toast.LENGTH_SHORT).show()

                val intent = Intent(applicationContext, AuthActivity::class.java)
                // NEW_TASK is required to start an activity from the application context. Combined
                // with CLEAR_TASK, it replaces the whole task, so back cannot return to this
                // screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                applicationContext.startActivity(intent)
                // finish() targets the instance that launched the logout, even if it has since
                // been destroyed.
                finish()
            }
        }
    }

    /**
     * Shows one screen per class, using its simple name as the tag. Tapping the screen already in
     * the container does nothing. An instance still held by the FragmentManager is reused.
     * Otherwise newInstance builds a new one, which needs a public no-argument constructor, and
     * the setter stores it. A reused instance is not passed to the setter. Every switch goes on
     * the back stack, so each back press undoes one switch.
     */
    private fun <T : Fragment> switchFragment(fragmentClass: Class<T>, setter: (T) -> Unit) {
        val fragmentTag = fragmentClass.simpleName
        val currentActiveFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (currentActiveFragment?.javaClass == fragmentClass) {
            Log.d("MainActivity", "Fragment $fragmentTag is already active.")
            return
        }
        // Finds an instance kept by the manager, for example one still referenced by a back-stack
        // entry after it left the container.
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as? T
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment == null) {
            fragment = fragmentClass.newInstance()
            setter(fragment!!)
            Log.d("MainActivity", "Creating new instance of fragment: $fragmentTag")
        } else {
            Log.d("MainActivity", "Reusing existing instance of fragment: $fragmentTag")
        }
        transaction.replace(R.id.fragment_container, fragment!!, fragmentTag)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Same tagged, back-stacked replace as switchFragment, but it takes a ready instance and has
     * no already-shown or reuse check.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fragmentTag = fragment.javaClass.simpleName
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragmentTag)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Back first closes an open drawer, then undoes one fragment switch. Only on home, with an
     * empty stack, does it reach the default behaviour that closes the activity.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Map keys are drawer item ids and values are bottom item ids. toMutableMap keeps insertion
     * order, and the puts for assistance, gestiondescas and dossiermanagement overwrite the
     * identity entries copied from sharedMenuItems. Example: drawer "reunion" maps to bottom
     * Cotisations. Bottom Cotisations has no key of its own, so the reverse find returns the last
     * entry whose value is Cotisations, which is reunion.
     */
    private fun syncMenuSelection(itemId: Int, isFromBottomNav: Boolean) {
        // The map is rebuilt on each call from the shared pairs plus five puts, so the mapping for
        // both directions lives in this one place.
        val allSharedMenuItems = sharedMenuItems.toMutableMap().apply {
            put(R.id.Gestiondesmembres, R.id.Gestiondesmembres)
            put(R.id.reunion, R.id.Cotisations)
            put(R.id.assistance, R.id.Cotisations)
            put(R.id.gestiondescas, R.id.Cotisations)
            put(R.id.dossiermanagement, R.id.dossiermanagement)
        }

        // An item that is neither a key nor a value exists in one menu only. For example, bottom
        // Adhesion clears the drawer check and drawer nav_settings clears the bottom check. Bottom
        // Membres is not in the map either, so it clears the drawer even though the drawer has a
        // Membres item.
        if (!allSharedMenuItems.containsKey(itemId) && !allSharedMenuItems.containsValue(itemId)) {
            // Item exists in one menu only: clear the other menu's selection
            if (isFromBottomNav) {
                clearDrawerSelection()
            } else {
                clearBottomNavSelection()
            }
        } else {
            // Key lookup handles drawer ids. The reverse search handles bottom ids that appear
            // only as values, and it yields null for none.
            val correspondingItemId = allSharedMenuItems[itemId] ?: allSharedMenuItems.entries.findLast { it.value == itemId }?.key
            if (isFromBottomNav) {
                // setCheckedItem on the drawer calls no selection listener, so this branch cannot
                // re-enter the drawer handler.
                correspondingItemId?.let { navigationView.setCheckedItem(it) }
            } else {
                // Only the mapped bottom item is checked: that fires no bottom listener, so the
                // drawer's choice stays on screen. setCheckedItem on the drawer fires nothing
                // either, so the bottom-nav branch above does not loop back.
                correspondingItemId?.let { bottomNavigationView.menu.findItem(it)?.isChecked = true }
            }
        }

        // Accueil is forced checked in the opposite menu after the mapping step, whatever that
        // step did.
        if (itemId == R.id.Accueil) {
            if (isFromBottomNav) {
                navigationView.setCheckedItem(R.id.Accueil)
            } else {
                bottomNavigationView.menu.findItem(R.id.Accueil)?.isChecked = true
            }
        }
    }

    /**
     * Group id 0 holds the items declared without a group. Making it non-exclusive allows every
     * item to be unchecked at once. Restoring exclusivity afterwards keeps single-selection for
     * later taps.
     */
    private fun clearBottomNavSelection() {
        bottomNavigationView.menu.setGroupCheckable(0, true, false)
        for (i in 0 until bottomNavigationView.menu.size()) {
            bottomNavigationView.menu.getItem(i).isChecked = false
        }
        bottomNavigationView.menu.setGroupCheckable(0, true, true)
    }

    /**
     * The drawer allows an empty selection, so unchecking each top-level item is enough here.
     * Items inside submenus are not visited.
     */
    private fun clearDrawerSelection() {
        for (i in 0 until navigationView.menu.size()) {
            navigationView.menu.getItem(i).isChecked = false
        }
    }

    /**
     * Reads the profile saved in the LigueDesServiteurs preferences. The name is uppercased. The
     * role is split on spaces and each word capitalized, so a stored "super admin" shows as "Super
     * Admin". Missing keys fall back to the default strings.
     */
    private fun loadUserData() {
        val prefs = getSharedPreferences("LigueDesServiteurs", MODE_PRIVATE)
        val userDisplayName = prefs.getString("user_display_name", getString(R.string.default_username))?.uppercase()
        val userRoleForHeaderText = prefs.getString("user_role", getString(R.string.default_role))
            ?.split(" ")?.joinToString(" ") { word -> word.capitalize(Locale.ROOT) }
        val profileImageUrl = prefs.getString("custom_profile_image_url", null)

        val navigationHeader = navigationView.getHeaderView(0)
        val textUserName = navigationHeader.findViewById<TextView>(R.id.user_displayname)
        val textUserRole = navigationHeader.findViewById<TextView>(R.id.user_role)
        val imageProfile = navigationHeader.findViewById<ImageView>(R.id.profile_image)

        val glideSize = 150
        val scale = resources.displayMetrics.density
        // Converts 150 dp to pixels, with the added 0.5 rounding to nearest. At density 2.0, 150 *
        // 2.0 + 0.5 = 300.5, which truncates to 300 px. At 1.5 it gives 225 px.
        val glideSizePx = (glideSize * scale + 0.5f).toInt()

        textUserName.text = userDisplayName
        textUserRole.text = userRoleForHeaderText
        // With no stored URL the header keeps the image from its layout. The isFinishing check
        // avoids starting a Glide load bound to an activity already on its way out.
        if (!isFinishing && profileImageUrl != null) {
            Glide.with(this)
                .load(profileImageUrl).circleCrop()
                .override(glideSizePx, glideSizePx)
                .into(imageProfile)
        }
        updateMenuVisibility()
    }

    /**
     * Sets each item's visibility from its capability for the current role. It is called at
     * startup and after every permission refresh, so items appear or disappear without restarting
     * the activity. Hiding an item does not change which fragment is shown.
     */
    private fun updateMenuVisibility() {
        // Uses UserSession role directly.
        val currentRole = UserRole.from(UserSession.userRole ?: "")
        val permissionManager = PermissionManager.getInstance()

        // Drawer Menu Items
        navigationView.menu.findItem(R.id.Accueil)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_HOME_MENU")
        navigationView.menu.findItem(R.id.nav_settings)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_SETTINGS_MENU")
        navigationView.menu.findItem(R.id.notre_equipe)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_OUR_TEAM_MENU")
        navigationView.menu.findItem(R.id.Membres)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_MEMBERS_MENU")
        navigationView.menu.findItem(R.id.slidersetting)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_SLIDER_SETTINGS_MENU")
        navigationView.menu.findItem(R.id.Rolesetacces)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_ROLES_ACCESS_MENU")
        navigationView.menu.findItem(R.id.Gestiondesmembres)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_USER_MANAGEMENT_MENU")
        navigationView.menu.findItem(R.id.nav_donation_report)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_DONATION_REPORTS_MENU")
        navigationView.menu.findItem(R.id.reunion)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_MEETINGS_MENU")
        navigationView.menu.findItem(R.id.assistance)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_MY_CASE_REPORTS")
        navigationView.menu.findItem(R.id.gestiondescas)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_ALL_CASE_REPORTS")
        navigationView.menu.findItem(R.id.dossiermanagement)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_FILE_MANAGEMENT")

        // Bottom Navigation Menu Items
        bottomNavigationView.menu.findItem(R.id.Accueil)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_HOME_MENU")
        bottomNavigationView.menu.findItem(R.id.Adhesion)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_ADHESION_MENU")
        bottomNavigationView.menu.findItem(R.id.Scanner)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_USE_SCANNER_MENU")
        bottomNavigationView.menu.findItem(R.id.Membres)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_MEMBERS_MENU")
        // Cotisations leads to ReportingMenuFragment, so it is visible when any one of the four
        // reporting capabilities is granted.
        bottomNavigationView.menu.findItem(R.id.Cotisations)?.isVisible = permissionManager.hasCapability(currentRole, "CAN_VIEW_DONATIONS_MENU") ||
                permissionManager.hasCapability(currentRole, "CAN_VIEW_MEETINGS_MENU") ||
                permissionManager.hasCapability(currentRole, "CAN_VIEW_MY_CASE_REPORTS") ||
                permissionManager.hasCapability(currentRole, "CAN_VIEW_ALL_CASE_REPORTS")
    }

    /**
     * Only the UpdateAvailable state leads to a dialog. Every other status is ignored. If
     * latestUpdate holds no value when that state arrives, nothing is shown.
     */
    private fun observeUpdateStatusAndShowDialog() {
        // Use 'this' (Activity 's lifecycleOwner) for observing
        updateViewModel.downloadStatus.observe(this) { status ->
            when (status) {
                is UpdateViewModel.DownloadStatus.UpdateAvailable -> {
                    updateViewModel.latestUpdate.value?.let {
                        showUpdateAvailableDialog(it.versionName, it.updateMessage)
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * The dialog body is the server-supplied message exactly as received. Both buttons dismiss it,
     * and the positive one also tries to open the store page first.
     */
    private fun showUpdateAvailableDialog(newVersionName: String?, customUpdateMessage: String?) {

        val messageToShow = customUpdateMessage


        MaterialAlertDialogBuilder(this, R.style.AppAlertDialogTheme)
            .setTitle(getString(R.string.new_version_title))
            .setMessage(messageToShow)
            .setPositiveButton(getString(R.string.go_to_play_store)) { dialog, _ ->
                try {
                    // When no installed app handles the market scheme, startActivity throws. The
                    // catch then shows a toast and logs the error instead of crashing.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL))
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, getString(R.string.play_store_not_found), Toast.LENGTH_SHORT).show()
                    Log.e("MainActivity", "Error opening Play Store: ${e.message}")
                }
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.later)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    companion object
}
