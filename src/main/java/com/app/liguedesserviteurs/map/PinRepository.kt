package com.app.liguedesserviteurs.map

import android.app.Application
import com.app.liguedesserviteurs.networking.EditPinRequest
import com.app.liguedesserviteurs.networking.NewPinRequest
import com.app.liguedesserviteurs.networking.WordPressApiService
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base pins of the map plugin, read from the server on each call.
 */
class PinRepository(application: Application) {

    private val apiService: WordPressApiService = Retrofit.Builder()
        .baseUrl(WordPressApiService.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WordPressApiService::class.java)

    /**
     * Throws when the call fails or the server answers with an error; callers catch it. With
     * withMemberCounts (the map, the only screen that shows them) each pin gets its base's member
     * count, left null when that count cannot be had; the base pickers of the forms ask none.
     */
    suspend fun loadPins(withMemberCounts: Boolean = false): List<LocationPin> {
        val response = apiService.getAllPins(System.currentTimeMillis())
        val pins = response.body()
        if (!response.isSuccessful || pins == null) {
            throw Exception("Failed to load pins: ${response.code()}")
        }
        if (!withMemberCounts) return pins
        // One call per base, all at once.
        coroutineScope {
            pins.map { pin ->
                async { pin.memberCount = runCatching { apiService.getMemberCountByBaseNumber(pin.baseNumero).body()?.memberCount }.getOrNull() }
            }.awaitAll()
        }
        return pins
    }

    /**
     * The pin as the server stored it, or null when the server refuses it; throws when the call
     * fails.
     */
    suspend fun addPinRemote(pinRequest: NewPinRequest): LocationPin? {
        val response = apiService.addPin(pinRequest)
        return if (response.isSuccessful) response.body()?.pin else null
    }

    suspend fun editPinRemote(pinId: Long, editRequest: EditPinRequest): LocationPin? {
        val response = apiService.editPin(pinId, editRequest)
        return if (response.isSuccessful) response.body()?.pin else null
    }

    suspend fun deletePinRemote(pinId: Long): Boolean {
        return apiService.deletePin(pinId).isSuccessful
    }
}
