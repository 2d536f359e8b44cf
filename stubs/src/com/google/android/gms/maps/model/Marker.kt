/*
 * Stand-in for the Maps SDK's Marker (play-services-maps), whose map needs the Google Play services
 * app, which no machine here has. A marker on the GoogleMap stand-in: its position, title, snippet,
 * the tag the code gives it, and whether its info window is open.
 */
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    val position: LatLng = requireNotNull(options.position) { "A marker needs a position" }
    val title: String? = options.title
    val snippet: String? = options.snippet
    var tag: Any? = null

    var isInfoWindowShown = false
        private set

    fun showInfoWindow() {
        isInfoWindowShown = true
    }

    /** Takes the marker off the map. */
    fun remove() {
        map.removeMarker(this)
    }
}
