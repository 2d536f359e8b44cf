package com.app.liguedesserviteurs.networking

import com.app.liguedesserviteurs.map.LocationPin
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface defining the API endpoints of the WordPress map plugin.
 */
interface WordPressApiService {

    /**
     * Relative paths below, such as "pins", resolve under this; a leading '/' on them would drop
     * the plugin path.
     */
    companion object {
        // Ends with a '/' because Retrofit combines paths.
        const val BASE_URL = "https://api.example/wp-json/ligue-serviteurs-map/v1/"
    }

    /**
     * An absolute URL here bypasses BASE_URL, so this call goes to the myapp/v1 namespace, not the
     * map plugin's; changing BASE_URL does not move it.
     */
    @GET("https://api.example/wp-json/myapp/v1/base-members-count/{base_number}")
    suspend fun getMemberCountByBaseNumber(@Path("base_number") baseNumber: Int): Response<MemberCountResponse>


    /**
     * Fetches all pins from the server.
     * The timestamp query parameter and no-cache header avoid cached responses.
     */
    @Headers("Cache-Control: no-cache")
    @GET("pins")
    suspend fun getAllPins(
        @Query("timestamp") timestamp: Long
    ): Response<List<LocationPin>>

    /**
     * Adds a new pin to the server.
     */
    @POST("pin/add")
    suspend fun addPin(@Body pinData: NewPinRequest): Response<PinAddResponse>

    /**
     * Deletes a pin from the server.
     */
    @DELETE("pin/delete/{id}")
    suspend fun deletePin(@Path("id") pinId: Long): Response<PinDeleteResponse>

    /**
     * Edits an existing pin on the server.
     */
    @POST("pin/edit/{id}")
    suspend fun editPin(
        @Path("id") pinId: Long,
        @Body pinData: EditPinRequest
    ): Response<PinEditResponse>
}
