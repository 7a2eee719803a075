/*
 * Responds to a refreshed daily forecast for the selected city. It fills the week list and
 * attaches CityHourObserver to the hourly data. When the stored city is the current-location one,
 * it locates the device again. Everything is read through the shared CityRefreshListener:
 * preferences, adapters, view and view model. A located device is reverse-geocoded, and if its
 * area name differs from the stored city, or is null, fresh hourly and daily data are requested
 * and passed to refreshCity and updateCityViews on a background coroutine. Without a last
 * location, location updates are requested through CMotion instead.
 */
package com.telrira.weatherapp.setdata.refresh

import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrira.weatherapp.R
import com.telrira.weatherapp.constants.ApiConstants
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SixHourObserver(private val refreshListener: CityRefreshListener,private val livedataForHour: LiveData<CityOneHour>) : Observer<CityForSixHour> {
    override fun onChanged(hour: CityForSixHour) {
        // Data has arrived, so the no-internet refresh flag is cleared. The !! requires preference
        // to be set.
        refreshListener.preference!!.saverefreshNoIntenet(false)

        // Fills the page from livedataForHour with CityHourObserver. A new observer is registered
        // on every onChanged call.
        livedataForHour.observe(refreshListener.owner, CityHourObserver(refreshListener.context, refreshListener.view, refreshListener.firstBigUrl,
            refreshListener.secondBigUrl, refreshListener.firstSmallUrl, refreshListener.secondUrl, refreshListener.listData, refreshListener.settingPref, refreshListener.oneHourAdapter))

        // A null daily list throws here through !!. The cut-off is seven days, so a ten-day list
        // takes the else branch only if its size is seven or fewer.
        if (hour?.data?.forecastDaily?.size!! > 7) {
            for (i in 0..7) {
                // The filter keeps indexes 0 to 6, so a ten-day forecast passes only its first
                // seven days.
                refreshListener.weekDayAdapter!!.addWeekDays(hour?.data?.forecastDaily?.filterIndexed { index, weekDay -> (index in 0..6) }!!)
            }
        } else {
            // Lists of seven or fewer days are passed whole.
            refreshListener.weekDayAdapter!!.addWeekDays(hour!!.data?.forecastDaily!!)
        }

        // Only the current-location city is located again. A saved city goes straight to stopping
        // the spinner.
        if (refreshListener.listData.current) {

            // This try covers only registering the listener. Exceptions thrown later inside the
            // completion listener are not caught here.
            try {
                // The listener runs later, after onChanged has already stopped the refresh spinner below.
                refreshListener.fusedLocationProviderClient.lastLocation
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful && task.result != null) {

                            //location
                            CMotion.location = task.result

                            // The result was just checked to be non-null, so the !! on the next
                            // lines cannot fail for these two values.
                            val latitude = task?.result?.latitude
                            val longitude = task?.result?.longitude
                            val geocoder = Geocoder(refreshListener.context)
                            // Asks for at most one address. An empty result, or a geocoder that
                            // cannot be reached, leaves the city names and the progress bar unchanged.
                            latitude!!; longitude!!
                            val data = try { geocoder.getFromLocation(latitude, longitude, 1) } catch (e: IOException) { emptyList<Address>() }

                            if (data.isNotEmpty()) {
                                val addres = data[0]
                                // adminArea can be null. The reload condition below treats null as
                                // a changed city.
                                val adminArea = addres.adminArea

                                // Read again because the listener runs later than the check above,
                                // and listData may have changed in between.
                                if (refreshListener.listData.current) {
                                    //tool bar
                                    refreshListener.view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text = adminArea
                                    //current city name
                                    refreshListener.view.findViewById<AppCompatTextView>(R.id.current_city_name).text = adminArea
                                } else {
                                    // Falls back to the city name carried by the forecast.
                                    refreshListener.view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text = hour.cityName
                                    //current city name
                                    refreshListener.view.findViewById<AppCompatTextView>(R.id.current_city_name).text = hour.cityName
                                }
                                // The progress bar is hidden only when an address was found.
                                refreshListener.view.findViewById<ProgressBar>(R.id.progress_detail).visibility = View.INVISIBLE

                                // reload data when the located city differs from the stored one
                                if (!refreshListener.listData.cName.equals(adminArea) || adminArea==null) {
                                    // The returned LiveData is observed only after the hourly data
                                    // arrives. If viewModel is null, liveDatForSix is null and the
                                    // daily step below is skipped. The error callback repeats the
                                    // no-internet handling.
                                    val liveDatForSix = refreshListener.viewModel?.sendCurrentLaltng(latitude, longitude)
                                    { error ->
                                        if (error.toUpperCase().equals(ApiConstants.NO_INTERNET.toUpperCase())) {
                                            refreshListener.activity.runOnUiThread {
                                                refreshListener.errorHandling.noInternet()
                                                refreshListener.preference?.saverefreshNoIntenet(true)

                                                refreshListener.settingPref.noInternetSecondOpened(false)
                                                refreshListener.view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing=false
                                            }
                                        }
                                    }


                                    // Errors from the hourly request are ignored. A null viewModel
                                    // throws through !!.
                                    refreshListener.viewModel!!.getCurrentHourByHour(latitude, longitude)
                                    { error ->

                                    }.observe(refreshListener.owner, Observer { oneHour ->
                                        //save current city to listData
                                        val cityList = CityList(oneHour.hourData?.geoname?.id!!)
                                        // The city row is keyed by the geoname id, and the !!
                                        // throws if it is missing. Its name is the geocoded area,
                                        // not the name returned by the service.
                                        cityList.cName = adminArea
                                        cityList.cCountryName = oneHour.hourData?.location?.countryName
                                        cityList.cCell = oneHour?.tmp
                                        cityList.current = true
                                        cityList.precipitation = oneHour.precipitation
                                        cityList.humidity = oneHour.humidity
                                        cityList.visibile = oneHour.visibility
                                        cityList.windSpeed = oneHour.windSpeed
                                        cityList.sunSet = oneHour.sunSet
                                        cityList.sunRise = oneHour.sunRise
                                        cityList.model = oneHour.hourData?.hourForecast?.hourTabular?.hourListTime
                                        // Marks this row as the current-location city at the head
                                        // of the list.
                                        cityList.position = 0


                                        // Registered inside the hourly observer, so each hourly
                                        // emission adds another daily observer.
                                        liveDatForSix?.observe(refreshListener.owner, Observer { sixHour ->
                                            cityList.imageName = oneHour.oneImageName
                                            cityList.weatherName = oneHour.weahterDesc
                                            cityList.weekModel = sixHour.data?.forecastDaily

                                            // refreshCity runs off the main thread. Its callback
                                            // passes the same daily result twice to
                                            // updateCityViews.
                                            CoroutineScope(Dispatchers.IO).launch {
                                                refreshCity(refreshListener.dao, refreshListener.listData, cityList, refreshListener.view, sixHour) { _, six ->
                                                    updateCityViews(refreshListener.context, refreshListener.view, six, oneHour, six, refreshListener.settingPref, refreshListener.weekDayAdapter,
                                                        refreshListener.oneHourAdapter, refreshListener.firstBigUrl, refreshListener.secondBigUrl, refreshListener.firstSmallUrl, refreshListener.secondUrl) }
                                            }

                                        })

                                    })
                                }
                            }
                        } else {

                            // With no usable last location, CMotion is prepared first. initRequest
                            // and initCallBack run before locationRequest and locationCalback are
                            // read below.
                            CMotion.initRequest()
                            CMotion.initCallBack(refreshListener.dao,
                                refreshListener.fusedLocationProviderClient,
                                refreshListener.oneHourAdapter,
                                refreshListener.context,
                                refreshListener.owner,
                                refreshListener.view,
                                refreshListener.listData,
                                refreshListener.viewModel,
                                refreshListener.weekDayAdapter,
                                refreshListener.firstSmallUrl,
                                refreshListener.firstBigUrl,
                                refreshListener.secondBigUrl,
                                refreshListener.secondUrl,
                                refreshListener.settingPref,
                                refreshListener.errorHandling,
                                refreshListener.preference,refreshListener.activity)
                            // Updates are delivered on the main looper, so the callback can touch
                            // views directly.
                            refreshListener.fusedLocationProviderClient.requestLocationUpdates(
                                CMotion.locationRequest,
                                CMotion.locationCalback,
                                Looper.getMainLooper()
                            )

                        }
                    }




            } catch (e: Exception) {
                // The error is only printed, and the spinner is still stopped below.
                e.printStackTrace()
                e.cause
            }
        }


        // Runs as soon as the location listener is registered, so the spinner stops before any
        // location or geocoding result is ready.
        refreshListener.view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false



    }
}
