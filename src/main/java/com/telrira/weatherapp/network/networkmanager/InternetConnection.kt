/*
 * Reports whether the device has a connected active network, asking the system connectivity
 * service.
 */
package com.telrira.weatherapp.network.networkmanager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class InternetConnection {
    fun isNetworkAvailable(context: Context?): Boolean {
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
            // A null context, a service that is not a ConnectivityManager, or no active network
            // all give false.
            return if (connectivityManager is ConnectivityManager) {
                val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                networkInfo?.isConnected ?: false
            } else false
        }
}
