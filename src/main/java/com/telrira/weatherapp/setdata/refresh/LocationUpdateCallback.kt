/*
 * Receives fused-location updates and reacts to the first result that carries a location. It
 * records the fix, unregisters itself and installs the city swipe-to-refresh listener through
 * CMotion.refreshCities. The constructor only keeps its arguments so they can be passed on
 * unchanged to refreshCities. The fix is stored in CMotion.location rather than on the instance.
 */
package com.telrira.weatherapp.setdata.refresh

import android.content.Context
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.view.adapter.OneHourAdapter
import com.telrira.weatherapp.view.adapter.WeekDayAdapter
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import com.telrira.weatherapp.viewmodel.detailed.WeatherViewModel

class LocationUpdateCallback(
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val dao: CitySearchDao,
    private val oneHourAdapter: OneHourAdapter,
    private val context: Context, private val viewLifecycleOwner: LifecycleOwner,
    private val view: View, private val listData: CityList?,
    private val viewModel: WeatherViewModel, private val weekDayAdapter: WeekDayAdapter,
    private val firstSmallUrl: String,
    private val firstBigUrl: String,
    private val secondBigUrl: String, private val secondUrl: String,
    private val settingsPreference: SettingsPreference,
    private val errorHandling: IErrorHandling, private val sharedPreference: SharedPreference,
    private val activity: FragmentActivity
) : LocationCallback() {

    //Logs changes in location availability
    override fun onLocationAvailability(availability: LocationAvailability?) {
        // Only logs; availability changes neither stop updates nor touch the stored location.
        Log.e("TAG", "availability")
        super.onLocationAvailability(availability)

    }

    //When location is taken stop location updates and set up the refresh listener
    override fun onLocationResult(result: LocationResult?) {
        super.onLocationResult(result)
        Log.e("TAG", "update")
        // A null result, or one with no last location, sets CMotion.location to null and leaves
        // updates running until a later result brings a fix.
        CMotion.location = result?.lastLocation

        if (CMotion.location != null) {
            // Removes the callback held in CMotion.locationCalback, not this instance directly;
            // the two match only when this object is the one stored by initCallBack.
            fusedLocationProviderClient.removeLocationUpdates(
                CMotion.locationCalback
            )

            // Passes on the constructor arguments unchanged, so the refresh listener is built with
            // the same adapters, view, URLs and preferences this callback was given.
            CMotion.refreshCities(
                dao, fusedLocationProviderClient, oneHourAdapter,
                context, viewLifecycleOwner, view, listData, viewModel, weekDayAdapter,
                firstSmallUrl, firstBigUrl, secondBigUrl, secondUrl,
                settingsPreference, errorHandling, sharedPreference, activity
            )

            Log.e("TAG", "removed")
        }
    }
}
