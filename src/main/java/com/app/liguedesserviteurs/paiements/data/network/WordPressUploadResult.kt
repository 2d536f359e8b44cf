/*
 * Holds the image URL and media id that an upload returns.
 */
package com.app.liguedesserviteurs.paiements.data.network

data class WordPressUploadResult(
    val imageUrl: String,
    val mediaId: String
)
