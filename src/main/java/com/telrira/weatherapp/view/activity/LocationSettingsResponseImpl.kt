/*
 * Concrete empty subclass, so a LocationSettingsResponse can be constructed directly.
 */
package com.telrira.weatherapp.view.activity

import com.google.android.gms.location.LocationSettingsResponse

class LocationSettingsResponseImpl : LocationSettingsResponse()
