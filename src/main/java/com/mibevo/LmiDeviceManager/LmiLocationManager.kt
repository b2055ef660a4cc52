/*
 * Keeps the latest location reported by one coarse, low-power location provider. startUpdates
 * checks coarse location permission, chooses the best enabled provider and registers the inner
 * listener. That listener stores each fix in the location field, and the getters read this field,
 * returning 0.0 until a fix arrives. stopUpdates removes the same listener instance, while the
 * last stored fix is kept.
 */
package com.mibevo.LmiDeviceManager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.util.Log

class LmiLocationManager(context: Context) {
    /**
     * Only the application context is kept, not the context passed in.
     */
    private val appContext: Context = context.applicationContext
    private val locationManager: LocationManager
    private val locationListener: LocationListener = LocationListener()
    private var location: Location? = null

    init {
        Log.d(TAG, "Constructing location manager")
        locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        Log.d(TAG, "Finished constructing location manager")
    }

    fun startUpdates() {
        Log.d(TAG, "Starting location manager updates")
        // Without this permission nothing is registered, and the getters keep their previous
        // values.
        if (appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
        ) {
            // Best enabled provider for coarse accuracy at low power
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isAltitudeRequired = false
            criteria.isBearingRequired = false
            criteria.isCostAllowed = true
            criteria.powerRequirement = Criteria.POWER_LOW
            // With true, only providers that are currently enabled are considered, and the result
            // is null when none qualifies.
            val bestProvider = locationManager.getBestProvider(criteria, true)
            if (bestProvider != null) {
                Log.d(TAG, "Best provider: $bestProvider")
                // A minimum time of 0 and a distance of 0 ask for every update. The null Looper
                // sends callbacks to the calling thread's Looper.
                locationManager.requestLocationUpdates(
                    bestProvider,
                    0,
                    0f,
                    locationListener,
                    null,
                )
            } else {
                Log.e(TAG, "No provider")
            }
        } else {
            Log.e(TAG, "No coarse permission")
        }
    }

    fun stopUpdates() {
        locationManager.removeUpdates(locationListener)
    }

    fun getLatitude(): Double {
        // 0.0 is returned both before any fix and for a real zero coordinate.
        return if (location != null) location!!.latitude else 0.0
    }

    fun getLongitude(): Double {
        return if (location != null) location!!.longitude else 0.0
    }

    fun getAltitude(): Double {
        // Location reports altitude 0.0 when the fix carries no altitude.
        return if (location != null) location!!.altitude else 0.0
    }

    private inner class LocationListener : android.location.LocationListener {
        override fun onLocationChanged(location: Location) {
            Log.d(
                TAG,
                "Location update: latitude = " +
                        location.latitude +
                        ", longitude = " +
                        location.longitude +
                        ", altitude = " +
                        location.altitude,
            )
            // Each fix replaces the previous one without comparing accuracy.
            this@LmiLocationManager.location = location
        }
    }

    companion object {
        private const val TAG = "LmiLocationManager"
    }
}
