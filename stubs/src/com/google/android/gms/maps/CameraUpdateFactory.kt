/*
 * Stand-in for the Maps SDK's CameraUpdateFactory (play-services-maps), whose map needs the Google
 * Play services app, which no machine here has. It makes the camera moves the GoogleMap stand-in
 * takes (it has no camera to move).
 */
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

object CameraUpdateFactory {

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdate()
}
