/*
 * Stand-in for the Maps SDK's GoogleMap and UiSettings (play-services-maps), whose map needs the
 * Google Play services app, which no machine here has. It renders nothing; it keeps the markers the
 * code adds (until removed or cleared), the listeners it sets, the last camera move and the settings.
 *
 * Run hooks: `markers`, the markers on the map in the order added, and clickMarker(marker), which
 * clicks a marker as a user would: the marker click listener gets it, and when there is none or it
 * returns false, the marker's info window opens.
 */
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {
    private val markerList = mutableListOf<Marker>()
    private var markerClickListener: OnMarkerClickListener? = null
    private var mapLoadedCallback: OnMapLoadedCallback? = null
    private var loaded = false

    val uiSettings = UiSettings()

    var isMyLocationEnabled = false

    /** The markers on the map, in the order added. */
    val markers: List<Marker>
        get() = markerList.toList()

    /** The last camera move or animation; null before the first. */
    var cameraUpdate: CameraUpdate? = null
        private set

    fun addMarker(options: MarkerOptions): Marker? = Marker(this, options).also { markerList += it }

    internal fun removeMarker(marker: Marker) {
        markerList.remove(marker)
    }

    /** Removes every marker. */
    fun clear() = markerList.clear()

    fun moveCamera(update: CameraUpdate) {
        cameraUpdate = update
    }

    fun animateCamera(update: CameraUpdate) {
        cameraUpdate = update
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    /** The callback runs once the map is loaded, at once when it already is. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        if (loaded) callback?.onMapLoaded() else mapLoadedCallback = callback
    }

    internal fun load() {
        if (loaded) return
        loaded = true
        mapLoadedCallback?.onMapLoaded()
        mapLoadedCallback = null
    }

    /** Clicks a marker that is on the map, as a user would. */
    fun clickMarker(marker: Marker) {
        if (marker !in markerList) return
        if (markerClickListener?.onMarkerClick(marker) != true) marker.showInfoWindow()
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnMapLoadedCallback {
        fun onMapLoaded()
    }
}

class UiSettings internal constructor() {
    var isZoomControlsEnabled = false
    var isMyLocationButtonEnabled = true
}

/** Where the camera goes: a point and a zoom level. */
class CameraUpdate internal constructor(val target: LatLng, val zoom: Float)
