/*
 * Stand-in for the Maps SDK's OnMapReadyCallback (play-services-maps), whose map needs the Google Play
 * services app, which no machine here has. What SupportMapFragment.getMapAsync hands the map to.
 */
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}
