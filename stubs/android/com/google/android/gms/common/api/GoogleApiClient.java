/*
 * Stand-in for Google Play services' GoogleApiClient (play-services-base), whose device service is not here:
 * nothing to connect to, it carries the Context that LocationServices.SettingsApi checks.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private final Context context;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
