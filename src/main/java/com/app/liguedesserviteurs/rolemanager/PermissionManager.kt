package com.app.liguedesserviteurs.rolemanager

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.CapabilitiesPayload
import com.app.liguedesserviteurs.data.UserSession
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Modifier
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PermissionManager private constructor() {

    // internal map to store roles and their capabilities
    // Use UserRole as the key for safety and clarity
    private val roleCapabilitiesMap = mutableMapOf<UserRole, MutableSet<String>>()

    private var localApiService: ApiService?= null
    /**
     * A random ID per instance, logged so that more than one live PermissionManager can be spotted
     * in the logs.
     */
    val instanceId: String = UUID.randomUUID().toString()

    private val _permissionsUpdated = MutableLiveData<Boolean>()
    val permissionsUpdated: LiveData<Boolean> = _permissionsUpdated

    private val gson = Gson() // For serializing/deserializing map
    private val TAG = "PermissionManager"
    private val KEY_PERMISSIONS_CACHE = "PermissionsMapCache"
    private val KEY_VERSIONS_CACHE = "VersionsMapCache"
    private val roleVersionMap = mutableMapOf<UserRole, String>()

    companion object {
        private const val PREFS_NAME = "RolePermissionsPrefs"

        @Volatile
        private var INSTANCE: PermissionManager? = null

        fun getInstance(): PermissionManager {
            // Double-checked locking: the @Volatile field lets the fast path skip the lock once
            // set, and the second check inside the lock prevents two instances from being created.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PermissionManager().also { INSTANCE = it }
            }
        }
    }

    init {

        Log.d("PermissionManager_Instance", "A new PermissionManager has been created! ID: $instanceId")

    }

    /**
     * Initializes or re-initializes permissions from the server.
     * This method fetches the latest permissions and saves them to the local cache.
     * @param context Needed for SharedPreferences.
     * @param apiService ApiService instance to fetch data.
     */
    suspend fun initializeFromServer(context: Context, apiService: ApiService) {
        // This is kept so that updateRoleCapabilitiesOnServer can reach the server later. Until
        // this method runs, updates return false.
        localApiService = apiService
        Log.d(TAG, "Attempting to initialize permissions from server...")
        withContext(Dispatchers.IO) {
            // The token is read only when UserSession reports it is initialized. A null or blank
            // token skips the network call and falls back to the cache.
            val userToken = if (UserSession.isInitialized()) UserSession.token else null
            if (userToken.isNullOrBlank()) {
                Log.w(TAG, "User not logged in or token not available. Loading permissions from cache.")
                loadPermissionsFromCache(context) // Fallback to cache
                return@withContext
            }

            try {
                Log.d(TAG, "Fetching all role capabilities from server with token.")
                val response = apiService.getAllRoleCapabilities("Bearer $userToken")

                // A successful response with a null body is treated as a failure and falls back to
                // the cache.
                if (response.isSuccessful && response.body() != null) {
                    val allRolesData = response.body()!!

                    val capabilitiesMapFromServer: Map<String, List<String>> = allRolesData.capabilities
                    val versionMapFromServer: Map<String, String> = allRolesData.metadata.version

                    val tempRoleCapabilities = mutableMapOf<UserRole, MutableSet<String>>()
                    capabilitiesMapFromServer.forEach { (roleNameFromServer, capsForRoleList) ->
                        val userRole = UserRole.from(roleNameFromServer)
                        if (userRole != null) {
                            // getOrPut merges the capability lists when more than one server role
                            // name resolves to the same UserRole.
                            val capabilities = tempRoleCapabilities.getOrPut(userRole) { mutableSetOf() }
                            capabilities.addAll(capsForRoleList)

                            Log.d(TAG, "Processing server role: '$roleNameFromServer' -> UserRole: '${userRole.rawValue}'. Added ${capsForRoleList.size} capabilities.")
                        } else {
                            // Roles that UserRole.from cannot resolve are dropped, so they are
                            // never stored or cached.
                            Log.w(TAG, "Server returned unknown role: '$roleNameFromServer'. Skipping this role.")
                        }
                    }

                    // The server result is built in a temporary map and swapped in under the lock,
                    // so readers never see a half-filled map; if the fetch fails, the old map
                    // stays in place.
                    synchronized(roleCapabilitiesMap) {
                        roleCapabilitiesMap.clear()
                        roleCapabilitiesMap.putAll(tempRoleCapabilities)
                    }

                    // Stocker les versions après avoir validé les rôles
                    synchronized(roleVersionMap) {
                        // Versions are cleared and refilled on each successful fetch, and versions
                        // for unresolved role names are skipped the same way as capabilities.
                        roleVersionMap.clear()
                        versionMapFromServer.forEach { (roleNameFromServer, version) ->
                            val userRole = UserRole.from(roleNameFromServer)
                            if (userRole != null) {
                                roleVersionMap[userRole] = version
                            }
                        }
                    }

                    synchronized(roleCapabilitiesMap) { Log.i(TAG, "Permissions loaded successfully from server: $roleCapabilitiesMap") }
                    // The cache is written after the swap, so it holds exactly what the in-memory
                    // map now holds.
                    savePermissionsToCache(context) // Save to local cache after successful fetch

                    Log.d("PermissionManager_LiveData", "Broadcasting permission update! (From instance: ${instanceId})")
                    // postValue is used because this runs on an IO thread, not the main thread.
                    _permissionsUpdated.postValue(true)

                } else {
                    Log.e(TAG, "Error loading permissions from server: ${response.code()} - ${response.message()}. Loading from cache.")
                    loadPermissionsFromCache(context) // Fallback to cache
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception loading permissions from server. Loading from cache.", e)
                loadPermissionsFromCache(context) // Fallback to cache if an exception occurs
            }
        }
    }

    /**
     * Loads permissions from SharedPreferences.
     * Used as a fallback when the server cannot be reached.
     * @param context Needed for SharedPreferences.
     */
    private fun loadPermissionsFromCache(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val json = prefs.getString(KEY_PERMISSIONS_CACHE, null)
        if (json != null) {
            try {
                // A TypeToken is needed because the generic map type is erased at runtime, and
                // Gson would otherwise not know the element types.
                val type = object : TypeToken<MutableMap<String, MutableSet<String>>>() {}.type
                val storedMap = gson.fromJson<MutableMap<String, MutableSet<String>>>(json, type)

                synchronized(roleCapabilitiesMap) {
                    roleCapabilitiesMap.clear()
                    storedMap.forEach { (roleStr, caps) ->
                        val userRole = UserRole.from(roleStr)
                        if (userRole != null) {
                            // Cache keys are the rawValue strings written by
                            // savePermissionsToCache. They are mapped back to UserRole, and
                            // unresolved keys are dropped.
                            roleCapabilitiesMap[userRole] = caps.toMutableSet()
                        }
                    }
                }
                synchronized(roleCapabilitiesMap) { Log.d(TAG, "Permissions loaded successfully from cache: $roleCapabilitiesMap") }
                // Observers are notified after a cache load as well as after a server load.
                _permissionsUpdated.postValue(true) // Notify UI if loaded from cache
            } catch (e: Exception) {
                Log.e(TAG, "Error loading permissions from cache. Initializing empty.", e)
                // On unreadable JSON the map is emptied without notifying observers, so
                // hasCapability returns false for every role.
                synchronized(roleCapabilitiesMap) { roleCapabilitiesMap.clear() }
            }
        } else {
            Log.d(TAG, "No cached permissions found. Map is empty.")
            // Ensure map is clear if nothing to load
            synchronized(roleCapabilitiesMap) { roleCapabilitiesMap.clear() }
        }
    }

    /**
     * Saves the current set of permissions to SharedPreferences.
     * @param context Needed for SharedPreferences.
     */
    private fun savePermissionsToCache(context: Context) {
        // UserRole keys are converted to their rawValue for JSON.
        val mapToStore = mutableMapOf<String, Set<String>>()
        synchronized(roleCapabilitiesMap) {
            roleCapabilitiesMap.forEach { (userRole, capabilities) ->
                mapToStore[userRole.rawValue] = capabilities
            }
        }
        // The output is a JSON object of string arrays, for example
        // {"<rawValue>":["cap1","cap2"]}.
        val json = gson.toJson(mapToStore)
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PERMISSIONS_CACHE, json)
            .apply()
        Log.d(TAG, "Permissions saved to cache: $mapToStore")
    }

    /**
     * Updates the capabilities for a given role on the server.
     * If successful, it updates the local cache and notifies observers.
     * @param role The UserRole whose permissions are being updated.
     * @param capabilities The new set of capabilities for the role.
     * @param context Needed for SharedPreferences.
     * @return True if the update was successful, false otherwise.
     */
    suspend fun updateRoleCapabilitiesOnServer(role: UserRole, capabilities: Set<String>, context: Context): Boolean {
        val apiService = localApiService
        if (apiService == null) {
            Log.e(TAG, "ApiService not initialized in PermissionManager.")
            return false
        }

        if (UserSession.token.isNullOrBlank()) {
            Log.e(TAG, "Cannot update permissions on server: User not logged in or token not available.")
            return false
        }
        val userToken = "Bearer ${UserSession.token}"

        try {
            val payload = CapabilitiesPayload(capabilities = capabilities.toList())
            Log.d(TAG, "Sending updated capabilities for role ${role.rawValue} to server: $payload")

            val response = apiService.setRoleCapabilities(userToken, role.rawValue, payload)

            if (response.isSuccessful && response.body() != null) {
                val responsePayload = response.body()!!
                Log.i(TAG, "Server reported success for role ${role.rawValue}. Message: ${responsePayload.message}")

                synchronized(roleCapabilitiesMap) {
                    // The capabilities echoed back by the server are stored, not the requested
                    // set. A null list stores an empty set for the role.
                    val serverCapabilities = responsePayload.capabilities?.toMutableSet() ?: mutableSetOf()
                    roleCapabilitiesMap[role] = serverCapabilities
                }

                // Only the cache write is moved to IO; the network call runs in the caller's
                // context.
                withContext(Dispatchers.IO) {
                    savePermissionsToCache(context)
                }

                Log.d("PermissionManager_LiveData", "Broadcasting permission update after server save! (From instance: ${instanceId})")
                _permissionsUpdated.postValue(true)
                return true
            } else {
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "Failed to update permissions on server for role ${role.rawValue}. Code: ${response.code()}, Message: ${response.message()}, Error: $errorBody")
                return false
            }

        } catch (e: Exception) {
            Log.e(TAG, "Exception updating permissions on server for role ${role.rawValue}", e)
            return false
        }
    }

    /**
     * Gets the set of capabilities for a specific role.
     * @param role The user role.
     * @return A set of capability strings, or an empty set if the role is unknown.
     */

    fun getCapabilitiesForRole(role: UserRole): Set<String> {
        synchronized(roleCapabilitiesMap) {
            // A copy is returned, so callers cannot change the internal set. An unknown role
            // yields an empty set.
            return roleCapabilitiesMap[role]?.toSet() ?: emptySet()
        }
    }

    /**
     * Checks if a user with a specific role has a particular capability.
     * @param role The user's role (UserRole enum instance).
     * @param capability The string key of the capability to check.
     * @return True if the role has the capability, false otherwise.
     */
    fun hasCapability(role: UserRole?, capability: String): Boolean { // Accept UserRole?
        if (role == null) return false // If role is null, it can't have the capability
        synchronized(roleCapabilitiesMap) {
            // The comparison with true turns a missing role entry (null) into false.
            return roleCapabilitiesMap[role]?.contains(capability) == true
        }
    }
    /**
     * Provides a list of all potential capability keys.
     * Useful for populating UI for permission management.
     * @return A list of all defined capability strings.
     */
    fun getAllDefinedCapabilities(): List<String> {
        // Collects the static String constants declared in CapabilityKeys via reflection.
        return CapabilityKeys::class.java.fields
            .filter { it.type == String::class.java && Modifier.isStatic(it.modifiers) }
            .mapNotNull { it.get(null) as? String }
            .sorted()
    }

}
