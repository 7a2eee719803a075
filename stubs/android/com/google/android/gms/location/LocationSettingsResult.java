/*
 * Stand-in for Google Play services' LocationSettingsResult (play-services-location): SUCCESS when the GPS or
 * network provider is on, else RESOLUTION_REQUIRED with a resolution that opens the system location settings.
 * Status is the real one (play-services-basement).
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {

    private final Status status;

    private LocationSettingsResult(Status status) {
        this.status = status;
    }

    static LocationSettingsResult check(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : FusedLocationProviderClient.PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS));
            }
        }
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new LocationSettingsResult(
                new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings));
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
