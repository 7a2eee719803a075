/*
 * Stand-in for Google Play services' LocationSettingsResponse (play-services-location): the success value of
 * SettingsClient.checkLocationSettings.
 */
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
