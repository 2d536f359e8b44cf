/*
 * Stand-in for the Maps SDK's Marker (play-services-maps), whose map needs the Google Play services
 * app, which no machine here has. A marker on the GoogleMap stand-in: its position, title and the tag
 * the code gives it. No info window is drawn.
 */
package com.google.android.gms.maps.model

class Marker internal constructor(options: MarkerOptions) {
    val position: LatLng = requireNotNull(options.position) { "A marker needs a position" }
    val title: String? = options.title
    var tag: Any? = null

    fun showInfoWindow() {}
}
