/*
 * Backs a user detail screen: it loads or starts a user, loads the role and capability lists, and
 * runs admin actions (save, photo upload, password reset, suspend, forced logout, delete) through
 * UserRepository. Each action sets a Loading value on the main thread, runs the repository call in
 * viewModelScope, then posts Success or Error to a LiveData. user holds the user being edited, and
 * saveUser reads it to find what changed. So fetchUserDetails or initializeNewUser must run before
 * an update is saved. actionStatus is a single channel that every action shares, so the newest
 * action's message replaces the earlier one.
 */
package com.app.liguedesserviteurs.gestiondesmembres

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.paiements.ui.donations.adapter.ImageCompressor
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import kotlinx.coroutines.launch

/**
 * Gets its repository and permission manager from the nested Factory, because the default
 * ViewModelProvider cannot pass constructor arguments.
 */
class UserDetailViewModel(
    private val userRepository: UserRepository,
    private val permissionManager: PermissionManager
) : ViewModel() {

    /**
     * Set from a successful fetch, create or update, so it holds the last user state the server
     * confirmed. It is written here but not read in this class.
     */
    private var originalUser: User? = null

    /**
     * Holds the user being viewed or edited. saveUser compares the form against its data to build
     * an update that holds only the changes.
     */
    private val _user = MutableLiveData<Resource<User>>()
    val user: LiveData<Resource<User>> = _user

    /**
     * Each pair is a role entry from getAllWordPressRoles, wrapped in Resource so the UI can show
     * a loading or error state.
     */
    private val _wordpressRoles = MutableLiveData<Resource<List<Pair<String, String>>>>()
    val wordpressRoles: LiveData<Resource<List<Pair<String, String>>>> = _wordpressRoles

    private val _allCapabilities = MutableLiveData<List<String>>()
    val allCapabilities: LiveData<List<String>> = _allCapabilities

    /**
     * Shared by all actions. The String carries the message to show for Loading, Success or Error.
     */
    private val _actionStatus = MutableLiveData<Resource<String>>()
    val actionStatus: LiveData<Resource<String>> = _actionStatus


    fun fetchUserDetails(userId: Int) {
        // Loading is set synchronously with value, so this must run on the main thread. The result
        // comes back on a coroutine through postValue.
        _user.value = Resource.Loading()
        viewModelScope.launch {
            val result = userRepository.getUserDetails(userId)
            _user.postValue(result)
            if (result is Resource.Success) {
                // Recorded only on Success. A failed fetch leaves any earlier originalUser in
                // place.
                originalUser = result.data // Store original user data
            }
        }
    }

    fun initializeNewUser() {
        // The id of 0 is the value saveUser treats as a new user, and the blank fields give the
        // form empty inputs with the USER role selected.
        val newUser = User(
            id = 0,
            username = "",
            displayName = "",
            email = "",
            currentRole = UserRole.USER,
            currentRoleString = UserRole.USER.rawValue,
            profileImageUrl = null,
            individualCapabilities = emptyMap()
        )
        _user.value = Resource.Success(newUser)
        // A new user needs the role and capability lists to fill its pickers, so both loads start
        // right away.
        fetchAllRoles()
        fetchAllCapabilities()
    }

    fun fetchAllRoles() {
        _wordpressRoles.value = Resource.Loading()
        viewModelScope.launch {
            val result = userRepository.getAllWordPressRoles()
            _wordpressRoles.postValue(result)
        }
    }

    fun fetchAllCapabilities() {
        // Runs synchronously from PermissionManager with no Loading state, unlike the role fetch
        // that goes through the repository.
        val capabilities = permissionManager.getAllDefinedCapabilities()
        _allCapabilities.postValue(capabilities)
    }

    fun saveUser(
        userId: Int?, // Null or 0 for new user
        username: String,
        displayName: String,
        email: String,
        selectedRoleKey: String,
        newPassword: String?,
        selectedCapabilities: Map<String, Boolean>
    ) {
        _actionStatus.value = Resource.Loading("Sauvegarde de l'utilisateur...")

        viewModelScope.launch {
            // A null or 0 id selects the create path. Any other id is treated as an existing user.
            if (userId == null || userId == 0) { // Create new user
                // Creation is refused without a password, and no repository call is made.
                if (newPassword.isNullOrEmpty()) {
                    _actionStatus.postValue(Resource.Error("Le mot de passe est obligatoire pour un nouvel utilisateur."))
                    return@launch
                }
                val createPayload = UserCreatePayload(
                    username = username,
                    email = email,
                    password = newPassword,
                    displayName = displayName,
                    roleKeys = listOf(selectedRoleKey) // Assign the selected role directly
                )
                val result = userRepository.createUser(createPayload)
                if (result is Resource.Success) {
                    // The server's returned user replaces the blank placeholder, so the screen now
                    // shows the real id.
                    _user.postValue(Resource.Success(result.data!!))
                    _actionStatus.postValue(Resource.Success("Utilisateur créé avec succès!"))
                    originalUser = result.data!! // Update original user data to the new state
                } else if (result is Resource.Error) {
                    _actionStatus.postValue(Resource.Error(result.message ?: "Échec de la création de l'utilisateur."))
                }
            } else { // Update existing user
                val actualUserId = userId ?: run {
                    _actionStatus.postValue(Resource.Error("ID utilisateur manquant pour la mise à jour."))
                    return@launch
                }
                // Uses the latest value of user. If it holds no data, for example while it is
                // still Loading, nothing can be compared and the save stops with an error.
                val currentUser = _user.value?.data ?: run {
                    _actionStatus.postValue(Resource.Error("Aucune donnée utilisateur chargée pour la mise à jour."))
                    return@launch
                }

                val rolesChanged = currentUser.currentRoleString != selectedRoleKey
                val displayNameChanged = currentUser.displayName != displayName
                val emailChanged = currentUser.email != email
                val passwordChanged = !newPassword.isNullOrEmpty()

                // Construct the capabilities payload to send to server with a simple delta logic
                val capabilitiesToSend = mutableMapOf<String, Boolean>()

                // Get effective capabilities for the current/original role
                val roleForCapabilityCheck = UserRole.from(currentUser.currentRoleString) ?: UserRole.USER
                // The base role comes from the user's stored role string, not the newly selected
                // one, so the delta is measured against what the server holds now. An unknown role
                // string falls back to USER.
                val baseRoleCapabilities = permissionManager.getCapabilitiesForRole(roleForCapabilityCheck)

                // Create a map representing the user's current effective capabilities
                val currentEffectiveCapabilities = mutableMapOf<String, Boolean>().apply {
                    // Role capabilities go in first as granted, then individual overrides replace
                    // them. For a role with {a, b} and overrides {b:false, c:true}, the result is
                    // {a:true, b:false, c:true}.
                    baseRoleCapabilities.forEach { this[it] = true } // Base role capabilities
                    currentUser.individualCapabilities.forEach { (cap, granted) -> this[cap] = granted } // Individual overrides
                }

                // Compare each selected capability with the user's current effective state
                for ((capKey, desiredGrantStatus) in selectedCapabilities) {
                    // A capability missing from the effective map counts as not granted.
                    val currentGrantStatus = currentEffectiveCapabilities[capKey] ?: false

                    // If the desired state is different from the current state on the server, add it to the payload
                    if (desiredGrantStatus != currentGrantStatus) {
                        // Only differing entries are sent. With effective {a:true, b:false,
                        // c:true} and selected {a:true, b:true, d:false}, only b:true goes out: a
                        // is unchanged, and d is false on both sides.
                        capabilitiesToSend[capKey] = desiredGrantStatus
                    }
                }

                // An empty delta becomes null, so the capabilities field is left out and the
                // no-change check below can test it with the other flags.
                val finalCapabilitiesPayload = if (capabilitiesToSend.isEmpty()) null else capabilitiesToSend

                // When nothing differs, the save is reported as an Error and no request is sent.
                if (!rolesChanged && !displayNameChanged && !emailChanged && !passwordChanged && finalCapabilitiesPayload == null) {
                    _actionStatus.postValue(Resource.Error("Aucune modification détectée à sauvegarder."))
                    return@launch
                }

                // Email, display name and role are sent only when changed, and null for the rest.
                // newPassword is passed as given.
                val updatePayload = UserUpdatePayload(
                    null,
                    email = if (emailChanged) email else null,
                    displayName = if (displayNameChanged) displayName else null,
                    roleKeys = if (rolesChanged) listOf(selectedRoleKey) else null,
                    newPassword = newPassword,
                    capabilities = finalCapabilitiesPayload
                )

                // actualUserId is the non-null id the update path needs.
                val result = userRepository.updateUser(actualUserId, updatePayload)
                if (result is Resource.Success) {
                    // The server's copy replaces user, so the next save compares against the saved
                    // state.
                    _user.postValue(Resource.Success(result.data!!))
                    _actionStatus.postValue(Resource.Success("Utilisateur mis à jour avec succès!"))
                    originalUser = result.data!! // Update original user data
                } else if (result is Resource.Error) {
                    _actionStatus.postValue(Resource.Error(result.message ?: "Échec de la mise à jour de l'utilisateur."))
                }
            }
        }
    }

    fun uploadProfileImage(userId: Int, imageUri: Uri, context: Context) {
        _actionStatus.value = Resource.Loading("Uploading profile image...")
        viewModelScope.launch {
            val imageBytes = ImageCompressor.compressImage(context, imageUri)
            if (imageBytes == null) {
                _actionStatus.postValue(Resource.Error("Failed to compress image."))
                return@launch
            }
            // The compressed bytes are decoded back into a Bitmap because the repository upload
            // takes a Bitmap.
            val imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            val result = userRepository.uploadProfileImage(userId, imageBitmap!!)
            if (result is Resource.Success) {
                _actionStatus.postValue(Resource.Success("Profile image uploaded successfully."))
            } else if (result is Resource.Error) {
                _actionStatus.postValue(Resource.Error(result.message ?: "Failed to upload profile image."))
            }
        }
    }

    fun resetUserPassword(userId: Int, newPassword: String) {
        _actionStatus.value = Resource.Loading("Réinitialisation du mot de passe...")
        // The empty check comes after Loading is set, so an empty password moves the status from
        // Loading to Error without any request.
        if (newPassword.isEmpty()) {
            _actionStatus.postValue(Resource.Error("Le nouveau mot de passe ne peut pas être vide."))
            return
        }
        viewModelScope.launch {
            // Reusing updateUser for password reset
            val payload = UserUpdatePayload(null, null, null, null, newPassword, null)
            val result = userRepository.updateUser(userId, payload)
            if (result is Resource.Success) {
                _actionStatus.postValue(Resource.Success("Mot de passe réinitialisé avec succès!"))
            } else if (result is Resource.Error) {
                _actionStatus.postValue(Resource.Error(result.message ?: "Échec de la réinitialisation du mot de passe."))
            }
        }
    }

    fun suspendUserAccess(userId: Int) {
        _actionStatus.value = Resource.Loading("Suspension de l'accès utilisateur...")
        viewModelScope.launch {
            // The forced logout is attempted only after suspendUser succeeds. A failed suspend
            // posts its error and stops.
            val result = userRepository.suspendUser(userId)
            if (result is Resource.Success) {
                _actionStatus.postValue(Resource.Success("Accès utilisateur suspendu/réactivé."))
                // Also attempt forced logout immediately after suspending/reactivating
                val forceLogoutResult = userRepository.forceLogoutUser(userId)
                if (forceLogoutResult is Resource.Success) {
                    // A second status is posted after the first. Because LiveData postValue keeps
                    // only the latest pending value, observers may see just this combined message.
                    _actionStatus.postValue(Resource.Success("Accès utilisateur suspendu/réactivé et déconnecté de force."))
                } else if (forceLogoutResult is Resource.Error) {
                    _actionStatus.postValue(Resource.Error("Accès utilisateur suspendu, mais échec de la déconnexion forcée: ${forceLogoutResult.message}"))
                }
            } else if (result is Resource.Error) {
                _actionStatus.postValue(Resource.Error(result.message ?: "Échec de la suspension de l'accès utilisateur."))
            }
        }
    }

    fun forceLogoutUser(userId: Int) {
        _actionStatus.value = Resource.Loading("Déconnexion forcée de l'utilisateur...")
        viewModelScope.launch {
            // Same as the logout step in suspendUserAccess, but on its own, with its own status
            // messages.
            val result = userRepository.forceLogoutUser(userId)
            if (result is Resource.Success) {
                _actionStatus.postValue(Resource.Success("Utilisateur déconnecté de force."))
            } else if (result is Resource.Error) {
                _actionStatus.postValue(Resource.Error(result.message ?: "Échec de la déconnexion forcée de l'utilisateur."))
            }
        }
    }

    fun deleteUser(userId: Int) {
        _actionStatus.value = Resource.Loading("Suppression de l'utilisateur...")
        viewModelScope.launch {
            // Only actionStatus is updated here. The user LiveData still holds the deleted user's
            // data.
            val result = userRepository.deleteUser(userId)
            if (result is Resource.Success) {
                _actionStatus.postValue(Resource.Success("Utilisateur supprimé avec succès."))
            } else if (result is Resource.Error) {
                _actionStatus.postValue(Resource.Error(result.message ?: "Échec de la suppression de l'utilisateur."))
            }
        }
    }

    /**
     * Supplies the two dependencies that UserDetailViewModel needs and builds only that class.
     */
    class Factory(
        private val userRepository: UserRepository,
        private val permissionManager: PermissionManager
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom lets a request for UserDetailViewModel or one of its supertypes
            // through. Any other class throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(UserDetailViewModel::class.java)) {
                return UserDetailViewModel(userRepository, permissionManager) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
