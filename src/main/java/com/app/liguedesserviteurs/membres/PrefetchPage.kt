package com.app.liguedesserviteurs.membres

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Prefetches a specific page of data in the background.
 * This is a best-effort operation and its failure will not be propagated as a primary error.
 */
internal suspend fun EntryRepository.prefetchPage(pageToPrefetch: Int) {
    // Only prefetch if the page isn't already in our memory cache
    if (!cachedPages.containsKey(pageToPrefetch)) {
        // Any exception, including one from the main-thread update, is logged and swallowed, so a
        // failed prefetch never reaches the caller.
        try {
            Log.d("Prefetch", "Prefetching page $pageToPrefetch")
            // The fetched entries are discarded here; only the reported page count is used.
            val (_, prefetchedTotalPages) = getEntriesForPage(pageToPrefetch, isPrefetch = true)

            // Update total pages if this prefetch reports a different count
            if (prefetchedTotalPages != null && _totalPages.value != prefetchedTotalPages) {
                // The count is compared before switching threads, so the switch to the main thread
                // is skipped when nothing changed.
                withContext(Dispatchers.Main) { // Ensure the update happens on the main thread
                    _totalPages.value = prefetchedTotalPages
                }
            }
        } catch (e: Exception) {
            // Log prefetch errors without propagating them
            Log.e("PrefetchError", "Failed to prefetch page $pageToPrefetch: ${e.message}", e)
        }
    } else {
        Log.d("Prefetch", "Page $pageToPrefetch already in memory cache during prefetch check.")
    }
}
