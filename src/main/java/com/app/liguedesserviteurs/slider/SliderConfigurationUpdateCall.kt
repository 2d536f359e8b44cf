package com.app.liguedesserviteurs.slider

import android.app.Application
import android.content.Context
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Pushes one slider image's URL, order and active flag to the server. Missing input is reported
 * through Resource.Error rather than thrown.
 */
internal class SliderConfigurationUpdateCall(
    private val model: ImageUploadViewModel,
    private val imageId: String,
    private val imageUrl: String,
    private val order: Int,
    private val isActive: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope): Resource<String> {
        val sharedPref = model.getApplication<Application>().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        val currentJwt = sharedPref.getString("token", null)

        // Both checks return before any request is built, so nothing is sent without a bearer
        // token or an image id.
        if (currentJwt.isNullOrBlank()) {
            return Resource.Error("Jeton d'authentification non trouvé.", null)
        }
        if (imageId.isBlank()) {
            return Resource.Error("Erreur interne: L'ID de l'image ne peut être vide.", null)
        }

        val payload = JSONObject().apply {
            put("image_url", imageUrl)
            put("id", imageId)
            put("order", order)
            put("is_active", isActive)
        }
        val requestBody = payload.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val url = "${model.WORDPRESS_BASE_URL}/wp-json/myapp/v1/configure-slider-image/"
        val request = Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $currentJwt")
            .post(requestBody)
            .build()

        // execute() blocks the calling thread; use closes the response even though both branches
        // return from inside it.
        model.okHttpClient.newCall(request).execute().use { response ->
            val responseBodyString = response.body?.string()
            return if (response.isSuccessful) {
                Resource.Success("Configuration du curseur (serveur) mise à jour.")
            } else {
                Resource.Error("Échec serveur (config): ${response.code}. $responseBodyString", responseBodyString)
            }
        }
    }
}
