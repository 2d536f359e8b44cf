/*
 * Starts a best-effort Glide preload of one entry's image using the repository's appContext. Any
 * exception thrown while starting it is logged and never rethrown.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log
import com.bumptech.glide.Glide

/**
 * Preloads an individual image using Glide.
 */
internal suspend fun EntryRepository.preloadImage(entry: EntryModel) {
    try {
        Glide.with(appContext)
            .load(entry.imageUrl)
            .preload()

        Log.d("ImagePreload", "Preloading image: ${entry.imageUrl}")
    } catch (e: Exception) {
        Log.e("ImagePreloadError", "Failed to preload image: ${entry.imageUrl}", e)
    }
}
