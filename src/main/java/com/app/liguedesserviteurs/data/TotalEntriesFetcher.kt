package com.app.liguedesserviteurs.data

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import com.app.liguedesserviteurs.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import org.json.JSONObject

object TotalEntriesFetcher {

    /**
     * One client for the whole process, so its connection pool and threads are shared across
     * calls.
     */
    private val client = OkHttpClient()
    private const val API_URL = "https://backend.example/wp-json/myapp/v1/formidable-total/"

    private const val PREFS_NAME = "AppPrefs"
    private const val TOTAL_ENTRIES_KEY = "total_entries"
    private const val PRINTED_CARDS_KEY = "printed_cards"
    private const val EXPIRED_CARDS_KEY = "expired_cards"

    /**
     * Fetches member statistics from the API.
     * If the device is online, it attempts to fetch the latest data and updates the cache.
     * If offline, or if the fetch fails, it returns the last cached data.
     *
     * @param context The application context.
     * @return MemberStats object containing the fetched stats, or the cached stats (-1 where nothing is cached) if the fetch is not possible or fails.
     */
    suspend fun fetchAndCacheMemberStats(context: Context): MemberStats = withContext(Dispatchers.IO) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // Immediately get cached values. This is the fallback.
        val cachedTotal = prefs.getInt(TOTAL_ENTRIES_KEY, -1)
        val cachedPrinted = prefs.getInt(PRINTED_CARDS_KEY, -1)
        val cachedExpired = prefs.getInt(EXPIRED_CARDS_KEY, -1)
        // This snapshot is taken before any request, and every failure path returns it. -1 in a
        // field means nothing was ever stored for it.
        val cachedStats = MemberStats(cachedTotal, cachedPrinted, cachedExpired)

        // When offline, no request is enqueued and the cache is left untouched.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.i("TotalEntriesFetcher", "No network. Returning cached stats: $cachedStats")
            return@withContext cachedStats // Return cached stats immediately if no network
        }

        // If network is available, proceed with API call
        val request = Request.Builder().url(API_URL).build()

        // Use suspendCancellableCoroutine to wrap the OkHttp call
        return@withContext suspendCancellableCoroutine { continuation ->
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("TotalEntriesFetcher", "Failed to fetch member stats: ${e.message}", e)
                    // Skips resuming once the awaiting coroutine has been cancelled.
                    if (continuation.isActive) {
                        // If the API call fails, resume with the cached stats
                        continuation.resume(cachedStats)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // When the caller is gone, the body is never read, but the response is still
                    // closed to release its connection.
                    if (!continuation.isActive) {
                        response.close() // Important: close response body
                        return
                    }
                    // string() reads the whole body. A read error yields null, which falls through
                    // to the cached-stats branch below.
                    val responseBody = try { response.body?.string() } catch (e: Exception) { null }

                    try {
                        if (response.isSuccessful && responseBody != null) {
                            // Malformed JSON throws here and is caught below, which returns the
                            // cached stats.
                            val jsonObject = JSONObject(responseBody)
                            // optInt gives -1 for a missing or non-numeric field, and that -1 is
                            // still written to the cache.
                            val newTotal = jsonObject.optInt("total_entries", -1)
                            val newPrinted = jsonObject.optInt("printed_cards", -1)
                            val newExpired = jsonObject.optInt("expired_cards", -1)

                            Log.d("TotalEntriesFetcher", "Successfully fetched stats: Total=$newTotal, Printed=$newPrinted, Expired=$newExpired")

                            // Save new values to SharedPreferences
                            prefs.edit {
                                putInt(TOTAL_ENTRIES_KEY, newTotal)
                                putInt(PRINTED_CARDS_KEY, newPrinted)
                                putInt(EXPIRED_CARDS_KEY, newExpired)
                            }
                            continuation.resume(MemberStats(newTotal, newPrinted, newExpired))

                        } else {
                            Log.e("TotalEntriesFetcher", "Unsuccessful response for member stats: ${response.code}, body: $responseBody")
                            continuation.resume(cachedStats) // Fallback to cache on API error
                        }
                    } catch (e: Exception) {
                        Log.e("TotalEntriesFetcher", "Error parsing member stats JSON or unexpected issue: ${e.message}", e)
                        continuation.resume(cachedStats)
                    } finally {
                        // Runs on every path after the cancellation guard, including parse errors.
                        response.close()
                    }
                }
            })
        }
    }

    /**
     * Retrieves member statistics directly from cache.
     * Useful if you just need cached data without triggering a fetch.
     */
    fun getCachedMemberStats(context: Context): MemberStats {
        // Reads the same file and keys without any network call. Missing values come back as -1.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return MemberStats(
            totalEntries = prefs.getInt(TOTAL_ENTRIES_KEY, -1),
            printedCards = prefs.getInt(PRINTED_CARDS_KEY, -1),
            expiredCards = prefs.getInt(EXPIRED_CARDS_KEY, -1)
        )
    }
}
