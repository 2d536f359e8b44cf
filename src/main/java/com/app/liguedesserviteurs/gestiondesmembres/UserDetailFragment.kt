package com.app.liguedesserviteurs.gestiondesmembres

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.CapabilityKeys
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.util.Locale

class UserDetailFragment : Fragment() {

    private lateinit var userDetailViewModel: UserDetailViewModel
    private lateinit var permissionManager: PermissionManager
    private var userId: Int? = null
    private var isNewUser: Boolean = false

    // UI elements for fragment (initialized using findViewById)
    private lateinit var fragmentTitle: TextView
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var userDetailsContainer: LinearLayout
    private lateinit var tvUserId: TextView
    private lateinit var tvUserName: TextView
    private lateinit var etUsernameNewUser: EditText // For new user creation
    private lateinit var etDisplayName: EditText
    private lateinit var etEmail: EditText
    private lateinit var profileImageView: ImageView
    private lateinit var roleSpinner: Spinner
    private lateinit var inheritedCapabilitiesContainer: LinearLayout
    private lateinit var individualCapabilitiesContainer: LinearLayout
    private lateinit var passwordResetCard: CardView
    private lateinit var etNewPassword: EditText
    private lateinit var btnResetPassword: Button
    private lateinit var adminActionsCard: CardView
    private lateinit var btnForceLogout: Button
    private lateinit var btnSuspendUser: Button
    private lateinit var btnDeleteUser: Button
    private lateinit var btnSaveUser: Button

    // Data for roles and capabilities
    // Final checked state of every capability.
    // Key: Capability string, Value: Boolean (whether the capability is granted)
    private val selectedCapabilities: MutableMap<String, Boolean> = mutableMapOf()
    private var selectedRoleKey: String = "" // WordPress role key

    // Launcher for selecting an image from gallery
    private val pickImageLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            val id = userDetailViewModel.user.value?.data?.id
            // An id of 0 means no saved user, the same convention as isNewUser. Uploading needs a
            // server id, so a new user must be saved first.
            if (id != null && id != 0) { // Only upload if not a new user
                Log.d(TAG, "Attempting to upload image for user ID: $id from URI: $uri")
                userDetailViewModel.uploadProfileImage(id, it, requireContext())
            } else {
                Toast.makeText(context, "Veuillez créer l'utilisateur d'abord pour télécharger l'image de profil.", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When newInstance got no id, arguments is null and userId stays null. If a bundle exists
        // without the key, getInt returns 0. isNewUser treats both cases, and an explicit 0, as
        // creation mode.
        userId = arguments?.getInt(ARG_USER_ID)
        isNewUser = userId == null || userId == 0

        val application = requireActivity().application as LigueDesServiteursApplication
        val repository = application.userRepository
        permissionManager = PermissionManager.getInstance()
        val factory = UserDetailViewModel.Factory(repository, permissionManager)
        // The ViewModel is scoped to this fragment, so it lives as long as this fragment instance.
        userDetailViewModel = ViewModelProvider(this, factory)[UserDetailViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_user_detail, container, false)

        // Initialize UI elements using findViewById
        fragmentTitle = view.findViewById(R.id.fragmentTitle)
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar)
        userDetailsContainer = view.findViewById(R.id.userDetailsContainer)
        tvUserId = view.findViewById(R.id.tvUserId)
        tvUserName = view.findViewById(R.id.tvUserName)
        etUsernameNewUser = view.findViewById(R.id.etUsernameNewUser)
        etDisplayName = view.findViewById(R.id.etDisplayName)
        etEmail = view.findViewById(R.id.etEmail)
        profileImageView = view.findViewById(R.id.profileImageView)
        roleSpinner = view.findViewById(R.id.roleSpinner)
        inheritedCapabilitiesContainer = view.findViewById(R.id.inheritedCapabilitiesContainer)
        individualCapabilitiesContainer = view.findViewById(R.id.individualCapabilitiesContainer)
        passwordResetCard = view.findViewById(R.id.passwordResetCard)
        etNewPassword = view.findViewById(R.id.etNewPassword)
        btnResetPassword = view.findViewById(R.id.btnResetPassword)
        adminActionsCard = view.findViewById(R.id.adminActionsCard)
        btnForceLogout = view.findViewById(R.id.btnForceLogout)
        btnSuspendUser = view.findViewById(R.id.btnSuspendUser)
        btnDeleteUser = view.findViewById(R.id.btnDeleteUser)
        btnSaveUser = view.findViewById(R.id.btnSaveUser)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners and observers are attached before the first fetch. The observers are bound to
        // viewLifecycleOwner, so they stop with the view, not with the fragment.
        setupClickListeners()
        observeViewModel()

        // Initial setup based on whether it's a new user or existing details
        if (isNewUser) {
            fragmentTitle.text = "Créer un nouvel utilisateur"
            // For new user, show password fields and hide other admin actions until created
            passwordResetCard.visibility = View.VISIBLE // For setting initial password
            adminActionsCard.visibility = View.GONE
            tvUserId.visibility = View.GONE // Hide ID for new user
            tvUserName.visibility = View.GONE // Hide Name for new user (will be in the EditText)
            etUsernameNewUser.visibility = View.VISIBLE // Show username input for new user
            userDetailsContainer.visibility = View.VISIBLE // Show the input fields for editing
            userDetailViewModel.initializeNewUser()
        } else {
            fragmentTitle.text = "Détails de l'utilisateur"
            passwordResetCard.visibility = View.VISIBLE
            adminActionsCard.visibility = View.VISIBLE // Admin actions are visible for existing users
            tvUserId.visibility = View.VISIBLE // Show ID for existing user
            tvUserName.visibility = View.VISIBLE // Show Name for existing user
            etUsernameNewUser.visibility = View.GONE // Hidden for existing user (it's just a TextView)
            // Existing-user mode always has a non-null userId, because a null id sets isNewUser.
            userId?.let { userDetailViewModel.fetchUserDetails(it) }
                ?: run {
                    Toast.makeText(context, "Erreur: ID utilisateur manquant.", Toast.LENGTH_SHORT).show()
                    parentFragmentManager.popBackStack()
                }
        }

        // Fetch roles and capabilities regardless, as they are needed for both modes
        userDetailViewModel.fetchAllRoles()
        userDetailViewModel.fetchAllCapabilities()
    }

    private fun setupClickListeners() {
        profileImageView.setOnClickListener {
            pickImageLauncher.launch("image/*")
        }

        btnResetPassword.setOnClickListener {
            // Unlike the save path, the text is sent as typed, without trimming.
            val newPassword = etNewPassword.text.toString()
            if (newPassword.isEmpty()) {
                Toast.makeText(context, "Le nouveau mot de passe ne peut pas être vide.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // If it's a new user, the password is set with the creation.
            // If it's an existing user, reset password.
            if (!isNewUser) {
                userId?.let { userDetailViewModel.resetUserPassword(it, newPassword) }
            } else {
                Toast.makeText(context, "Définissez le mot de passe lors de la création.", Toast.LENGTH_SHORT).show()
            }
        }

        btnForceLogout.setOnClickListener {
            userId?.let {
                confirmAction(
                    "Déconnexion forcée",
                    "Voulez-vous vraiment déconnecter cet utilisateur de force ?"
                ) {
                    userDetailViewModel.forceLogoutUser(it)
                }
            }
        }

        btnSuspendUser.setOnClickListener {
            val currentUser = userDetailViewModel.user.value?.data
            // The account counts as suspended only when the override key is present and true. A
            // missing user or key means "not suspended", which selects the wording of the dialog.
            val isSuspended = currentUser?.individualCapabilities?.get(CAPABILITY_KEY_SUSPEND_ACCESS) == true
            val action = if (isSuspended) "Réactiver l'accès" else "Suspendre l'accès"
            val message = "Voulez-vous vraiment ${if (isSuspended) "réactiver" else "suspendre"} l'accès de cet utilisateur ?"
            userId?.let {
                confirmAction(action, message) {
                    userDetailViewModel.suspendUserAccess(it)
                }
            }
        }

        btnDeleteUser.setOnClickListener {
            userId?.let {
                confirmAction(
                    "Supprimer l'utilisateur",
                    "Voulez-vous vraiment supprimer cet utilisateur ? Cette action est irréversible."
                ) {
                    userDetailViewModel.deleteUser(it)
                }
            }
        }

        btnSaveUser.setOnClickListener {
            val displayName = etDisplayName.text.toString().trim()
            val email = etEmail.text.toString().trim()
            // Blank or whitespace-only input becomes null. For an existing user, null leaves the
            // password unchanged. For a new user, null is rejected further down.
            val password = etNewPassword.text.toString().trim().takeIf { it.isNotEmpty() }

            // Display name and email are checked first in both modes. Username and password are
            // required only when creating.
            if (displayName.isEmpty() || email.isEmpty()) {
                Toast.makeText(context, "Le nom d'affichage et l'email sont obligatoires.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (isNewUser) {
                // For new user creation, use the username from the EditText
                val newUsername = etUsernameNewUser.text.toString().trim()
                if (newUsername.isEmpty()) {
                    Toast.makeText(context, "Le nom d'utilisateur est obligatoire pour un nouvel utilisateur.", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (password.isNullOrEmpty()) {
                    Toast.makeText(context, "Le mot de passe est obligatoire pour un nouvel utilisateur.", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                userDetailViewModel.saveUser(
                    null, // No existing user ID for new creation
                    newUsername,
                    displayName,
                    email,
                    selectedRoleKey,
                    password,
                    selectedCapabilities
                )
            } else {
                // For existing user, get username from the TextView
                val existingUserName = tvUserName.text.toString().substringAfter(": ").trim() // Extract actual username
                userId?.let { id ->
                    userDetailViewModel.saveUser(
                        id,
                        existingUserName, // Pass the existing username
                        displayName,
                        email,
                        selectedRoleKey,
                        password, // Null if empty
                        selectedCapabilities
                    )
                }
            }
        }
    }

    private fun observeViewModel() {
        userDetailViewModel.user.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    loadingProgressBar.visibility = View.VISIBLE
                    userDetailsContainer.visibility = View.GONE
                }
                is Resource.Success -> {
                    loadingProgressBar.visibility = View.GONE
                    userDetailsContainer.visibility = View.VISIBLE
                    resource.data?.let {
                        displayUserDetails(it)
                        // Populate capabilities after user details are loaded
                        populateCapabilitiesCheckboxes(it.currentRoleString, it.individualCapabilities)
                    }
                }
                is Resource.Error -> {
                    // Any load failure leaves the screen, including one that follows a re-fetch
                    // after a successful action.
                    loadingProgressBar.visibility = View.GONE
                    userDetailsContainer.visibility = View.GONE
                    Toast.makeText(context, "Erreur de chargement: ${resource.message}", Toast.LENGTH_LONG).show()
                    Log.e(TAG, "Error loading user details: ${resource.message}")
                    // If loading fails, we should not allow trying to show details that don't exist.
                    // Pop back to the list.
                    parentFragmentManager.popBackStack()
                }
            }
        }

        userDetailViewModel.wordpressRoles.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    val roles = resource.data
                    // Map the Pair<String, String> to just the display name for the spinner
                    val roleDisplayNames = roles?.map { it.second } ?: emptyList<String>()
                    // Keep track of the keys for selection logic
                    val roleKeys = roles?.map { it.first } ?: emptyList<String>()

                    val adapter = ArrayAdapter(
                        requireContext(),
                        android.R.layout.simple_spinner_item,
                        roleDisplayNames
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    roleSpinner.adapter = adapter

                    // Set the selected role based on the user's current role or default for new user
                    val currentRoleKey = userDetailViewModel.user.value?.data?.currentRoleString
                    // Roles and user details can arrive in either order. This observer and
                    // displayUserDetails both try to select the user's role, so whichever arrives
                    // second sets the spinner. The result is -1 while the user is not loaded yet.
                    val position = roleKeys.indexOf(currentRoleKey) // Find position based on key

                    if (position != -1) {
                        roleSpinner.setSelection(position)
                        selectedRoleKey = roleKeys[position] // Set the initial selected key
                    } else if (isNewUser && roleKeys.isNotEmpty()) {
                        // Default to "USER" role for new user, or the first one if "USER" isn't found
                        val defaultRole = UserRole.USER.rawValue.lowercase(Locale.getDefault())
                        val defaultPos = roleKeys.indexOf(defaultRole)
                        if (defaultPos != -1) {
                            roleSpinner.setSelection(defaultPos)
                            selectedRoleKey = roleKeys[defaultPos]
                        } else {
                            roleSpinner.setSelection(0) // Select first available
                            selectedRoleKey = roleKeys[0]
                        }
                    }

                    // The listener is attached after the initial setSelection and is replaced each
                    // time roles are delivered. roleKeys is captured from that delivery, so
                    // positions index into the current list.
                    roleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Choosing a role rebuilds the checkboxes for that role and keeps the
                            // loaded user's overrides. Before any user exists, no overrides are
                            // applied.
                            selectedRoleKey = roleKeys[position] // Use the corresponding key
                            // When role changes, re-populate capabilities
                            userDetailViewModel.user.value?.data?.let { user ->
                                populateCapabilitiesCheckboxes(selectedRoleKey, user.individualCapabilities)
                            } ?: run {
                                populateCapabilitiesCheckboxes(selectedRoleKey, emptyMap()) // For new user
                            }
                            Log.d(TAG, "Role selected: $selectedRoleKey")
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                            // Do nothing
                        }
                    }
                    Log.d(TAG, "WordPress roles loaded: ${roles?.size}")
                }
                is Resource.Error -> {
                    Toast.makeText(context, "Erreur de chargement des rôles: ${resource.message}", Toast.LENGTH_LONG).show()
                    Log.e(TAG, "Error loading WordPress roles: ${resource.message}")
                }
            }
        }

        userDetailViewModel.allCapabilities.observe(viewLifecycleOwner) { capabilities ->
            Log.d(TAG, "All defined capabilities loaded: ${capabilities.size}")
            // Re-populate capabilities checkboxes when all capabilities are loaded
            userDetailViewModel.user.value?.data?.let { user ->
                populateCapabilitiesCheckboxes(user.currentRoleString, user.individualCapabilities)
            } ?: run {
                // If it's a new user and capabilities are loaded, populate with default from selected role
                if (isNewUser) {
                    populateCapabilitiesCheckboxes(selectedRoleKey, emptyMap())
                }
            }
        }

        userDetailViewModel.actionStatus.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    // Action progress shows the spinner and a toast with the ViewModel's message.
                    // Both Success and Error hide the spinner again.
                    loadingProgressBar.visibility = View.VISIBLE
                    Toast.makeText(context, resource.message, Toast.LENGTH_SHORT).show()
                }
                is Resource.Success -> {
                    loadingProgressBar.visibility = View.GONE
                    Toast.makeText(context, resource.data, Toast.LENGTH_SHORT).show()
                    Log.i(TAG, "Action successful: ${resource.data}")
                    // Go back after a delete or create action, otherwise re-fetch details to update UI
                    if (resource.data == "Utilisateur supprimé avec succès.") {
                        parentFragmentManager.popBackStack() // Go back to the user list
                    } else if (resource.data == "Utilisateur créé avec succès!") {
                        parentFragmentManager.popBackStack() // Go back to the user list
                    }
                    else {
                        // userId is null in creation mode, so no re-fetch happens there.
                        userId?.let { userDetailViewModel.fetchUserDetails(it) } // Re-fetch to show updated user
                    }
                }
                is Resource.Error -> {
                    loadingProgressBar.visibility = View.GONE
                    Toast.makeText(context, resource.message, Toast.LENGTH_LONG).show()
                    Log.e(TAG, "Action failed: ${resource.message}")
                }
            }
        }
    }

    private fun displayUserDetails(user: User) {
        // Observers can deliver after detachment. Views and requireContext-style calls below need
        // an attached fragment.
        if (!isAdded) return // Ensure fragment is attached

        // Each reload overwrites the edit fields with server values. Unsaved edits in those fields
        // are lost.
        tvUserId.text = "ID: ${user.id}"
        tvUserName.text = "Identifiant: ${user.username}" // Display username as plain text for existing
        etDisplayName.setText(user.displayName)
        etEmail.setText(user.email)

        // Load profile image
        if (!user.profileImageUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(user.profileImageUrl)
                .circleCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(profileImageView)
        } else {
            profileImageView.setImageResource(R.drawable.aucunephoto) // Placeholder
        }

        // Set spinner selection based on current user role
        // Need to get roles list from ViewModel to find the index based on the role key
        val roles = userDetailViewModel.wordpressRoles.value?.data
        val roleKeys = roles?.map { it.first } ?: emptyList<String>()
        val rolePosition = roleKeys.indexOf(user.currentRoleString) // Find position based on key
        if (rolePosition != -1) {
            roleSpinner.setSelection(rolePosition)
            selectedRoleKey = roleKeys[rolePosition] // Update selectedRoleKey
        }

        // Populate capabilities for the current role and user's individual overrides
        populateCapabilitiesCheckboxes(user.currentRoleString, user.individualCapabilities)


        // Adjust visibility of admin action buttons based on the current user's permissions
        val currentUserRole = UserRole.from(UserSession.userRole ?: "") // Get enum from session string

        if (isNewUser) {
            // For new user creation, hide ID and Name TextViews, show username EditText
            tvUserId.visibility = View.GONE
            tvUserName.visibility = View.GONE
            etUsernameNewUser.visibility = View.VISIBLE
            // Password reset card is already VISIBLE for new user
            passwordResetCard.visibility = View.VISIBLE
            adminActionsCard.visibility = View.GONE
        } else {
            // For existing user, show ID and Name TextViews, hide username EditText
            tvUserId.visibility = View.VISIBLE
            tvUserName.visibility = View.VISIBLE
            etUsernameNewUser.visibility = View.GONE

            // Visibility for password reset card
            passwordResetCard.visibility = if (permissionManager.hasCapability(currentUserRole, "CAN_RESET_USER_PASSWORD")) View.VISIBLE else View.GONE

            // Visibility for admin actions card (Force Logout, Suspend, Delete)
            btnForceLogout.visibility = if (permissionManager.hasCapability(currentUserRole, "CAN_FORCE_LOGOUT_USER")) View.VISIBLE else View.GONE
            btnSuspendUser.visibility = if (permissionManager.hasCapability(currentUserRole, "CAN_SUSPEND_REACTIVATE_USER")) View.VISIBLE else View.GONE
            btnDeleteUser.visibility = if (permissionManager.hasCapability(currentUserRole, "CAN_DELETE_USER")) View.VISIBLE else View.GONE

            // If any of the admin actions are visible, show the card
            adminActionsCard.visibility = if (
                btnForceLogout.visibility == View.VISIBLE ||
                btnSuspendUser.visibility == View.VISIBLE ||
                btnDeleteUser.visibility == View.VISIBLE
            ) View.VISIBLE else View.GONE

            // Update suspend button text based on current status
            val isSuspended = user.individualCapabilities[CAPABILITY_KEY_SUSPEND_ACCESS] == true
            if (isSuspended) {
                btnSuspendUser.text = "RÉACTIVER L'ACCÈS UTILISATEUR"
            } else {
                btnSuspendUser.text = "SUSPENDRE L'ACCÈS UTILISATEUR"
            }
        }
    }

    private fun populateCapabilitiesCheckboxes(
        userRoleString: String?,
        individualUserCapabilities: Map<String, Boolean>
    ) {
        if (!isAdded) return // Ensure fragment is attached

        inheritedCapabilitiesContainer.removeAllViews()
        individualCapabilitiesContainer.removeAllViews()
        // Every rebuild clears selectedCapabilities, so checkbox toggles the user has not saved
        // are lost. Rebuilds happen on a role change, a user reload or a capabilities load.
        selectedCapabilities.clear() // Clear previous selections

        val userRole = UserRole.from(userRoleString ?: "")
        // An unknown or null role falls back to USER for the base grants. Overrides are still
        // applied on top.
        val effectiveUserRole = userRole ?: UserRole.USER // Fallback for permission checking

        val baseRoleCapabilities = permissionManager.getCapabilitiesForRole(effectiveUserRole)
        // If allCapabilities has not arrived yet, no checkboxes are built. The allCapabilities
        // observer rebuilds them once the list is available.
        val allCaps = userDetailViewModel.allCapabilities.value ?: emptyList<String>()

        Log.d(TAG, "Populating capabilities for role: $userRoleString (Effective: ${effectiveUserRole.rawValue})")
        Log.d(TAG, "Role-based capabilities: ${baseRoleCapabilities.size}")
        Log.d(TAG, "Individual user capabilities overrides: ${individualUserCapabilities.size}")


        // Sort capabilities alphabetically for consistent display
        val sortedAllCaps = allCaps.sorted()

        for (capKey in sortedAllCaps) {
            val isBaseCapability = baseRoleCapabilities.contains(capKey)
            val isIndividuallyOverridden = individualUserCapabilities.containsKey(capKey)
            val overriddenValue = individualUserCapabilities[capKey] // Get the override value

            // Determine the state for the checkbox
            val isChecked = if (isIndividuallyOverridden) {
                overriddenValue ?: false // Use the override value
            } else {
                isBaseCapability // Fallback to base role capability
            }

            // The `selectedCapabilities` map stores the final intended state (true/false)
            // for each capability.
            selectedCapabilities[capKey] = isChecked

            // Create a TextView for display, and only add to container if it's an inherited capability
            if (isBaseCapability && !isIndividuallyOverridden) {
                val inheritedText = TextView(context).apply {
                    text = "• ${CapabilityKeys.getDisplayName(capKey, context)}"
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTextColor(ContextCompat.getColor(context, R.color.grey_button_background))
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 0, 0, 4) }
                }
                inheritedCapabilitiesContainer.addView(inheritedText)
            }

            // Always add a checkbox for all capabilities to allow toggling/overriding
            val checkBox = CheckBox(context).apply {
                text = CapabilityKeys.getDisplayName(capKey, context)
                // isChecked is assigned before the listener is attached, so building the box does
                // not fire the callback.
                this.isChecked = isChecked
                tag = capKey // Store the capability key in the tag
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(0, 0, 0, 8) } // Add some bottom margin
                setOnCheckedChangeListener { _, isChecked ->
                    selectedCapabilities[capKey] = isChecked
                    // Only granted keys are logged here. The map itself also holds the false
                    // entries.
                    Log.d(TAG, "Capability '$capKey' changed to $isChecked. Current overrides: ${selectedCapabilities.filterValues { it }}")
                }
            }
            // All checkboxes are added to the individualCapabilitiesContainer
            individualCapabilitiesContainer.addView(checkBox)
        }
    }

    // Helper for confirmation dialogs
    private fun confirmAction(title: String, message: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("Oui") { dialog, _ ->
                onConfirm()
                dialog.dismiss()
            }
            .setNegativeButton("Annuler") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    companion object {
        private const val ARG_USER_ID = "user_id"
        private const val TAG = "UserDetailFragment"
        /**
         * Key in User.individualCapabilities whose true value marks the account as suspended.
         */
        const val CAPABILITY_KEY_SUSPEND_ACCESS = "user_suspended_access"

        /**
         * Without an id no arguments bundle is set, which opens the screen in creation mode.
         */
        fun newInstance(userId: Int? = null): UserDetailFragment {
            val fragment = UserDetailFragment()
            if (userId != null) {
                val args = Bundle()
                args.putInt(ARG_USER_ID, userId)
                fragment.arguments = args
            }
            return fragment
        }
    }
}
