package com.app.liguedesserviteurs.membres

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.liguedesserviteurs.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap

class EntryRepository(private val context: Context) {

    private val appContext: Context = context.applicationContext

    private val entryDao: EntryDao = AppDatabase.getDatabase(appContext).entryDao()
    private val client = OkHttpClient()


    // --- IN-MEMORY PAGE CACHE (Stores fully processed EntryModel objects) ---
    // Key: Page Number (e.g., 0, 1, 2)
    // Value: List<EntryModel> (the list of EntryModel objects for that page)
    private val cachedPages = ConcurrentHashMap<Int, List<EntryModel>>()

    private val pageSize = 8 // Define your page size here


    // --- LIVE DATA FOR UI OBSERVATION ---
    private val _entries = MutableLiveData<List<EntryModel>>()
    val entries: LiveData<List<EntryModel>> = _entries

    private val _totalPages = MutableLiveData<Int?>(null)
    val totalPages: LiveData<Int?> = _totalPages

    /**
     * Checks the in-memory cache for a page.
     */
    fun getPageFromMemoryCache(page: Int): List<EntryModel>? {
        Log.d("MemoryCacheCheck", "Checking memory cache for page: $page")
        val cachedList = cachedPages[page]

        if (cachedList != null) {
            Log.d("MemoryCacheCheck", "Page $page FOUND in memory cache. Count: ${cachedList.size}")
        } else {
            Log.d("MemoryCacheCheck", "Page $page NOT FOUND in memory cache.")
        }

        return cachedList
    }

    private fun getAuthToken(): String? {
        val prefs = context.getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        val token = prefs.getString("token", null)
        // Null when no token is stored; otherwise the value is ready for an Authorization header.
        return if (token != null) "Bearer $token" else null
    }

    suspend fun loadPage(page: Int) {
        try {
            val (entriesData, fetchedTotalPages) =  getEntriesForPage(page)

            // Update LiveData (Should always happen on the main thread via withContext)
            withContext(Dispatchers.Main) {
                _entries.value = entriesData

                // Only update totalPages if it has changed.
                if (_totalPages.value != fetchedTotalPages) {
                    _totalPages.value = fetchedTotalPages
                }
            }

            // With no known total yet, Int.MAX_VALUE lets prefetching always run. A prefetch
            // failure also lands in the catch below, leaving the shown page unchanged.
            if (page < (fetchedTotalPages ?: Int.MAX_VALUE)) {
                prefetchPages(page + 1, 2) // prefetch next 2 pages

            }

        } catch (e: Exception) {
            Log.e("LoadPageError", "Failed to load page $page: ${e.message}", e)

            withContext(Dispatchers.Main) {
                // Re-emits the previous list, or an empty one if nothing was loaded yet, so
                // observers still get a value.
                _entries.value = _entries.value ?: emptyList()
            }
        }
    }


    // --- ADVANCED PREFETCHING FUNCTION ---
    suspend fun prefetchPages(startPage: Int, numberOfPages: Int): List<Any> = coroutineScope {
        // We use coroutineScope to ensure all launched jobs are managed together
        // and the function only returns when all jobs are complete.

        // Calculate the end page, and coerce it to not go past the known total pages
        val endPage = _totalPages.value?.let {
            // The end is capped at the known total. For example, start 3, count 2 and total 4 give
            // pages 3..4. A start past the total gives an empty range and fetches nothing.
            minOf(startPage + numberOfPages - 1, it)
        } ?: (startPage + numberOfPages - 1)


        (startPage..endPage).map { pageIndex ->
            async(Dispatchers.IO) {
                // Pages load in parallel on IO. If any one fails, awaitAll throws and
                // coroutineScope cancels the rest.
                getEntriesForPage(pageIndex, isPrefetch = true)
            }
        }.awaitAll()
    }


}
