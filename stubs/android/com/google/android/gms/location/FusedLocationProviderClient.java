/*
 * Stand-in for Google Play services' FusedLocationProviderClient (play-services-location), whose device
 * service is not here. Backed by android.location.LocationManager (GPS and network providers), so a test can
 * set the device location through Robolectric's ShadowLocationManager. Tasks are the real play-services-tasks.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {

    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** Registrations by callback, shared by all clients as the device service would share them. */
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext();
        manager = (LocationManager) (app != null ? app : context).getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of the enabled providers; null when there is none. */
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : PROVIDERS) {
                Location fix = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) newest = fix;
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /** Each new fix of a provider reaches the callback, on the looper, as a LocationResult. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        try {
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
                }
            }
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        synchronized (LISTENERS) {
            LISTENERS.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
