/*
 * Holds shared location state and wires two gestures on the weather screen: a MotionLayout swipe
 * transition and a swipe-to-refresh listener for the city list. The companion object is the only
 * shared store. initRequest fills locationRequest and initCallBack fills locationCalback.
 * LocationUpdateCallback later writes location and reads locationCalback back to stop its own
 * updates, so initCallBack has to run before that callback is registered with the location client.
 * Once a fix arrives, refreshCities is called from that callback with the same arguments the
 * callback was built with.
 */
package com.telrira.weatherapp.setdata.refresh

import android.content.Context
import android.location.Location
import android.view.View

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.view.adapter.OneHourAdapter
import com.telrira.weatherapp.view.adapter.WeekDayAdapter
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import com.telrira.weatherapp.viewmodel.detailed.WeatherViewModel

class CMotion {


    companion object {
        /**
         * Stays null until initRequest is called.
         */
        var locationRequest: LocationRequest? = null
        /**
         * The last fix written by LocationUpdateCallback; it stays null until a result with a
         * location arrives.
         */
        var location: Location? = null
        /**
         * The one callback that LocationUpdateCallback unregisters, so the location client must be
         * given this exact object; each initCallBack call replaces it.
         */
        var locationCalback: LocationCallback? = null

        //Function for setting swipe gesture
        fun setSwipeListener(
            view: View,
            list: MutableList<CityList>,
            listData: CityList,
            access: Int
        ) {
            // The view must contain a MotionLayout with id parent_id, or the listener call fails
            // on a missing view. The list, the selected entry and the access value are passed to
            // the transition listener unchanged.
            val swipeLayout = view.findViewById<MotionLayout>(R.id.parent_id)
            swipeLayout.setTransitionListener(
                SwipeTransitionListener(
                    view,
                    access,
                    list,
                    listData
                )
            )
        }

        //Function for initializing location requests
        fun initRequest() {
            // Each call replaces any earlier request. Intervals are in milliseconds, so updates
            // are asked for about every second and accepted as often as every 100 ms.
            locationRequest = LocationRequest()
            locationRequest?.interval = 1000
            locationRequest?.fastestInterval = 100
            locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        //Function for collecting data when location is taken
        fun initCallBack(
            dao: CitySearchDao,
            fusedLocationProviderClient: FusedLocationProviderClient,
            oneHourAdapter: OneHourAdapter, context: Context,
            owner: LifecycleOwner, view: View, listData: CityList?,
            viewModel: WeatherViewModel, weekDayAdapter: WeekDayAdapter, firstSmallUrl: String,
            firstBigUrl: String,
            secondBigUrl: String, secondUrl: String, settingPref: SettingsPreference,
            errorHandling: IErrorHandling, preference: SharedPreference,
            activity: FragmentActivity
        ) {
            // Only builds and stores the callback; registering it with fusedLocationProviderClient
            // is not done here. The same client is passed in so the callback can unregister
            // itself.
            locationCalback = LocationUpdateCallback(
                fusedLocationProviderClient,
                dao,
                oneHourAdapter,
                context,
                owner,
                view,
                listData,
                viewModel,
                weekDayAdapter,
                firstSmallUrl,
                firstBigUrl,
                secondBigUrl,
                secondUrl,
                settingPref,
                errorHandling,
                preference,
                activity
            )
        }

        //Function for setting the swipe-to-refresh listener for cities
        fun refreshCities(
            dao: CitySearchDao,
            fusedLocationProviderClient: FusedLocationProviderClient,
            oneHourAdapter: OneHourAdapter, context: Context,
            owner: LifecycleOwner, view: View, listData: CityList?,
            viewModel: WeatherViewModel, weekDayAdapter: WeekDayAdapter, firstSmallUrl: String,
            firstBigUrl: String,
            secondBigUrl: String, secondUrl: String, settingPref: SettingsPreference,
            errorHandling: IErrorHandling, preference: SharedPreference,
            activity: FragmentActivity
        ) {
            val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh)
            // Each call replaces the previous refresh listener on the layout with id refresh.
            // listData is forced non-null, so a null entry throws before any listener is attached.
            swipeRefreshLayout.setOnRefreshListener(
                CityRefreshListener(
                    viewModel,
                    listData!!,
                    activity,
                    errorHandling,
                    preference,
                    settingPref,
                    view,
                    owner,
                    context,
                    firstBigUrl,
                    secondBigUrl,
                    firstSmallUrl,
                    secondUrl,
                    oneHourAdapter,
                    weekDayAdapter,
                    fusedLocationProviderClient,
                    dao
                )
            )
        }
    }

}
