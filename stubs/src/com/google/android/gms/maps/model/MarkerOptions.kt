/*
 * Stand-in for the Maps SDK's MarkerOptions (play-services-maps), whose map needs the Google Play
 * services app, which no machine here has. What a marker is made from: its position (required) and
 * title; the snippet, shown only in an info window, is accepted and not kept.
 */
package com.google.android.gms.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun title(title: String?): MarkerOptions = apply { this.title = title }

    fun snippet(snippet: String?): MarkerOptions = this
}
