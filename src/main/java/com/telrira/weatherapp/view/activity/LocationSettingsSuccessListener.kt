/*
 * Singleton success callback for a location-settings check, whose onSuccess builds a
 * LocationSettingsResponseImpl without storing or returning it.
 */
package com.telrira.weatherapp.view.activity

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

internal object LocationSettingsSuccessListener : OnSuccessListener<LocationSettingsResponse?> {
    override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
        LocationSettingsResponseImpl()
    }
}
