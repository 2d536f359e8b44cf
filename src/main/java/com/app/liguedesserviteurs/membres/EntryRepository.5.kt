package com.app.liguedesserviteurs.membres

import android.util.Log
import androidx.lifecycle.MutableLiveData
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request

class EntryRepository(private val entryDao: EntryDao) {

    private val client = OkHttpClient()

    private val _entries = MutableLiveData<List<EntryModel>>()

    private val cachedPages = ConcurrentHashMap<Int, List<EntryModel>>()

private val TAG = "EntryRepository"

// --- Helper to update 'carteImprimee' based on expiration status ---
    private suspend fun updateCarteImprimeeForExpiration(entry: EntryModel): EntryModel {
        val newStatus: String
        val apiItemKeyField = "mzexe" // Field key for "Carte Imprimee" in the API
        var updatedEntry = entry

        if (entry.isExpired()) {
            if (entry.carteImprimee != "Carte Expirée") {
                newStatus = "Carte Expirée"
                Log.d(TAG, "Card for ${entry.itemKey} is expired. Current status: '${entry.carteImprimee}'. Triggering API update to '$newStatus'.")
                triggerApiUpdateForCarteStatus(entry.itemKey, apiItemKeyField, newStatus)
                // The local copy changes even if the API update failed, because the trigger only
                // logs failures and returns nothing.
                updatedEntry = updatedEntry.copy(carteImprimee = newStatus)
            }
        } else { // Card is not expired
            if (entry.carteImprimee == "Carte Expirée") {
                newStatus = "" // Reset if it was previously "Carte Expirée"
                Log.d(TAG, "Card for ${entry.itemKey} is no longer expired. Current status: '${entry.carteImprimee}'. Triggering API update to '$newStatus'.")
                triggerApiUpdateForCarteStatus(entry.itemKey, apiItemKeyField, newStatus)
                updatedEntry = updatedEntry.copy(carteImprimee = newStatus)
            }
        }
        return updatedEntry
    }

    /**
     * Never throws on a missing token, a non-2xx response or an IOException. Each is only logged,
     * so callers cannot tell whether the server took the change.
     */
    private suspend fun triggerApiUpdateForCarteStatus(itemKey: String, fieldKey: String, newValue: String) {
        val url = "https://portal.example/wp-json/custom-api/v1/update-item/$itemKey"
        val authToken = getAuthToken()

        if (authToken.isNullOrEmpty()) {
            Log.e(TAG, "No auth token available for status update of $itemKey.")
            return
        }

        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        multipartBodyBuilder.addFormDataPart(fieldKey, newValue)
        val requestBody = multipartBodyBuilder.build()

        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .addHeader("Authorization", authToken)
            .build()

        withContext(Dispatchers.IO) { // Ensure network call is on IO thread
            try {
                val response = client.newCall(request).execute()
                val responseBody = response.body?.string()
                if (response.isSuccessful) {
                    Log.d(TAG, "API update for $itemKey ($fieldKey=$newValue) successful. Response: $responseBody")
                } else {
                    Log.e(TAG, "API update for $itemKey ($fieldKey=$newValue) failed. Code: ${response.code}, Body: $responseBody")
                }
            } catch (e: IOException) {
                Log.e(TAG, "IOException during API update for $itemKey ($fieldKey=$newValue): ${e.message}", e)
            }
        }
    }

    /**
     * The server is deleted first. The database, cached pages and LiveData change only after it
     * confirms, so a failed delete leaves all three untouched.
     */
    suspend fun deleteEntry(entryModel: EntryModel): Boolean {
        Log.d("DeleteEntry", "Attempting to delete entry ID: ${entryModel.id}")
        val success = deleteEntryOnServer(entryModel.id)
        if (success) {
            Log.d("DeleteEntry", "Server delete successful for ${entryModel.id}. Updating local.")
            withContext(Dispatchers.IO) {
                entryDao.deleteById(entryModel.id)
                // ConcurrentHashMap allows replacing values while forEach iterates. Pages without
                // the id keep their existing list.
                cachedPages.forEach { (page, list) ->
                    val newList = list.filterNot { it.id == entryModel.id }
                    if (newList.size < list.size) {
                        cachedPages[page] = newList
                        Log.d("CacheUpdate_Delete", "Removed ${entryModel.id} from cached page $page")
                    }
                }
            }
            // LiveData.value may only be set on the main thread.
            withContext(Dispatchers.Main) {
                // A null value is treated as empty, so the result is an empty list rather than
                // null.
                val currentEntries = _entries.value?.toMutableList() ?: mutableListOf()
                currentEntries.removeAll { it.id == entryModel.id }
                _entries.value = currentEntries
            }
            return true
        } else {
            Log.e("DeleteEntry", "Server delete failed for ${entryModel.id}.")
            return false
        }
    }

    private suspend fun deleteEntryOnServer(entryId: String): Boolean {
        val url = "https://portal.example/wp-json/frm/v2/entries/$entryId"
        val authToken = getAuthToken()
        if (authToken == null) {
            Log.e("DeleteServerError", "Auth token is null. Cannot delete entry $entryId.")
            return false
        }
        val request = Request.Builder().url(url).delete().addHeader("Authorization", authToken).build()
        Log.d("DeleteServer", "Requesting DELETE for $url")
        return try {
            val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }
            Log.d("DeleteServerResponse", "Entry $entryId delete response code: ${response.code}")
            // Any 2xx code counts as deleted.
            response.isSuccessful || response.code == 204
        } catch (e: IOException) {
            Log.e("DeleteServerError", "IOException for entry $entryId: ${e.message}", e)
            false
        }
    }
}
