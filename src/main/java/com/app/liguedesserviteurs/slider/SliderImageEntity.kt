package com.app.liguedesserviteurs.slider

/**
 * lastFetched defaults to construction time; lastDownloaded stays 0 until explicitly set.
 */
data class SliderImageEntity(
    val id: String,
    val imageUrl: String,
    val orderNum: Int,
    var localPath: String? = null,
    var isActive: Boolean = true,
    var lastFetched: Long = System.currentTimeMillis(),
    var lastDownloaded: Long = 0
)
