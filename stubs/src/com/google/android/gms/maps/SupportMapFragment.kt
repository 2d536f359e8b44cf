/*
 * Stand-in for the Maps SDK's SupportMapFragment (play-services-maps), whose map needs the Google Play
 * services app, which no machine here has. It draws no map: its view is an empty FrameLayout. Once
 * that view exists, getMapAsync hands each caller this fragment's GoogleMap stand-in on the main
 * thread, then the map counts as loaded (see GoogleMap.setOnMapLoadedCallback).
 */
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {
    private val map = GoogleMap()
    private val waiting = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handOver()
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        waiting += callback
        if (view != null) handOver()
    }

    private fun handOver() {
        Handler(Looper.getMainLooper()).post {
            if (view == null) return@post
            val callbacks = waiting.toList()
            waiting.clear()
            callbacks.forEach { it.onMapReady(map) }
            map.load()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SupportMapFragment = SupportMapFragment()
    }
}
