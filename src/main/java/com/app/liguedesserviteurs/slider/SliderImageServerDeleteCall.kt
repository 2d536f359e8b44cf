package com.app.liguedesserviteurs.slider

import android.app.Application
import android.content.Context
import android.util.Log
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Deletes one slider image on the server. Success is reported both by the returned Resource and by
 * setting serverDeletionSuccess, which the caller can read afterwards.
 */
internal class SliderImageServerDeleteCall(
    private val model: ImageUploadViewModel,
    private val sliderImage: SliderImageEntity,
    private val serverDeletionSuccess: Ref.BooleanRef
) {
    suspend operator fun invoke(scope: CoroutineScope): Resource<String> {
        val sharedPref = model.getApplication<Application>().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        val currentJwt = sharedPref.getString("token", null)
        // Returns before any request is built when there is no token.
        if (currentJwt.isNullOrBlank()) return Resource.Error("Jeton JWT non trouvé.")

        val wpDeleteUrl = "${model.WORDPRESS_BASE_URL}/wp-json/myapp/v1/remove-slider-image/"
        val payload = JSONObject().apply { put("id", sliderImage.id) }
        val requestBody = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder().url(wpDeleteUrl).header("Authorization", "Bearer $currentJwt").post(requestBody).build()
        Log.d("ImageUploadVM", "Tentative de suppression sur serveur pour ID: ${sliderImage.id}")
        model.okHttpClient.newCall(request).execute().use { response ->
            return if (response.isSuccessful) {
                Log.i("ImageUploadVM", "Image ${sliderImage.id} supprimée du serveur.")
                // Only this branch writes the flag, and nothing here sets it back to false.
                serverDeletionSuccess.element = true
                Resource.Success("Image supprimée du serveur.")
            } else {
                // The body is read only for logging; the returned error carries just the status
                // code.
                Log.e("ImageUploadVM", "Échec de suppression sur serveur: ${response.code} ${response.body?.string()}")
                Resource.Error("Échec de suppression sur serveur (Code: ${response.code}).")
            }
        }
    }
}
