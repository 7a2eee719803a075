/*
 * Handles a swipe-to-refresh gesture on a city's detail screen by asking the view model again for
 * that city's data and handing the result to SixHourObserver. The constructor gathers the screen's
 * views, adapters, preferences, URLs, location client and DAO so that SixHourObserver and
 * NoInternetErrorHandler, which both receive this listener, can reach them. onRefresh starts two
 * requests for the same city id, hides the progress bar, then observes the first result with the
 * second one attached.
 */
package com.telrira.weatherapp.setdata.refresh

import android.content.Context
import android.view.View
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.location.FusedLocationProviderClient
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.view.adapter.OneHourAdapter
import com.telrira.weatherapp.view.adapter.WeekDayAdapter
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import com.telrira.weatherapp.viewmodel.detailed.WeatherViewModel

class CityRefreshListener(
    val viewModel: WeatherViewModel,
    val listData: CityList,

    val activity: FragmentActivity,
    val errorHandling: IErrorHandling,
    val preference: SharedPreference,
    val settingPref: SettingsPreference,
    val view: View,
    val owner: LifecycleOwner,
    val context: Context,
    val firstBigUrl: String,
    val secondBigUrl: String,
    val firstSmallUrl: String,
    val secondUrl: String,
    val oneHourAdapter: OneHourAdapter,
    val weekDayAdapter: WeekDayAdapter,
    val fusedLocationProviderClient: FusedLocationProviderClient,
    val dao: CitySearchDao
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // listData must be non-null by the time a refresh fires, or !! throws
        // NullPointerException; errors from this request go to NoInternetErrorHandler.
        val data = viewModel.sendCityId(listData!!.id) { errorMsg ->
            NoInternetErrorHandler(this)(errorMsg)
        }
        // The hourly data is requested with the same id as data but is not observed here;
        // SixHourObserver receives it as a value.
        val cityHour = viewModel.getCityHour(listData.id) { errorMsg ->

        }
        // The progress bar is hidden as soon as both requests have been started, not when their
        // data arrives.
        view.findViewById<ProgressBar>(R.id.progress_detail).visibility = View.INVISIBLE
        // The observer is bound to owner's lifecycle, and cityHour is handed to SixHourObserver
        // together with this listener.
        data.observe(owner, SixHourObserver(this@CityRefreshListener, cityHour))
    }
}
