/*
 * Stand-in for the Maps SDK's GoogleMap and UiSettings (play-services-maps), whose map needs the
 * Google Play services app, which no machine here has. It renders nothing and has no camera to move;
 * it keeps the markers the code adds (until cleared), the listeners it sets and the settings.
 *
 * Run hooks: `markers`, the markers on the map in the order added, and clickMarker(marker), which
 * clicks a marker as a user would: the marker click listener gets it.
 */
package com.google.android.gms.maps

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

    fun addMarker(options: MarkerOptions): Marker? = Marker(options).also { markerList += it }

    /** Removes every marker. */
    fun clear() = markerList.clear()

    fun moveCamera(update: CameraUpdate) {}

    fun animateCamera(update: CameraUpdate) {}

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
        if (marker in markerList) markerClickListener?.onMarkerClick(marker)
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

/** A camera move, which the stand-in has no camera to make. */
class CameraUpdate internal constructor()
