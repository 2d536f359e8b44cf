/*
 * Room row caching one slider image: its URL, display order, optional local file path, active
 * flag, and fetch and download times.
 */
package com.app.liguedesserviteurs.slider

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "slider_images_cache")
data class SliderImageEntity(
    @PrimaryKey val id: String,
    val imageUrl: String,
    val orderNum: Int,
    var localPath: String? = null,
    var isActive: Boolean = true,
    var lastFetched: Long = System.currentTimeMillis(),
    var lastDownloaded: Long = 0
)
