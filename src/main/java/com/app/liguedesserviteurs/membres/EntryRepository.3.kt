package com.app.liguedesserviteurs.membres

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class EntryRepository(
    private val context: Context,
    private val db: AppDatabase,
    private val client: OkHttpClient,
    val tokenManager: TokenManager
) {
    private val entryDao = db.entryDao()
    private val pageSize = 100

    // This MutableLiveData is the source of truth for the total number of pages.
    private val _totalPages = MutableLiveData<Int?>(null)

    /**
     * Returns the parsed entries for one page plus the total page count. On failure the list is
     * empty and the count falls back to the last known value.
     */
    private suspend fun fetchFromNetwork(page: Int): Pair<List<EntryModel>, Int?> {
        val formId = 2
        val url = "https://wp-site.example/wp-json/frm/v2/forms/$formId/entries?page=$page&page_size=$pageSize&orderby=created_at&order=desc"
        val authToken = getAuthToken()
        val requestBuilder = Request.Builder().url(url)
        if (authToken != null) {
            // The token is sent as the whole header value, so it must already include its scheme.
            // Without a token the request goes out unauthenticated.
            requestBuilder.addHeader("Authorization", authToken)
        }
        val request = requestBuilder.build()

        Log.d("NetworkFetch", "Fetching page $page from URL: $url")
        return try {
            // execute() blocks, so it runs on the IO dispatcher and callers can stay on the main
            // thread.
            val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }
            val responseString = response.body?.string()

            val newTotalPages = parseTotalPages(response)

            if (!response.isSuccessful) {
                Log.e("NetworkFetchError", "Failed for page $page: ${response.code} ${response.message}. Body: $responseString")
                // Keeping the last known total means a failed page does not reset pagination.
                Pair(emptyList(), _totalPages.value)
            } else {
                Log.d("NetworkFetch", "Successfully fetched page $page. Total pages from header: $newTotalPages")

                // A missing body parses as an empty string.
                val rawEntries = parseFormidableFormsEntries(responseString ?: "")
                val updatedEntries = rawEntries.map { updateCarteImprimeeForExpiration(it) }
                Pair(updatedEntries, newTotalPages)
            }
        } catch (e: IOException) {
            Log.e("NetworkFetchError", "IOException for page $page: ${e.message}", e)
            Pair(emptyList(), _totalPages.value)
        }
    }

    /**
     * Calls the custom WordPress API to perform a server-side search and returns
     * the result directly, without caching.
     */
    suspend fun searchEntries(query: String): List<EntryModel> {
        // The query is encoded as UTF-8 so characters like '&' or spaces (sent as '+') cannot
        // break the query string.
        val encodedQuery = URLEncoder.encode(query, "UTF-8")
        val url = "https://wp-site.example/wp-json/ligue-serviteurs-members/v1/search-entries?query=$encodedQuery&per_page=10"
        val authToken = getAuthToken()
        val requestBuilder = Request.Builder().url(url)
        if (authToken != null) {
            requestBuilder.addHeader("Authorization", authToken)
        }
        val request = requestBuilder.build()

        Log.d("Search", "Searching with query: $query, URL: $url")

        return try {
            val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }
            if (!response.isSuccessful) {
                Log.e("SearchError", "Search request failed for '$query' via custom API: ${response.code} ${response.message}")
                // HTTP failure and no matches both yield an empty list, so callers cannot tell
                // them apart.
                return emptyList()
            }

            val responseString = response.body?.string() ?: ""
            val entries = parseCustomSearchEntries(responseString)

            if (entries.isEmpty()) {
                Log.d("SearchSuccess", "Search successful for '$query', but no matches found from custom API.")
                return emptyList()
            }

            Log.d("SearchSuccess", "Search successful for '$query'. Returning ${entries.size} best matches from custom API.")
            preloadImages(entries)
            return entries

        } catch (e: IOException) {
            Log.e("SearchError", "IOException during search for '$query' via custom API: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Null when the header is absent or not an integer.
     */
    private fun parseTotalPages(response: Response): Int? {
        return response.header("X-WP-TotalPages")?.toIntOrNull()
    }
}
