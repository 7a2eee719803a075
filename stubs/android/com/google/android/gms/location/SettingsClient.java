/*
 * Stand-in for Google Play services' SettingsClient (play-services-location): the same check as
 * LocationServices.SettingsApi, as a real play-services-tasks Task that fails with a ResolvableApiException
 * when location is off.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationSettingsResult result = LocationSettingsResult.check(context);
        return result.getStatus().isSuccess()
                ? Tasks.forResult(new LocationSettingsResponse())
                : Tasks.forException(new ResolvableApiException(result.getStatus()));
    }
}
