package com.app.liguedesserviteurs.membres

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EntryRepository(private val context: Context) {

    private val entryDao: EntryDao = LigueDatabase.getDatabase(context).entryDao()

    private val _totalPages = MutableLiveData<Int?>()

    // Memory cache for page models (for quick access after first load)
    private val cachedPages = ConcurrentHashMap<Int, List<EntryModel>>()

    /**
     * Returns the page's entries and the total page count. The count only comes from a network
     * fetch, so it is null when only memory or the database has answered so far.
     */
    suspend fun getEntriesForPage(page: Int, isPrefetch: Boolean): Pair<List<EntryModel>, Int?> {
        Log.d("GetEntriesForPage", "Attempting to get page: $page (Prefetch: $isPrefetch)")

        // 1. Check memory cache (application-level cache for quick access)
        cachedPages[page]?.let {
            Log.d("CacheHit_Memory", "Page $page found in memory cache (inside getEntriesForPage).")
            if (!isPrefetch) { // Only preload images for visible pages
                preloadImages(it)
            }
            // Cached lists already went through updateCarteImprimeeForExpiration when they were
            // stored, so a memory hit skips it.
            return Pair(it, _totalPages.value)
        }
        Log.d("CacheMiss_Memory", "Page $page not in memory cache. Checking database.")

        // 2. Check Room database
        val cachedDbEntries = entryDao.getEntriesByPage(page)

        // An empty database result counts as a miss, so a page that is really empty is requested
        // from the network again on every call.
        if (cachedDbEntries.isEmpty()) {
            Log.d("CacheMiss_DB", "Page $page not in database. Fetching from network.")
            // 3. Not in memory cache or database, fetch from network
            val (entries, totalPages) = fetchFromNetwork(page)

            // Empty network results are neither cached nor stored, so the next call tries the
            // network again.
            if (entries.isNotEmpty()) {
                Log.d("NetworkFetch_Success", "Page $page fetched from network. Count: ${entries.size}")
                // Update memory cache
                val updatedEntries = entries.map { entry ->
                    updateCarteImprimeeForExpiration(entry)
                }
                cachedPages[page] = updatedEntries

                // Insert into database
                entryDao.insertAll(updatedEntries.map { it.toEntryEntity(page) })
                // Preload images for visible pages (not for prefetch)
                if (!isPrefetch) {
                    preloadImages(updatedEntries)
                }
            } else {
                Log.d("NetworkFetch_Empty", "Page $page fetched from network but returned no entries.")
            }
            // LiveData setValue must run on the main thread, and it only runs when the count
            // changes.
            if (totalPages != null && _totalPages.value != totalPages) {
                withContext(Dispatchers.Main) { // Ensure LiveData update is on main thread
                    _totalPages.value = totalPages
                }
                Log.d("TotalPagesUpdate", "Total pages updated to: $totalPages")
            }
            return Pair(entries, totalPages)
        } else {
            Log.d("CacheHit_DB", "Page $page found in database. Count: ${cachedDbEntries.size}")
            // 4. Found in database, load into memory cache and return
            val entries = cachedDbEntries.map { it.toEntryModel() }
            // The memory cache holds the same processed entries as on the network path.
            val updatedEntries = entries.map { entry ->
                updateCarteImprimeeForExpiration(entry)
            }
            cachedPages[page] = updatedEntries
            // Preload images for displayed pages from DB (not for prefetch)
            if (!isPrefetch) {
                preloadImages(updatedEntries)
            }
            return Pair(updatedEntries, _totalPages.value)
        }
    }

}
