/*
 * Stand-in for Google Play services' LocationCallback (play-services-location): the app overrides both
 * methods; FusedLocationProviderClient calls onLocationResult for each new fix.
 */
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
