/*
 * Stand-in for Google Play services' Api (play-services-base, left off the class path with GoogleApiClient):
 * the type of the token LocationServices.API that the app adds to its GoogleApiClient.
 */
package com.google.android.gms.common.api;

public final class Api {
}
