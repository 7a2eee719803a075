/*
 * Stand-in for Google Play services' LocationServices (play-services-location), whose device service is not
 * here: hands out the LocationManager-backed FusedLocationProviderClient and SettingsApi of this folder.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;

public final class LocationServices {

    public static final Api API = new Api();

    public static final SettingsApi SettingsApi = (client, request) ->
            new PendingResult<>(LocationSettingsResult.check(client.getContext()));

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
