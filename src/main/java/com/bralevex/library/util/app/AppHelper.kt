package com.bralevex.library.util.app

import android.content.Context
import android.location.LocationManager

object AppHelper {

    /** Whether the GPS location switch is on. */
    @JvmStatic
    fun getGpsState(context: Context): Boolean = isProviderEnabled(context, LocationManager.GPS_PROVIDER)

    /** Whether the network location switch is on. */
    @JvmStatic
    fun getNetLocationState(context: Context): Boolean = isProviderEnabled(context, LocationManager.NETWORK_PROVIDER)

    private fun isProviderEnabled(context: Context, provider: String): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(provider)
    }
}
