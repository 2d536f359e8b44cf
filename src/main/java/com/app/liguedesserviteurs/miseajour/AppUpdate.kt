/*
 * Holds version, release and download details for one app release.
 */
package com.app.liguedesserviteurs.miseajour

data class AppUpdate(
    val versionName: String,
    val versionCode: Int,
    val releaseDate: String,
    val downloadUrl: String,
    val updateMessage: String
)
