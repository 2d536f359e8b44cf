/*
 * Uploads an image to a WordPress site's REST media endpoint, either from a content Uri or from
 * bytes already held in memory, and reports the outcome as a Resource. Both public methods read a
 * bearer token from the app's private preferences and build the same kind of multipart form (file,
 * title, status=publish). They then pass the request to processWordPressResponse, which runs it
 * synchronously and turns the HTTP reply into the image URL and media ID or an error message. Work
 * moves to Dispatchers.IO because the network call blocks, and failures are logged and returned as
 * Resource.Error values rather than thrown.
 */
package com.app.liguedesserviteurs.paiements.data.network

import android.content.Context
import android.net.Uri
import android.util.Log
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * The base URL has "/wp-json/wp/v2/media" appended by plain string concatenation, so it is used
 * exactly as given.
 */
class WordPressUploaderImpl(
    private val context: Context,
    private val wordPressBaseUrl: String,
    private val httpClient: OkHttpClient
) : WordPressUploader {

    private val TAG = "WordPressUploaderImpl"

    override suspend fun uploadImage(imageUri: Uri): Resource<WordPressUploadResult> = withContext(Dispatchers.IO) {
        try {
            // Retrieve JWT token from SharedPreferences
            val prefs = context.getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
            // The token is read from the "token" key of the "LigueDesServiteurs" preferences; a
            // null or blank value ends the call before any file or network work.
            val jwtToken = prefs.getString("token", null)

            if (jwtToken.isNullOrBlank()) {
                Log.e(TAG, "JWT token not found. User might not be logged in.")
                return@withContext Resource.Error("Authentication token not found. Please log in again.", null)
            }

            // openInputStream can return null, which selects the run branch; `use` closes the
            // stream even when a labelled return leaves the block early. A missing file throws
            // FileNotFoundException, an IOException, so it reaches the first catch below.
            context.contentResolver.openInputStream(imageUri)?.use { inputStream ->
                // Determine filename and MIME type, falling back to a generated name and JPEG
                val filename = getFileName(imageUri) ?: "upload_${System.currentTimeMillis()}.jpg"
                val mimeType = context.contentResolver.getType(imageUri) ?: "image/jpeg"

                Log.d(TAG, "Attempting to upload (URI) with JWT: $filename ($mimeType)")

                // The whole image is read into memory, so memory use grows with the file size.
                val imageBytes = inputStream.readBytes()
                if (imageBytes.isEmpty()) {
                    return@withContext Resource.Error("Failed to read image file (empty).", null)
                }

                // toMediaTypeOrNull gives null for a malformed type string, and the part is then
                // built without a media type.
                val fileRequestBody = imageBytes.toRequestBody(mimeType.toMediaTypeOrNull())

                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", filename, fileRequestBody)
                    .addFormDataPart("title", "User Uploaded - $filename")
                    .addFormDataPart("status", "publish")
                    .build()

                val request = Request.Builder()
                    .url("$wordPressBaseUrl/wp-json/wp/v2/media")
                    // Add JWT token to the Authorization header
                    .header("Authorization", "Bearer $jwtToken")
                    .header("Content-Disposition", "attachment; filename=\"$filename\"")
                    .post(requestBody)
                    .build()

                Log.d(TAG, "Executing WordPress media upload request (URI) with JWT...")
                // The value of this call becomes the value of the `use` block and so the result of
                // uploadImage.
                processWordPressResponse(request, "URI Upload")

            } ?: run {
                Log.e(TAG, "Failed to open InputStream for image URI: $imageUri")
                Resource.Error("Failed to open image URI.", null)
            }
        } catch (e: IOException) {
            Log.e(TAG, "Network error during WordPress (URI) upload: ${e.message}", e)
            Resource.Error("Network error during image upload.", null)
        } catch (e: Exception) {
            Log.e(TAG, "Generic error during WordPress (URI) upload: ${e.message}", e)
            Resource.Error("Error during image upload.", null)
        }
    }

    /**
     * Follows the same token check and request shape as uploadImage, but the caller supplies the
     * bytes, name and MIME type. fileName goes into the form and header as given, without the
     * character filtering that getFileName applies.
     */
    override suspend fun uploadCompressedImage(
        imageBytes: ByteArray,
        fileName: String,
        mimeType: String
    ): Resource<WordPressUploadResult> = withContext(Dispatchers.IO) {
        try {
            // Retrieve JWT token from SharedPreferences
            val prefs = context.getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
            val jwtToken = prefs.getString("token", null)

            if (jwtToken.isNullOrBlank()) {
                Log.e(TAG, "JWT token not found. User might not be logged in.")
                return@withContext Resource.Error("Authentication token not found. Please log in again.", null)
            }

            if (imageBytes.isEmpty()) {
                Log.e(TAG, "Compressed image data is empty.")
                return@withContext Resource.Error("Image data is empty for compressed upload.", null)
            }

            // Integer division rounds down: 1500 bytes logs as 1KB and anything under 1024 bytes
            // logs as 0KB.
            Log.d(TAG, "Attempting to upload compressed image with JWT: $fileName ($mimeType), size: ${imageBytes.size / 1024}KB")

            val fileRequestBody = imageBytes.toRequestBody(mimeType.toMediaTypeOrNull())

            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileRequestBody)
                .addFormDataPart("title", "Slider Image (Compressed) - $fileName")
                .addFormDataPart("status", "publish")
                .build()

            val request = Request.Builder()
                .url("$wordPressBaseUrl/wp-json/wp/v2/media")
                .header("Authorization", "Bearer $jwtToken")
                .header("Content-Disposition", "attachment; filename=\"$fileName\"")
                .post(requestBody)
                .build()

            Log.d(TAG, "Executing WordPress media upload request with compressed image...")
            processWordPressResponse(request, "Compressed Upload")

        } catch (e: IOException) {
            Log.e(TAG, "Network error during WordPress (compressed) upload: ${e.message}", e)
            Resource.Error("Network error during compressed image upload.", null)
        } catch (e: Exception) {
            Log.e(TAG, "Generic error during WordPress (compressed) upload: ${e.message}", e)
            Resource.Error("Error during compressed image upload.", null)
        }
    }

    /**
     * Runs the request with a blocking execute(), so it must stay on a background thread; both
     * callers invoke it inside withContext(Dispatchers.IO). A 2xx reply succeeds only when its
     * JSON contains both a URL and a non-zero id.
     */
    private fun processWordPressResponse(request: Request, uploadType: String): Resource<WordPressUploadResult> {
        try {
            httpClient.newCall(request).execute().use { response ->
                val responseBody = response.body?.string() // Read body once

                Log.d(TAG, "WordPress JWT Response Code ($uploadType): ${response.code}")
                if (!response.isSuccessful) {
                    Log.d(TAG, "WordPress JWT Response Body ($uploadType): $responseBody")
                }

                if (response.isSuccessful) {
                    if (responseBody.isNullOrEmpty()) {
                        Log.e(TAG, "WordPress JWT upload succeeded ($uploadType) but response body was empty.")
                        return Resource.Error("Image upload succeeded ($uploadType) but response was empty.", null)
                    }
                    try {
                        val jsonResponse = JSONObject(responseBody)
                        // Prefer 'guid' -> 'rendered' for the URL, falling back to 'source_url'; 'id' is the media ID.
                        val imageUrl = jsonResponse.optJSONObject("guid")?.optString("rendered")
                            ?: jsonResponse.optString("source_url")
                        // An id of 0, whether missing or actually zero, is treated as absent by
                        // the check below.
                        val imageId = jsonResponse.optInt("id", 0) // Default to 0 if not found

                        if (imageUrl.isNotEmpty() && imageId != 0) {
                            Log.i(TAG, "WordPress JWT upload successful ($uploadType). Image URL: $imageUrl, Media ID: $imageId")
                            return Resource.Success(WordPressUploadResult(imageUrl = imageUrl, mediaId = imageId.toString()))
                        } else {
                            // Details are appended per missing field; with both missing the
                            // message ends " Image URL missing. Media ID missing or zero."
                            var errorDetails = "Upload succeeded but couldn't find required info ($uploadType)."
                            if (imageUrl.isEmpty()) errorDetails += " Image URL missing."
                            if (imageId == 0) errorDetails += " Media ID missing or zero."
                            Log.e(TAG, errorDetails)
                            return Resource.Error(errorDetails, null)
                        }
                    } catch (e: JSONException) {
                        Log.e(TAG, "Failed to parse WordPress JSON response ($uploadType): ${e.message}")
                        return Resource.Error("Failed to parse WordPress response ($uploadType).", null)
                    }
                } else {
                    Log.e(TAG, "WordPress JWT upload failed ($uploadType): ${response.code} - $responseBody")
                    // Expired token on 403 gets a specific message
                    if (response.code == 403 && responseBody?.contains("jwt_auth_expired") == true) {
                        return Resource.Error("Your session has expired. Please log in again.", null)
                    }
                    return Resource.Error("Image upload failed ($uploadType, Auth Error: ${response.code}).", null)
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "Network IOException during response processing ($uploadType): ${e.message}", e)
            return Resource.Error("Network error during image upload processing ($uploadType).", null)
        } catch (e: Exception) {
            Log.e(TAG, "Generic error during response processing ($uploadType): ${e.message}", e)
            return Resource.Error("Generic error during image upload processing ($uploadType).", null)
        }
    }

    // Helper function to get filename from Uri
    private fun getFileName(uri: Uri): String? {
        // For content Uris it takes the provider's DISPLAY_NAME; otherwise, or if that is absent,
        // it uses the text after the last '/' of the path. The result then has every character
        // outside letters, digits, '.', '_' and '-' replaced by '_' and is cut to 100 characters,
        // so "My photo (1).jpg" becomes "My_photo__1_.jpg".
        var result: String? = null
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    // getColumnIndex returns -1 when the provider does not supply the column,
                    // leaving result null so that the path fallback runs.
                    if (columnIndex != -1) {
                        result = cursor.getString(columnIndex)
                    }
                }
            }
        }
        if (result == null) {
            result = uri.path
            // For a path "/images/pic.png" the cut is at index 7, giving "pic.png"; a path without
            // '/' is kept whole, and a null path leaves result null.
            val cut = result?.lastIndexOf('/')
            if (cut != -1 && cut != null) {
                result = result?.substring(cut + 1)
            }
        }
        // Sanitize filename: remove characters not suitable for filenames if necessary
        // This is a basic sanitization, consider a more robust library if needed.
        return result?.replace(Regex("[^a-zA-Z0-9._-]"), "_")?.take(100) // Limit length
    }
}
