/*
 * Stand-in for FusedLocationProviderClient (play-services-location), whose fused location provider
 * needs the Google Play services app, which no machine here has. It hands on to Android's
 * LocationManager, and answers through play-services-tasks Tasks as the real client does.
 */
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FusedLocationProviderClient internal constructor(context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * The newest last known location of the enabled providers, null when none has one. Without
     * location permission the task fails with the SecurityException.
     */
    val lastLocation: Task<Location?>
        @SuppressLint("MissingPermission")
        get() = try {
            Tasks.forResult(
                locationManager.getProviders(true)
                    .mapNotNull { locationManager.getLastKnownLocation(it) }
                    .maxByOrNull { it.time }
            )
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }
}
