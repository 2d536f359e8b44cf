/*
 * Lets a user pick a role, tick which capabilities it holds (one checkbox per defined capability),
 * and send the edited set to the server. When the view is created, the controls are hidden behind
 * a progress bar. A coroutine then waits for the session token, forces PermissionManager to reload
 * from the server, and builds the role spinner. Choosing a role rebuilds the checkbox list from
 * the manager's current assignment for that role, and a LiveData observer rebuilds it again when
 * the manager reports an update. Saving reads the ticked boxes back through their tags and calls
 * the server update, locking the spinner and button until it finishes.
 */
package com.app.liguedesserviteurs.rolemanager

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RoleManagementFragment : Fragment() {
    private val TAG = "RoleManagementFragment" // Tag for logging

    /**
     * Obtained once per fragment instance. The instanceId logged in onCreateView and in the
     * observer lets the logs show which manager instance each one talks to.
     */
    private val permissionManager = PermissionManager.getInstance()
    /**
     * Every UserRole constant in declaration order. A spinner position is used directly as an
     * index into this list, so reordering it changes which role a position means.
     */
    private var availableRoles = UserRole.values().toList()
    /**
     * Empty until the startup coroutine fills it from the manager. While it is empty,
     * populatePermissionsForRole shows only a toast and adds no checkboxes.
     */
    private var allCapabilities: List<String> = emptyList()

    // UI Elements
    private lateinit var roleSpinner: Spinner
    private lateinit var permissionsContainer: LinearLayout
    private lateinit var saveButton: Button
    private lateinit var loadingProgressBar: ProgressBar


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView: Fragment view creation started.")
        Log.d("PermissionManager_Instance", "Fragment is using PermissionManager instance: ${permissionManager.instanceId}")
        val view = inflater.inflate(R.layout.fragment_role_management, container, false)
        Log.d(TAG, "onCreateView: View inflated successfully.")

        // Initialize UI elements
        roleSpinner = view.findViewById(R.id.roleSpinner)
        permissionsContainer = view.findViewById(R.id.permissionsContainer)
        saveButton = view.findViewById(R.id.saveButton)
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar)
        Log.d(TAG, "onCreateView: UI elements initialized.")

        // The click listener is attached now, but the button stays invisible until loading
        // finishes, so it cannot be pressed before the spinner has roles.
        setupSaveButton()
        Log.d(TAG, "onCreateView: Save button setup initiated.")
        // Registered before the load starts. If it fires before the spinner has an adapter, the
        // position is -1, getOrNull gives null and only a warning is logged.
        observePermissionUpdates() // Setup the observer FIRST
        Log.d(TAG, "onCreateView: Permission updates observer set up.")

        saveButton.visibility = View.INVISIBLE
        roleSpinner.visibility = View.INVISIBLE
        loadingProgressBar.visibility = View.VISIBLE
        Log.d(TAG, "onCreateView: Initial UI visibility set.")

        // Launch a coroutine to handle the asynchronous initialization
        viewLifecycleOwner.lifecycleScope.launch {
            Log.d(TAG, "onCreateView: Coroutine launched for initialization.")


            // Wait for the token to be ready
            while (!UserSession.isInitialized() || UserSession.token.isNullOrBlank()) {
                // Polls every 100 ms with no upper limit. The loop ends only once the session is
                // initialized and holds a non-blank token, or when the view's lifecycle scope is
                // cancelled.
                Log.d(TAG, "onCreateView: Waiting for UserSession to be initialized and token available.")
                delay(100)
            }


            // FORCE a server sync every time the fragment loads.
            Log.d(TAG, "Fragment created. Forcing a capabilities check from the server.")
            // Runs on every view creation, not just the first, so the checkboxes start from what
            // the server returned rather than from whatever the manager held before.
            permissionManager.initializeFromServer(
                context = requireContext(),
                apiService = (requireActivity().application as LigueDesServiteursApplication).apiService
            )
            Log.d(TAG, "onCreateView: PermissionManager initialized from server.")

            // Now that initialization is complete, set up the UI
                Log.d(TAG, "Server check complete. Populating UI.")
            // Read only after the server sync has returned, so the list of checkboxes reflects
            // that sync.
            allCapabilities = permissionManager.getAllDefinedCapabilities()

            Log.d(TAG, "onCreateView: Retrieved all defined capabilities. Count: ${allCapabilities.size}")
            // An empty list does not stop setup. The spinner is still built, and selecting a role
            // then clears the container and shows a second, shorter toast.
            if (allCapabilities.isEmpty()) {
                Log.w(TAG, "No capabilities defined in CapabilityKeys!")
                Toast.makeText(requireContext(), "No capabilities found to configure.", Toast.LENGTH_LONG).show()
            }

            // Must come after allCapabilities is set, because it selects the first role, and that
            // selection builds checkboxes from allCapabilities.
            setupRoleSpinner()
            Log.d(TAG, "onCreateView: Role spinner setup initiated.")

            loadingProgressBar.visibility = View.GONE
            saveButton.visibility = View.VISIBLE
            roleSpinner.visibility = View.VISIBLE
            Log.d(TAG, "onCreateView: UI elements made visible after initialization.")
        }

        return view
    }

    private fun observePermissionUpdates() {
        Log.d(TAG, "observePermissionUpdates: Setting up observer for permission updates.")
        // Observe with viewLifecycleOwner since this updates the view layer
        permissionManager.permissionsUpdated.observe(viewLifecycleOwner) { hasBeenUpdated ->
            Log.d(TAG, "observePermissionUpdates: LiveData observed change. hasBeenUpdated: $hasBeenUpdated (From instance: ${permissionManager.instanceId})")
            Log.d("PermissionManager_LiveData", "Fragment's observer has FIRED! (From instance: ${permissionManager.instanceId})")
            if (hasBeenUpdated) {
                Log.d(TAG, "Received a permission update notification via LiveData. Refreshing UI.")
                // Uses the spinner's current position against availableRoles. getOrNull turns -1
                // or any out-of-range position into null instead of throwing.
                val currentRole = availableRoles.getOrNull(roleSpinner.selectedItemPosition)
                if (currentRole != null) {
                    Log.d(TAG, "observePermissionUpdates: Selected role found: ${currentRole.rawValue}. Repopulating permissions.")
                    // Rebuilding discards any boxes the user ticked but has not yet saved for this
                    // role.
                    populatePermissionsForRole(currentRole)
                } else {
                    Log.w(TAG, "observePermissionUpdates: Could not refresh UI, no role selected or availableRoles is empty.")
                }
            } else {
                Log.d(TAG, "observePermissionUpdates: LiveData update received but hasBeenUpdated is false. No UI refresh needed.")
            }
        }
    }

    private fun setupRoleSpinner() {
        Log.d(TAG, "setupRoleSpinner: Setting up role spinner.")
        // The same list object as availableRoles. The listener captures it, so positions in the
        // listener and in the save handler refer to the same roles.
        val manageableRoles = availableRoles
        val roleNames = manageableRoles.map { it.rawValue }
        Log.d(TAG, "setupRoleSpinner: Manageable roles count: ${manageableRoles.size}")

        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, roleNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        roleSpinner.adapter = adapter
        Log.d(TAG, "setupRoleSpinner: Spinner adapter set.")

        roleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Log.d(TAG, "onItemSelected: Item selected at position: $position, id: $id")

                // Bounds check before indexing into the roles list
                if (position >= 0 && position < manageableRoles.size) {
                    val selectedRole = manageableRoles[position]
                    Log.d(TAG, "Selected role: ${selectedRole.rawValue}")
                    populatePermissionsForRole(selectedRole)
                    Log.d(TAG, "onItemSelected: Permissions populated for selected role.")
                } else {
                    Log.w(TAG, "onItemSelected: Invalid position $position for manageableRoles with size ${manageableRoles.size}.")
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    Log.d(TAG, "onNothingSelected: No role selected in spinner.")
                    // No action taken when nothing is selected
                }
            }

            // Manually trigger the population for the first role to ensure the UI is correct on load.
        if (manageableRoles.isNotEmpty()) {
            roleSpinner.setSelection(0) // This will trigger onItemSelected
            Log.d(TAG, "setupRoleSpinner: Initial spinner selection set to first role.")
        } else {
            Log.w(TAG, "setupRoleSpinner: No manageable roles available. Clearing permissions container and showing toast.")
            // Clears checkboxes left from an earlier population, so no boxes remain on screen with
            // no role to save them under.
            permissionsContainer.removeAllViews()
            Toast.makeText(requireContext(), "No roles found to manage.", Toast.LENGTH_LONG).show()
        }
    }

    private fun populatePermissionsForRole(role: UserRole) {
        Log.d(TAG, "populatePermissionsForRole: Populating permissions for role: ${role.rawValue}")
        // Cleared first so boxes from the previous role never mix with the new ones, even when the
        // method returns early below.
        permissionsContainer.removeAllViews()
        // The role's currently assigned keys as the manager holds them right now, which after a
        // sync or save reflects the server's answer.
        val currentCapabilities = permissionManager.getCapabilitiesForRole(role)
        Log.d(TAG, "Populating permissions for ${role.rawValue}. Assigned: ${currentCapabilities.size} capabilities.")

        // Add a check to make sure we have data to display.
        if (allCapabilities.isEmpty()) {
            Log.w(TAG, "populatePermissionsForRole: No capabilities loaded to display for role ${role.rawValue}")
            Toast.makeText(requireContext(), "Capabilities list is empty.", Toast.LENGTH_SHORT).show()
            return
        }

        for (capability in allCapabilities) {
            val checkBox = CheckBox(requireContext()).apply {
                val displayName = CapabilityKeys.getDisplayName(capability, requireContext())
                text = displayName
                // Ticked when the role's current set holds the key. For example, with five defined
                // capabilities of which two are assigned, five boxes appear and two are ticked.
                isChecked = currentCapabilities.contains(capability)
                // The raw capability key goes in the tag because the visible text is only a
                // display name. The save handler reads this tag back and casts it to String.
                tag = capability
                // The text size here is in sp, while the padding values are in pixels.
                textSize = 16f
                setPadding(8, 16, 8, 16)
            }
            permissionsContainer.addView(checkBox)
            Log.d(TAG, "populatePermissionsForRole: Added checkbox for capability: $capability, checked: ${checkBox.isChecked}")
        }
        Log.d(TAG, "populatePermissionsForRole: Finished populating permissions for role: ${role.rawValue}")
    }

    private fun setupSaveButton() {
        Log.d(TAG, "setupSaveButton: Setting up save button click listener.")
        saveButton.setOnClickListener {
            Log.d(TAG, "setupSaveButton: Save button clicked.")
            val selectedRolePosition = roleSpinner.selectedItemPosition
            // -1 is the spinner's value when nothing is selected, as before an adapter is set. The
            // empty-list check keeps the indexing below from throwing.
            if (selectedRolePosition == -1 || availableRoles.isEmpty()) { // Add a guard
                Log.w(TAG, "setupSaveButton: No role selected or available roles list is empty. Cannot save.")
                Toast.makeText(requireContext(), "Please select a role.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val selectedRole = availableRoles[selectedRolePosition]
            Log.d(TAG, "setupSaveButton: Selected role for saving: ${selectedRole.rawValue}")

            // A set, so each ticked key appears once. Only CheckBox children are read, and
            // unticked boxes leave their capability out, so the set sent holds exactly the ticked
            // keys.
            val newCapabilities = mutableSetOf<String>()
            for (i in 0 until permissionsContainer.childCount) {
                val view = permissionsContainer.getChildAt(i)
                if (view is CheckBox && view.isChecked) {
                    newCapabilities.add(view.tag as String)
                    Log.d(TAG, "setupSaveButton: Adding selected capability: ${view.tag as String}")
                }
            }
            Log.d(TAG, "Attempting to save permissions for role: ${selectedRole.rawValue}. New capabilities: $newCapabilities")




            // Show the loading state and disable the controls while saving.
            loadingProgressBar.visibility = View.VISIBLE
            // Disabling the spinner keeps the selected role fixed while the request runs. The
            // finally block below restores both controls after success, failure, an exception or
            // cancellation.
            saveButton.isEnabled = false
            roleSpinner.isEnabled = false
            Log.d(TAG, "setupSaveButton: UI elements disabled and loading progress bar shown.")

            viewLifecycleOwner.lifecycleScope.launch {
                Log.d(TAG, "setupSaveButton: Coroutine launched for saving permissions.")
                try {
                    // selectedRole and newCapabilities were captured before launching, so ticking
                    // boxes while the request runs does not change what this call sends.
                    val success = permissionManager.updateRoleCapabilitiesOnServer(
                        role = selectedRole,
                        capabilities = newCapabilities,
                        context = requireContext()
                    )
                    Log.d(TAG, "setupSaveButton: Server update attempt for ${selectedRole.rawValue}. Success: $success")

                    if (success) {
                        Toast.makeText(requireContext(), "Autorisations pour ${selectedRole.rawValue} enregistrées", Toast.LENGTH_SHORT).show()
                        Log.i(TAG, "Autorisations enregistrées sur le serveur pour ${selectedRole.rawValue}")
                    } else {
                        Toast.makeText(requireContext(), "Failed to save permissions for ${selectedRole.rawValue}. Check logs.", Toast.LENGTH_LONG).show()
                        Log.e(TAG, "Failed to save permissions to server for ${selectedRole.rawValue}")
                    }

                } catch (e: Exception) {
                    // A cancellation, such as the view being destroyed mid-request, is rethrown so
                    // the coroutine stops instead of showing an error toast. The finally block
                    // still runs.
                    if (e is CancellationException) throw e
                    // Any other exception is reported through a toast with its message and logged,
                    // so a failed save leaves the screen usable rather than crashing it.
                    Toast.makeText(requireContext(), "An error occurred: ${e.message}", Toast.LENGTH_LONG).show()
                    Log.e(TAG, "Exception while saving permissions for ${selectedRole.rawValue}", e)
                } finally {
                    // --- Hide Loading State & Re-enable UI ---
                    loadingProgressBar.visibility = View.GONE
                    // Re-enabled here rather than after the try, so the controls are never left
                    // locked, whichever path the request took.
                    saveButton.isEnabled = true
                    roleSpinner.isEnabled = true
                    Log.d(TAG, "setupSaveButton: UI elements re-enabled and loading progress bar hidden.")
                }
            }
        }
    }
}
