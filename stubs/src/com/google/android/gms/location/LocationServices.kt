/*
 * Stand-in for LocationServices (play-services-location), whose fused location provider needs the
 * Google Play services app, which no machine here has. It gives the FusedLocationProviderClient
 * stand-in, which asks Android's LocationManager.
 */
package com.google.android.gms.location

import android.content.Context

object LocationServices {

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)
}
