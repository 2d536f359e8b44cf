/*
 * Shows a settings screen that reads the user's profile and toggles from a private
 * SharedPreferences file, writes toggle changes straight back to it, and offers logout and an
 * update check. onCreateView binds its views, fills the controls from stored values, only then
 * attaches listeners, and finally starts observing the update ViewModel. The update button passes
 * a fixed endpoint to UpdateViewModel.checkForUpdates, and each status the ViewModel later
 * publishes sets the update panel's visibility, the button's enabled state, toasts and, for an
 * available update, a dialog that opens the store page. Logout wipes stored session keys and
 * caches, then restarts at AuthActivity in a fresh task.
 */
package com.app.liguedesserviteurs

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.miseajour.UpdateViewModel
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsFragment : Fragment() {

    /**
     * Opened in onCreateView from the activity's private "LigueDesServiteurs" file; every read and
     * write in this fragment goes through it, so nothing may use it before onCreateView has run.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var switchRememberMe: Switch
    private lateinit var switchNotifications: Switch
    private lateinit var btnLogout: Button
    private lateinit var tvUsername: TextView
    private lateinit var tvFullName: TextView
    private lateinit var tvEmail: TextView
    private lateinit var ivProfileImage: ImageView
    private lateinit var tvUserrole: TextView

    // UI d'auto-update
    private lateinit var tvAppVersion: TextView
    /**
     * Shown only when the status is UpdateAvailable and latestUpdate holds a value; every other
     * status hides it.
     */
    private lateinit var updateLayout: LinearLayout
    private lateinit var tvUpdateInfo: TextView
    private lateinit var btnCheckForUpdates: Button

    // ViewModel d'auto-update
    private val updateViewModel: UpdateViewModel by viewModels()

    // Configuration des mises à jour
    private val UPDATE_INFO_URL = "https://app.example/wp-json/app-updates/v1/latest"
    /**
     * A market: URI opened with ACTION_VIEW from the update dialog, which catches the failure when
     * no app can handle it.
     */
    private val PLAY_STORE_URL = "market://details?id=com.app.liguedesserviteurs"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // UI des préférences et du profil
        switchRememberMe = view.findViewById(R.id.switchRememberMe)
        switchNotifications = view.findViewById(R.id.switchNotifications)
        btnLogout = view.findViewById(R.id.btnLogout)
        tvAppVersion = view.findViewById(R.id.tvAppVersion)
        ivProfileImage = view.findViewById(R.id.ivProfileImage)
        tvFullName = view.findViewById(R.id.tvFullName)
        tvUserrole = view.findViewById(R.id.tvUserrole)
        tvUsername = view.findViewById(R.id.tvUsername)
        tvEmail = view.findViewById(R.id.tvEmail)

        // UI d'auto-update
        updateLayout = view.findViewById(R.id.updateLayout)
        tvUpdateInfo = view.findViewById(R.id.tvUpdateInfo)
        btnCheckForUpdates = view.findViewById(R.id.btnCheckForUpdates)

        sharedPreferences = requireActivity().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)

        // Stored values are applied before setupListeners, so setting isChecked here fires no
        // listener and cannot rewrite preferences or delete saved credentials.
        loadPreferencesAndVersion()
        loadUserDetails()
        setupListeners()

        // Observer le ViewModel d'auto-update
        setupUpdateObservers()

        return view
    }

    private fun loadPreferencesAndVersion() {
        switchRememberMe.isChecked = sharedPreferences.getBoolean("remember_me", false)
        switchNotifications.isChecked = sharedPreferences.getBoolean("notifications_enabled", true)

        // Afficher la version de l'application
        try {
            // NameNotFoundException is caught before the generic Exception, so a missing package
            // shows version_na and any other failure shows version_error.
            val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            val versionName = packageInfo.versionName
            tvAppVersion.text = getString(R.string.version_display, versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("SettingsFragment", "Impossible d'obtenir les informations sur le package", e)
            tvAppVersion.text = getString(R.string.version_na)
        } catch (e: Exception) {
            Log.e("SettingsFragment", "Erreur lors de l'obtention des informations sur le package", e)
            tvAppVersion.text = getString(R.string.version_error)
        }
    }

    private fun loadUserDetails() {
        // Falls back to the default_full_name string when the key is absent, then uppercases it,
        // so "ab cd" is shown as "AB CD".
        val fullName = sharedPreferences.getString("user_display_name",getString(R.string.default_full_name))?.uppercase()
        // The username comes from UserSession in memory, not from these preferences.
        val username = UserSession.username
        val email = sharedPreferences.getString("user_email",getString(R.string.default_email))
        // Lowercases the role and then capitalises its first letter, so a stored "EDITOR" is shown
        // as "Editor".
        val userrole = sharedPreferences.getString("user_role",getString(R.string.default_user_role)
        )?.lowercase()?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase() else it.toString()
        }

        // A null default means "no custom image"; the check below treats null and empty alike and
        // shows the bundled drawable.
        val customProfileImageUrl = sharedPreferences.getString("custom_profile_image_url", null)

        tvFullName.text = fullName
        tvUserrole.text = userrole
        tvUsername.text = getString(R.string.member_label, username)
        tvEmail.text = getString(R.string.email_label, email)

        if (!customProfileImageUrl.isNullOrEmpty()) {
            // Glide.with(this) ties the load to this fragment's lifecycle; the placeholder is
            // shown until the image arrives or if it never does.
            Glide.with(this)
                .load(customProfileImageUrl)
                .placeholder(R.drawable.loginuser)
                .circleCrop()
                .into(ivProfileImage)
        } else {
            ivProfileImage.setImageResource(R.drawable.loginuser)
        }
    }

    private fun setupListeners() {
        // Turning remember-me off drops the saved username and password in the same edit as the
        // flag; turning it on stores only the flag.
        switchRememberMe.setOnCheckedChangeListener { _, isChecked ->
            val editor = sharedPreferences.edit()
            editor.putBoolean("remember_me", isChecked)
            if (!isChecked) {
                editor.remove("saved_username")
                editor.remove("saved_password")
            }
            // apply() commits in memory at once and writes to disk in the background, so the next
            // read already sees the new value.
            editor.apply()
        }

        switchNotifications.setOnCheckedChangeListener { _, isChecked ->
            val editor = sharedPreferences.edit()
            editor.putBoolean("notifications_enabled", isChecked)
            editor.apply()
        }

        // Logout clears the session, its ids, credentials and profile keys, and the Room and
        // Glide caches as the drawer's logout does, but leaves notifications_enabled in place, so
        // that choice survives logout.
        btnLogout.setOnClickListener {
            val editor = sharedPreferences.edit()
            editor.remove("token")
            editor.remove("remember_me")
            editor.remove("saved_username")
            editor.remove("saved_password")
            editor.remove("user_display_name")
            editor.remove("user_nicename")
            editor.remove("user_email")
            editor.remove("user_role")
            editor.remove("custom_profile_image_url")
            editor.remove("user_id")
            editor.remove("username_actual")
            editor.apply()
            // Room's clearAllTables and Glide's disk cache must not run on the main thread.
            val appContext = requireContext().applicationContext
            // Glide's memory cache is cleared here on the main thread, before the background work
            // is launched.
            Glide.get(appContext).clearMemory()
            // This scope is not tied to the fragment, so the clearing continues after the activity
            // is finished below; the tables are cleared first, then the disk cache.
            CoroutineScope(Dispatchers.IO).launch {
                AppDatabase.getDatabase(appContext).clearAllTables()
                Glide.get(appContext).clearDiskCache()
            }

            val intent = Intent(requireActivity(), AuthActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login screen
            // cannot return to the signed-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            // Finishing the current activity as well ends this fragment right after the new task
            // starts.
            requireActivity().finish()
        }

        // Écouteur de clic pour le bouton de vérification des mises à jour
        btnCheckForUpdates.setOnClickListener {
            Log.d("SettingsFragment", "Check For Updates button clicked.")
            // Every click starts a new check; repeat clicks are blocked only while the status is
            // CheckingForUpdates, which disables this button.
            updateViewModel.checkForUpdates(UPDATE_INFO_URL)
        }
    }

    // Observation de l'état UpdateViewModel
    private fun setupUpdateObservers() {
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so the
        // handlers below never touch views from a discarded layout.
        updateViewModel.downloadStatus.observe(viewLifecycleOwner) { status ->
            Log.d("SettingsFragment", "Observer: DownloadStatus changed to: $status")
            // The button is disabled only in CheckingForUpdates and enabled again in Idle,
            // NoUpdate, Failed and an UpdateAvailable with a value.
            when (status) {
                UpdateViewModel.DownloadStatus.Idle -> {
                    Log.d("SettingsFragment", "Observer: Status is Idle. Hiding update UI.")
                    updateLayout.isVisible = false
                    btnCheckForUpdates.isEnabled = true // Réactiver en cas d'idle
                }
                UpdateViewModel.DownloadStatus.CheckingForUpdates -> {
                    Log.d("SettingsFragment", "Observer: Status is CheckingForUpdates.")
                    updateLayout.isVisible = false
                    btnCheckForUpdates.isEnabled = false // Désactiver pendant la vérification
                    Toast.makeText(requireContext(), getString(R.string.checking_for_updates), Toast.LENGTH_SHORT).show()
                }
                UpdateViewModel.DownloadStatus.NoUpdate -> {
                    Log.d("SettingsFragment", "Observer: Status is NoUpdate. App is up to date.")
                    updateLayout.isVisible = false
                    btnCheckForUpdates.isEnabled = true // Réactiver
                    Toast.makeText(requireContext(), getString(R.string.app_is_up_to_date), Toast.LENGTH_SHORT).show()
                }
                is UpdateViewModel.DownloadStatus.UpdateAvailable -> {
                    // The version details come from latestUpdate rather than from the status
                    // object; only when it holds a value are the panel, text and dialog updated.
                    val update = updateViewModel.latestUpdate.value // Récupérer l'objet AppUpdate
                    if (update != null) {
                        Log.d("SettingsFragment", "Observer: Status is UpdateAvailable. New version: ${update.versionName}.")
                        updateLayout.isVisible = true
                        // Fills new_version_available with the version name and release date of
                        // the fetched update.
                        tvUpdateInfo.text = getString(R.string.new_version_available, update.versionName, update.releaseDate)
                        btnCheckForUpdates.isEnabled = true // Réactiver
                        Log.d("SettingsFragment", "Observer: UpdateAvailable - btnCheckForUpdates enabled: ${btnCheckForUpdates.isEnabled}")
                        showUpdateAvailableDialog(update.versionName)
                    }
                }
                is UpdateViewModel.DownloadStatus.Failed -> {
                    Log.e("SettingsFragment", "Observer: Status is Failed. Error: ${status.error.message}")
                    updateLayout.isVisible = false
                    btnCheckForUpdates.isEnabled = true // Réactiver en cas d'échec
                    // The error's message is shown in a long toast, so the user sees why the check
                    // failed.
                    Toast.makeText(requireContext(), getString(R.string.update_error, status.error.message), Toast.LENGTH_LONG).show()
                    Log.e("SettingsFragment", "Update failed: ${status.error.message}")
                    Log.d("SettingsFragment", "Observer: Failed - btnCheckForUpdates enabled: ${btnCheckForUpdates.isEnabled}")
                }
            }
        }
    }

    // Affichage de la boîte de dialogue pour mise à jour disponible
    private fun showUpdateAvailableDialog(newVersionName: String) {
        // The message combines the new version name with the app_name string; Later only
        // dismisses, so the panel stays visible until the status changes.
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.new_version_title))
            .setMessage(getString(R.string.new_version_message, newVersionName, getString(R.string.app_name)))
            .setPositiveButton(getString(R.string.go_to_play_store)) { dialog, _ ->
                try {
                    // Starting the store activity may throw when nothing handles the market: URI;
                    // the catch shows play_store_not_found instead of crashing.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL)))
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), getString(R.string.play_store_not_found), Toast.LENGTH_SHORT).show()
                    Log.e("SettingsFragment", "Error opening Play Store: ${e.message}")
                }
                // Runs after both outcomes, so the dialog closes whether or not the store opened.
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.later)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
