/*
 * Stand-in for Google Play services' LocationAvailability (play-services-location): only the type of the
 * LocationCallback.onLocationAvailability parameter, which the app logs and passes to super.
 */
package com.google.android.gms.location;

public final class LocationAvailability {

    private LocationAvailability() {
    }
}
