package com.app.liguedesserviteurs.membres

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.app.liguedesserviteurs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends entry updates to the server, then mirrors the accepted result into Room, the per-page
 * cache and the observed list.
 */
class EntryRepository(private val context: Context, appContext: Context) {

    private val appContext: Context = appContext // Store application context for contentResolver

    private val entryDao: EntryDao =
        AppDatabase.provideDatabase(appContext).entryDao() // Use appContext
    private val client: OkHttpClient = OkHttpClient()
    /**
     * Keyed by page number. A concurrent map because updateEntry rewrites pages from an
     * IO-dispatcher thread.
     */
    private val cachedPages = ConcurrentHashMap<Int, List<EntryModel>>()
    private val _entries = MutableLiveData<List<EntryModel>>()



    /**
     * Returns (false, null) for any failure up to and including the server's reply. Once the
     * server reports "success", it returns true even if the local updates fail.
     */
    suspend fun updateEntry(
        itemKey: String,
        metaFieldsToUpdate: Map<String, String>, // Text fields
        imageUri: Uri?, // Nullable: URI of the new image if user selected one.
        updatedEntryModel: EntryModel
    ): Pair<Boolean, String?> { // Pair<Success: Boolean, NewImageIdIfUpdated: String?>
        // Declared outside the try so the finally block can delete the copy on every exit path,
        // including early returns.
        var tempFileForUpload: File? = null // To keep track of the temp file for cleanup

        try {
            val urlString = "https://backend.example/wp-json/custom-api/v1/update-item/$itemKey"
            Log.d("UpdateEntryNew", "Attempting to update entry itemKey: $itemKey via custom endpoint.")

            val requestBuilder = Request.Builder().url(urlString)
            val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

            // Add all text meta fields to the multipart form
            metaFieldsToUpdate.forEach { (key, value) ->
                multipartBodyBuilder.addFormDataPart(key, value)
            }

            // Handle the image file if an URI is provided
            if (imageUri != null) {
                Log.d("UpdateEntryNew", "Image URI provided, preparing and adding image to multipart request.")
                try {
                    // A null stream becomes an IOException, so the outer catch returns (false,
                    // null) and no request is sent.
                    appContext.contentResolver.openInputStream(imageUri)?.use { inputStream ->
                        val fileName = getFileName(appContext, imageUri) ?: "upload.tmp" // Fallback filename
                        // Create a temporary file in the app's cache directory
                        val tempFile = File(appContext.cacheDir, "temp_upload_${System.currentTimeMillis()}_${fileName}")
                        // The timestamp prefix keeps repeated uploads of the same display name
                        // from overwriting each other in the cache directory.
                        tempFileForUpload = tempFile // Store reference for cleanup

                        // Write the image data to the temporary file
                        FileOutputStream(tempFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }

                        // Determine the MediaType for the image
                        val mediaType = (appContext.contentResolver.getType(imageUri)?.toMediaTypeOrNull())
                            ?: "image/*".toMediaTypeOrNull() // Default if type is unknown

                        // Add the image file to the form
                        multipartBodyBuilder.addFormDataPart(
                            "8atsx",
                            tempFile.name, // Filename as perceived by the server
                            tempFile.asRequestBody(mediaType)
                        )
                    } ?: throw IOException("Unable to open input stream for image URI: $imageUri")
                } catch (e: Exception) {
                    Log.e("UpdateEntryNew", "Error preparing image for upload: ${e.message}", e)
                    // Rethrow to be caught by the outer catch block, which will handle failure
                    throw e
                }
            } else {
                Log.d("UpdateEntryNew", "No image URI provided. Sending only text fields as multipart form.")
            }

            val multipartBody = multipartBodyBuilder.build()
            val request = requestBuilder
                .post(multipartBody) // Use POST method for multipart/form-data
                .build()

            // Execute the network request
            val response = withContext(Dispatchers.IO) {
                // execute() blocks, so it runs on the IO dispatcher rather than the caller's
                // thread.
                client.newCall(request).execute()
            }
            // string() consumes the body, so it is read once here and reused for logging and
            // parsing.
            val responseBodyStr = response.body?.string()
            Log.d("UpdateEntryNew", "Response from custom endpoint: ${response.code}, Body: $responseBodyStr")

            // Process the response from the server
            if (!response.isSuccessful || responseBodyStr == null) {
                Log.e("UpdateEntryNew", "Server update request failed for itemKey $itemKey. Code: ${response.code}, Body: $responseBodyStr")
                return Pair(false, null)
            }

            // A body that is not a JSON object throws here, and the outer catch returns (false,
            // null).
            val jsonResponse = JSONObject(responseBodyStr)
            // optString yields "" when "status" is absent, so a missing status counts as failure.
            val status = jsonResponse.optString("status")

            if (status != "success") {
                val message = jsonResponse.optString("message", appContext.getString(R.string.error_unknown))
                Log.e("UpdateEntryNew", "Server update failed for itemKey $itemKey: $message")
                return Pair(false, null)
            }

            // --- Server update was successful ---
            var returnedNewImageAttachmentId: String? = null

            // --- Update local data (cache and UI) ---
            try { // Inner try for local updates, so outer try can catch other errors
                jsonResponse.optJSONArray("updated_fields")?.let { updatedFieldsArray ->
                    for (i in 0 until updatedFieldsArray.length()) {
                        val fieldObject = updatedFieldsArray.optJSONObject(i)
                        // Must match the form part name used for the image upload above.
                        if (fieldObject?.optString("field_key") == "8atsx") {
                            // optString gives "" rather than null when "new_value_stored" is
                            // missing, so imagePerso would then be set to "".
                            returnedNewImageAttachmentId = fieldObject.optString("new_value_stored")
                            break
                        }
                    }
                }

                // With no image entry in "updated_fields", the caller's model is kept unchanged.
                var finalUpdatedModel = if (returnedNewImageAttachmentId != null) {
                    updatedEntryModel.copy(imagePerso = returnedNewImageAttachmentId)
                } else {
                    updatedEntryModel // Use the model passed in/pre-calculated by the caller
                }

                // Applied after the image id is merged, so Room, the cache and the LiveData all
                // receive the same model.
                val modelToPersist = updateCarteImprimeeForExpiration(finalUpdatedModel)

                withContext(Dispatchers.IO) {
                    // Update the Room database
                    entryDao.update(modelToPersist.toEntryEntity(0)) // Update Room

                    // ---- UPDATE IN-MEMORY CACHE (cachedPages) ----
                    // Iterate through cached pages and update the item if it exists
                    for ((pageNumber, pageData) in cachedPages) {
                        // The same itemKey may sit on several cached pages; every page holding it
                        // is replaced.
                        val itemIndexInSubList = pageData.indexOfFirst { it.itemKey == itemKey }
                        if (itemIndexInSubList != -1) {
                            // Create new list for the cache with the updated item
                            val updatedSubList = pageData.toMutableList()
                            updatedSubList[itemIndexInSubList] = modelToPersist
                            // Replacing a value while iterating a ConcurrentHashMap does not
                            // throw; the iterator is weakly consistent.
                            cachedPages[pageNumber] = updatedSubList.toList() // Update the cache
                            Log.d("CacheUpdate_Update", "Updated $itemKey on cached page $pageNumber")
                        }
                    }
                    // ---- END UPDATE IN-MEMORY CACHE ----
                }

                // Update the LiveData that the UI observes
                val currentEntries = _entries.value?.toMutableList() ?: mutableListOf()
                val itemIndexInCurrentLiveData = currentEntries.indexOfFirst { it.itemKey == itemKey }

                // If the item is not in the current list, the LiveData is left untouched.
                if (itemIndexInCurrentLiveData != -1) {
                    currentEntries[itemIndexInCurrentLiveData] = modelToPersist
                    // postValue may be called from any thread; the new value is delivered on the
                    // main thread later.
                    _entries.postValue(currentEntries.toList()) // Post the modified list
                    Log.d("LiveDataUpdate_Update", "Updated $itemKey in _entries LiveData.")
                } else {
                    Log.d("LiveDataUpdate_Update", "Updated item $itemKey not found in current _entries LiveData. UI might not reflect immediately if it's on a different visible page.")
                }

                return Pair(true, returnedNewImageAttachmentId)

            } catch (localUpdateException: Exception) { // Catch exceptions specifically from local updates
                // The server already accepted the change, so success is still reported; local
                // copies may be stale.
                Log.e("UpdateEntryNew", "Exception during local cache/LiveData update for itemKey $itemKey AFTER server success: ${localUpdateException.message}", localUpdateException)
                // Server update was successful, but local update failed.
                return Pair(true, returnedNewImageAttachmentId)
            }

        } catch (e: Exception) { // Catch for the overall update process (network, major issues)
            Log.e("UpdateEntryNew", "General exception during update for itemKey $itemKey: ${e.message}", e)
            return Pair(false, null)
        } finally {
            // The result of delete() is not checked; the log line records whether the file
            // remains.
            tempFileForUpload?.let {
                it.delete()
                Log.d("UpdateEntryNew_Cleanup", "Temp file ${it.name} delete attempt. Post-delete exists: ${it.exists()}")
            }
        }
    }

    /**
     * Prefers the provider's display name for content URIs, else the last path segment. Returns
     * null when neither exists.
     */
    private fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            cursor.use {
                if (it != null && it.moveToFirst()) {
                    val displayNameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (displayNameIndex != -1) {
                        result = it.getString(displayNameIndex)
                    }
                }
            }
        }
        if (result == null) {
            result = uri.path
            // For example, "/a/b/photo.jpg" gives "photo.jpg"; a path without '/' is kept whole.
            val cut = result?.lastIndexOf('/')
            if (cut != null && cut != -1) {
                result = result?.substring(cut + 1)
            }
        }
        return result
    }


}
