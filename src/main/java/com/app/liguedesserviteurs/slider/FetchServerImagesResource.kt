package com.app.liguedesserviteurs.slider

import android.app.Application
import android.content.Context
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import okhttp3.Request
import org.json.JSONArray

private suspend fun ImageUploadViewModel.fetchServerImagesResource(): Resource<List<SliderImageEntity>> {
    val sharedPreferences = getApplication<Application>().getSharedPreferences(
        "LigueDesServiteurs",
        Context.MODE_PRIVATE
    )
    val jwtToken = sharedPreferences.getString("token", null)
    // A missing or blank token ends the sync here with an Error, before any request is built.
    if (jwtToken.isNullOrBlank()) {
        return Resource.Error("Jeton d'authentification non trouvé pour la synchronisation.")
    }

    val serverUrl =
        "$WORDPRESS_BASE_URL/wp-json/myapp/v1/all-slider-images/"
    val request = Request.Builder()
        .url(serverUrl)
        .header("Authorization", "Bearer $jwtToken")
        .get()
        .build()
    // execute() is synchronous; use closes the response on every exit, including the early Error
    // returns inside the block.
    return okHttpClient.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            return Resource.Error(
                "Échec de récupération des images du serveur: ${response.code} ${response.message}"
            )
        }

        val responseBody = response.body?.string()
        if (responseBody.isNullOrEmpty()) {
            return Resource.Error("Réponse vide du serveur pour les images du curseur.")
        }

        val serverImages = mutableListOf<SliderImageEntity>()
        // Malformed JSON or a missing or mistyped key throws JSONException, which is not caught
        // here and goes to the caller.
        val jsonArray = JSONArray(responseBody)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            serverImages.add(
                SliderImageEntity(
                    id = jsonObject.getString("id"),
                    imageUrl = jsonObject.getString("image_url"),
                    orderNum = jsonObject.getInt("order"),
                    isActive = jsonObject.getBoolean("is_active"),
                    lastFetched = System.currentTimeMillis()
                )
            )
        }
        // toList hands back a read-only copy of the accumulated list.
        Resource.Success(serverImages.toList())
    }
}
