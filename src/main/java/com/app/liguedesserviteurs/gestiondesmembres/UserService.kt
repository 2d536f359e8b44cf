package com.app.liguedesserviteurs.gestiondesmembres

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit declares every call from this interface. Each call returns Response, so a non-2xx
 * status does not throw and callers must check isSuccessful before reading the body. Paths have no
 * leading slash, so they resolve under the base URL's own path. The Authorization header is sent
 * exactly as passed. searchUsers and getAllUserRolesFallback hit the same endpoint. The fallback
 * sends no page, so it sees only the first page of up to 100 users. A null searchTerm leaves the
 * search parameter out of the query.
 */
interface UserService {
    /**
     * Create a new WordPress user via the custom API.
     */
    @POST("wp-json/custom-users/v1/users")
    suspend fun createUser(
        @Header("Authorization") authHeader: String,
        @Body userCreatePayload: UserCreatePayload
    ): Response<UserApiResponse>

    /**
     * Get the details of a single user by their ID via the custom API.
     */
    @GET("wp-json/custom-users/v1/users/{id}")
    suspend fun getUserDetails(
        @Header("Authorization") authHeader: String,
        @Path("id") userId: Int
    ): Response<UserApiResponse>

    /**
     * Search for users by a search term.
     * Returns a paginated list via the custom API.
     */
    @GET("wp-json/custom-users/v1/users")
    suspend fun searchUsers(
        @Header("Authorization") authHeader: String,
        @Query("search") searchTerm: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10
    ): Response<List<UserApiResponse>>

    /**
     * Update a user's details.
     * Requires authentication.
     */
    @POST("wp-json/custom-users/v1/users/{id}")
    suspend fun updateUser(
        @Header("Authorization") authHeader: String,
        @Path("id") userId: Int,
        @Body userPayload: UserUpdatePayload
    ): Response<UserApiResponse>

    /**
     * Suspend a user.
     * Requires authentication.
     */
    @POST("wp-json/custom-users/v1/users/{id}/suspend")
    suspend fun suspendUser(
        @Header("Authorization") authHeader: String,
        @Path("id") userId: Int
    ): Response<SimpleApiResponse>

    /**
     * Deletes a user account.
     */
    @DELETE("wp-json/custom-users/v1/users/{id}")
    suspend fun deleteUser(
        @Header("Authorization") authHeader: String,
        @Path("id") userId: Int
    ): Response<SimpleApiResponse>

    /**
     * Update a user's FCM token for push notifications.
     * Requires authentication.
     */
    @POST("wp-json/custom-users/v1/users/{id}/fcm-token")
    suspend fun updateFcmToken(
        @Header("Authorization") authHeader: String,
        @Path("id") userId: Int,
        @Body payload: FcmTokenPayload
    ): Response<SimpleApiResponse>

    /**
     * Force a user to log out of all devices by invalidating all their sessions.
     * Requires authentication.
     */
    @POST("wp-json/custom-users/v1/users/{id}/force-logout")
    suspend fun forceLogoutUser(
        @Header("Authorization") authHeader: String,
        @Path("id") userId: Int
    ): Response<SimpleApiResponse>

    /**
     * Uploads a profile image for a specific user.
     * Uses the custom endpoint.
     */
    @POST("wp-json/custom-users/v1/users/{id}/profile-image")
    suspend fun uploadProfileImage(
        @Header("Authorization") authHeader: String,
        @Path("id") userId: Int,
        @Body imageUploadPayload: ImageUploadPayload
    ): Response<ImageUploadResponse>

    /**
     * Property names stay in snake_case so that serializing by name gives the body keys this
     * endpoint reads. The image goes as a String inside the JSON body, not as a multipart part.
     */
    data class ImageUploadPayload(
        val image_data: String,
        val image_name: String? = null,
        val image_type: String? = null
    )

    /**
     * image_url is nullable, so a reply without a URL still parses. Check success before using it.
     */
    data class ImageUploadResponse(
        val success: Boolean,
        val message: String,
        val image_url: String?
    )

    /**
     * Get all WordPress roles using the standard wp/v2 endpoint.
     * This provides all existing WordPress roles dynamically from the site.
     */
    @GET("wp-json/wp/v2/roles")
    suspend fun getAllWordPressRolesStandard(
        @Header("Authorization") authHeader: String
    ): Response<Map<String, Any>>

    /**
     * Fallback method to get user roles from existing users.
     */
    @GET("wp-json/custom-users/v1/users")
    suspend fun getAllUserRolesFallback(
        @Header("Authorization") authHeader: String,
        @Query("per_page") perPage: Int = 100
    ): Response<List<UserApiResponse>>
}
