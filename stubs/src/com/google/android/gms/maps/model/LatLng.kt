/*
 * Stand-in for the Maps SDK's LatLng (play-services-maps), whose map needs the Google Play services
 * app, which no machine here has. A point in degrees.
 */
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
