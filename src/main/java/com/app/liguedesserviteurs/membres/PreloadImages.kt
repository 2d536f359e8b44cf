/*
 * Launches one IO preload for each entry with a non-empty image URL. coroutineScope makes the call
 * suspend until every launched preload has finished.
 */
package com.app.liguedesserviteurs.membres

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Preload images for a list of entries.
 */
internal suspend fun EntryRepository.preloadImages(entries: List<EntryModel>) {
    coroutineScope {
        entries.forEach { entry ->
            if (entry.imageUrl.isNotEmpty()) {
                launch(Dispatchers.IO) {
                    preloadImage(entry)
                }
            }
        }
    }
}
