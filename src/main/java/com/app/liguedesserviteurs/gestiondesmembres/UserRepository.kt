/*
 * Wraps the UserService calls for user management and returns every outcome as a Resource, so
 * callers never see raw responses or exceptions. Each public suspend method first builds a bearer
 * header from the session token and returns Resource.Error without any network call when the token
 * is missing. It then calls the service and maps the API user into User, keeping only the first
 * role plus its capabilities. Non-2xx responses and thrown exceptions are logged and turned into
 * Resource.Error. The role listing tries a standard endpoint first, then rebuilds the roles from a
 * list of users.
 */
package com.app.liguedesserviteurs.gestiondesmembres

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.UserRole
import java.io.ByteArrayOutputStream
import java.util.Locale

/**
 * Dépôt centralisé pour toutes les opérations liées aux utilisateurs.
 * Mappe les réponses API aux modèles de données de l'application en utilisant les énumérations.
 */
class UserRepository(private val userService: UserService, private val context: Context) {

    /**
     * Log tag shared by every Log call in this repository.
     */
    private val TAG = "UserRepository"

    /**
     * Reads UserSession.token on every call instead of caching it, so a token set or cleared after
     * this repository is built applies to the next request. A null, empty or whitespace-only token
     * yields null, and each caller turns that null into Resource.Error before any request is made.
     */
    private fun getAuthHeader(): String? {
        val token = UserSession.token
        if (token.isNullOrBlank()) {
            Log.e(TAG, "Jeton d'authentification manquant. Impossible d'effectuer un appel API.")
            return null
        }
        // For example, a token of abc produces the header value "Bearer abc".
        return "Bearer $token"
    }

    /**
     * searchTerm may be null and, like page and perPage (default 1 and 10), is passed to the
     * service unchanged. Each returned user keeps only the first entry of its roles list:
     * ["editor","author"] gives currentRole UserRole.from("editor") and currentRoleString
     * "editor", while an empty list gives UserRole.from(null) and "utilisateur".
     */
    suspend fun searchUsers(searchTerm: String?, page: Int = 1, perPage: Int = 10): Resource<List<User>> {
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentication required.")
        return try {
            val response = userService.searchUsers(authHeader, searchTerm = searchTerm, page = page, perPage = perPage)
            // A 2xx response with no body fails this check and goes to the error branch rather
            // than producing an empty list.
            if (response.isSuccessful && response.body() != null) {
                // Here, as everywhere, capabilities are only what the API returned.
                val users = response.body()?.map { userApiResponse ->
                    val firstRoleString = userApiResponse.roles.firstOrNull()
                    User(
                        id = userApiResponse.id,
                        username = userApiResponse.username,
                        email = userApiResponse.email,
                        displayName = userApiResponse.display_name,
                        currentRole = UserRole.from(firstRoleString), // <-- Mappage vers l'enum
                        currentRoleString = firstRoleString ?: "utilisateur", // <-- Nom lisible (ou défaut)
                        profileImageUrl = userApiResponse.custom_profile_image_url,
                        individualCapabilities = userApiResponse.capabilities ?: emptyMap()
                    )
                } ?: emptyList()
                // An empty JSON array still yields Success with an empty list.
                Resource.Success(users)
            } else {
                // Only the status code and message are reported here; unlike the write methods,
                // the error body is not read.
                Log.e(TAG, "Échec de la recherche des utilisateurs: ${response.code()} - ${response.message()}")
                Resource.Error("Échec de la recherche d'utilisateurs: ${response.message()}")
            }
        } catch (e: Exception) {
            // Catches any exception, including one thrown while mapping, and reports all of them
            // under the same network-error text.
            Log.e(TAG, "Exception lors de la recherche d'utilisateur: ${e.message}", e)
            Resource.Error("Erreur réseau: ${e.message}")
        }
    }

    /**
     * Uses the same first-role mapping as searchUsers, but for a single user fetched by id.
     */
    suspend fun getUserDetails(userId: Int): Resource<User> {
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentification requise.")
        return try {
            val response = userService.getUserDetails(authHeader, userId)
            if (response.isSuccessful && response.body() != null) {
                val userApi = response.body()
                // The !! cannot fail here, because the condition above already required a non-null
                // body.
                val primaryRoleString = userApi!!.roles.firstOrNull()

                val mappedUser = User(
                    id = userApi.id,
                    username = userApi.username,
                    email = userApi.email,
                    displayName = userApi.display_name,
                    currentRole = UserRole.from(primaryRoleString),
                    currentRoleString = primaryRoleString ?: "utilisateur",
                    profileImageUrl = userApi.custom_profile_image_url,
                    // Only the user's own flags: the role's capabilities are shown as inherited
                    // by the detail screen, which reads them from PermissionManager.
                    individualCapabilities = userApi.capabilities ?: emptyMap()
                )
                Resource.Success(mappedUser)
            } else {
                Log.e(TAG, "Échec de l'obtention des détails de l'utilisateur: ${response.code()} - ${response.message()}")
                Resource.Error("Échec de l'obtention des détails de l'utilisateur: ${response.message()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception lors de l'obtention des détails de l'utilisateur: ${e.message}", e)
            Resource.Error("Erreur réseau : ${e.message}")
        }
    }

    /**
     * fcmToken and deviceId may be null and are sent in the payload as they are. Success depends
     * only on the status code: the body is ignored, so the result is either Success(true) or an
     * Error, never Success(false).
     */
    suspend fun updateFcmToken(userId: Int, fcmToken: String?, deviceId: String?): Resource<Boolean> {
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentication required.")
        return try {
            val payload = FcmTokenPayload(fcmToken = fcmToken, device_id = deviceId)
            val response = userService.updateFcmToken(authHeader, userId, payload)
            if (response.isSuccessful) {
                Resource.Success(true)
            } else {
                // When present, the server's error body is preferred over the HTTP status message
                // in the returned error text.
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "Failed to update FCM token: ${response.code()} - ${response.message()} - $errorBody")
                Resource.Error("Failed to update FCM token: ${errorBody ?: response.message()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during FCM token update: ${e.message}", e)
            Resource.Error("Network error: ${e.message}")
        }
    }

    /**
     * Returns the user as the server reports it after the update, not the payload that was sent.
     */
    suspend fun updateUser(userId: Int, payload: UserUpdatePayload): Resource<User> {
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentification requise.")
        return try {
            val response = userService.updateUser(authHeader, userId, payload)
            if (response.isSuccessful && response.body() != null) {
                val userApi = response.body()
                val primaryRoleString = userApi!!.roles.firstOrNull()

                val updatedUser = User(
                    id = userApi.id,
                    username = userApi.username,
                    email = userApi.email,
                    displayName = userApi.display_name,
                    currentRole = UserRole.from(primaryRoleString),
                    currentRoleString = primaryRoleString ?: "utilisateur",
                    profileImageUrl = userApi.custom_profile_image_url,
                    individualCapabilities = userApi.capabilities ?: emptyMap()
                )
                Resource.Success(updatedUser)
            } else {
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "Failed to update user: ${response.code()} - ${response.message()} - $errorBody")
                Resource.Error("Failed to update user: ${errorBody ?: response.message()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during update user: ${e.message}", e)
            Resource.Error("Network error: ${e.message}")
        }
    }

    /**
     * The created user is built from the server response, so its id and roles are the ones the
     * server assigned.
     */
    suspend fun createUser(payload: UserCreatePayload): Resource<User> {
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentication required.")
        return try {
            val response = userService.createUser(authHeader, payload)
            if (response.isSuccessful && response.body() != null) {
                val userApi = response.body()
                val primaryRoleString = userApi!!.roles.firstOrNull()
                // As in searchUsers, capabilities come straight from the response.
                val newUser = User(
                    id = userApi.id,
                    username = userApi.username,
                    email = userApi.email,
                    displayName = userApi.display_name,
                    currentRole = UserRole.from(primaryRoleString), // <-- Mappage
                    currentRoleString = primaryRoleString ?: "utilisateur", // <-- Nom lisible
                    profileImageUrl = userApi.custom_profile_image_url,
                    individualCapabilities = userApi.capabilities ?: emptyMap()
                )
                Resource.Success(newUser)
            } else {
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "Failed to create user: ${response.code()} - ${response.message()} - $errorBody")
                Resource.Error("Failed to create user: ${errorBody ?: response.message()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during create user: ${e.message}", e)
            Resource.Error("Network error: ${e.message}")
        }
    }

    /**
     * Like updateFcmToken, only the status code matters; there is no body to read.
     */
    suspend fun deleteUser(userId: Int): Resource<Boolean> {
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentication required.")
        return try {
            val response = userService.deleteUser(authHeader, userId)
            if (response.isSuccessful) {
                Resource.Success(true)
            } else {
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "Failed to delete user: ${response.code()} - ${response.message()} - $errorBody")
                Resource.Error("Failed to delete user: ${errorBody ?: response.message()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during delete user: ${e.message}", e)
            Resource.Error("Network error: ${e.message}")
        }
    }

    /**
     * Same status-only pattern as deleteUser, with Success(true) or an Error as the only outcomes.
     */
    suspend fun suspendUser(userId: Int): Resource<Boolean> {
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentication required.")
        return try {
            val response = userService.suspendUser(authHeader, userId)
            if (response.isSuccessful) {
                Resource.Success(true)
            } else {
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "Failed to suspend user: ${response.code()} - ${response.message()} - $errorBody")
                Resource.Error("Failed to suspend user: ${errorBody ?: response.message()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during suspend user: ${e.message}", e)
            Resource.Error("Network error: ${e.message}")
        }
    }

    /**
     * Same status-only pattern as deleteUser, applied to the force-logout call.
     */
    suspend fun forceLogoutUser(userId: Int): Resource<Boolean> {
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentication required.")
        return try {
            val response = userService.forceLogoutUser(authHeader, userId)
            if (response.isSuccessful) {
                Resource.Success(true)
            } else {
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "Failed to force logout user: ${response.code()} - ${response.message()} - $errorBody")
                Resource.Error("Failed to force logout user: ${errorBody ?: response.message()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during force logout user: ${e.message}", e)
            Resource.Error("Network error: ${e.message}")
        }
    }

    /**
     * Envoie une image de profil encodée en base 64 au serveur.
     */
    suspend fun uploadProfileImage(userId: Int, imageBitmap: Bitmap): Resource<String> {
        // The token is checked before compressing the bitmap, so no encoding work is done when the
        // session has no token.
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentication required.")

        return try {
            // Étape 1: Convertir le Bitmap en chaîne base 64
            val byteArrayOutputStream = ByteArrayOutputStream()
            // On compresse en PNG pour garder une bonne qualité, ou JPEG pour une plus petite taille.
            // Choisis le format et la qualité selon les besoins de ton API.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            // The whole PNG is held in memory, then Base64 inflates it by roughly a third, so
            // large bitmaps cost memory twice.
            val byteArray = byteArrayOutputStream.toByteArray()
            // Base64.DEFAULT wraps its output with line breaks, so image_data is a multi-line
            // string.
            val base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT)

            // Étape 2: Créer le nom de fichier et identifier le type
            val imageType = "image/png"
            // imageType is fixed to PNG here, so the extension is always png. For user 42 the name
            // looks like profile_image_42_<millis>.png, and the timestamp makes each upload's name
            // different.
            val fileName = "profile_image_${userId}_${System.currentTimeMillis()}.${if (imageType == "image/png") "png" else "jpg"}"

            val payload = UserService.ImageUploadPayload(
                image_data = base64Image,
                image_name = fileName,
                image_type = imageType
            )

            // Étape 3: Appel API avec le payload
            val response = userService.uploadProfileImage(authHeader, userId, payload)

            if (response.isSuccessful && response.body() != null) {
                // The body was checked non-null just above; only its image_url can still be
                // missing.
                val imageUrl = response.body()!!.image_url
                if (imageUrl != null) {
                    Resource.Success(imageUrl)
                } else {
                    // A 2xx response without image_url is treated as a failure, so Success always
                    // carries a non-null URL.
                    Resource.Error("Image upload successful, but no URL returned.")
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "Failed to upload image: ${response.code()} - ${response.message()} - $errorBody")
                Resource.Error("Failed to upload image: ${errorBody ?: response.message()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during image upload: ${e.message}", e)
            Resource.Error("Network error: ${e.message}")
        }
    }

    /**
     * Récupère tous les rôles WordPress depuis l'endpoint standard.
     * Inclut une logique de fallback au cas où l'endpoint standard échoue.
     */
    suspend fun getAllWordPressRoles(): Resource<List<Pair<String, String>>> {
        // Returns pairs of (role key, display name), sorted by display name.
        val authHeader = getAuthHeader() ?: return Resource.Error("Authentication required.")
        return try {
            // Étape 1: Tenter d'appeler l'endpoint standard
            val standardResponse = userService.getAllWordPressRolesStandard(authHeader)

            if (standardResponse.isSuccessful && standardResponse.body() != null) {
                // as? only checks that the body is a Map; if it is not, rolesMap is null and the
                // result is Success with an empty list rather than the fallback.
                val rolesMap = standardResponse.body() as? Map<String, Map<String, String>>
                // Entries without a "name" are dropped. For example, {"editor": {"name":
                // "Editor"}} gives the pair ("editor", "Editor").
                val roles = rolesMap?.mapNotNull { (key, value) ->
                    val name = value["name"]
                    if (name != null) key to name else null
                }?.sortedBy { it.second } ?: emptyList()
                Log.d(TAG, "Successfully fetched roles from standard WP API.")
                Resource.Success(roles)
            }
            // Étape 2: Si l'appel standard échoue, essayer la méthode de repli
            else {
                // Reading errorBody here consumes it, so it serves only this log line.
                Log.w(TAG, "Standard WP roles endpoint failed (${standardResponse.code()}): ${standardResponse.errorBody()?.string()}. Attempting fallback.")

                // Only a non-2xx status or a null body on the standard call leads here; an
                // exception there goes straight to the catch and skips this fallback.
                val fallbackResponse = userService.getAllUserRolesFallback(authHeader)
                if (fallbackResponse.isSuccessful && fallbackResponse.body() != null) {
                    // Rôles distincts collectés à partir des utilisateurs renvoyés
                    val uniqueRoles = mutableSetOf<String>()
                    // Role strings are lowercased with the default locale and stored in a set, so
                    // "Editor" and "editor" from different users collapse into one role.
                    fallbackResponse.body()?.forEach { user ->
                        user.roles.forEach { roleString ->
                            uniqueRoles.add(roleString.lowercase(Locale.getDefault()))
                        }
                    }
                    val roles = uniqueRoles.map { roleString ->
                        val userRole = UserRole.from(roleString)
                        // The display name comes from rawValue when UserRole.from matches,
                        // otherwise from the raw string, with its first character title-cased. An
                        // unmatched "author" becomes "Author".
                        val displayName = (userRole?.rawValue ?: roleString).replaceFirstChar { it.titlecase(Locale.getDefault()) }
                        // The key is the lowercased role string, not the rawValue.
                        roleString to displayName
                    }.sortedBy { it.second }
                    Log.d(TAG, "Successfully fetched roles via fallback (from users).")
                    Resource.Success(roles)
                } else {
                    // The error text reflects only the fallback call; the standard call's failure
                    // appears only in the warning log above.
                    val errorBody = fallbackResponse.errorBody()?.string()
                    Log.e(TAG, "Failed to get WordPress roles from standard and fallback: ${fallbackResponse.code()} - ${fallbackResponse.message()} - $errorBody")
                    Resource.Error("Failed to get WordPress roles: ${errorBody ?: fallbackResponse.message()}")
                }
            }
        } catch (e: Exception) {
            // An exception from either the standard call or the fallback call ends up here.
            Log.e(TAG, "Exception during get all WordPress roles: ${e.message}", e)
            Resource.Error("Network error: ${e.message}")
        }
    }
}
