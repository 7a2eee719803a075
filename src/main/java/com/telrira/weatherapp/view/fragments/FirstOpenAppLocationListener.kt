/*
 * Handles the outcome of a location task when the app first opens. On success it saves the
 * coordinates, resolves the city name and requests both the hour-by-hour forecast and the location
 * data for them. Location data is observed only inside the forecast observer, after the current
 * CityList has been built. A no-internet error from the forecast request resets saved flags and
 * hides the progress views. A failed task or a missing location falls back to requesting location
 * updates.
 */
package com.telrira.weatherapp.view.fragments

import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.telrira.weatherapp.R
import com.telrira.weatherapp.constants.ApiConstants
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.model.CityOneHour

/*
* Handles the last known location on first app open: loads the weather for it,
* or asks for location updates when no location is available.*/
class FirstOpenAppLocationListener (internal val fragment:DetailFragment,internal val view: View): OnCompleteListener<Location>{
    override fun onComplete(task: Task<Location>){
        // A task can succeed with a null result, so both checks guard the coordinate reads below.
        if (task.isSuccessful  && task.result != null) {
            val location = task.result
            // Stored on the fragment so that detectCurrentCityName and later code share the same
            // point.
            fragment.widgetLatlg = LatLng(location?.latitude!!, location?.longitude!!)

            fragment.detectCurrentCityName(fragment.widgetLatlg!!)
            fragment.viewModel?.showProgressDialogLiveData?.observe(fragment, FirstOpenAppProgressObserver(this))
            // The error callback compares the message to NO_INTERNET case-insensitively; any other
            // message is ignored here.
            val data = fragment.viewModel?.getCurrentHourByHour(location?.latitude!!, location?.longitude!!) { it
                    ->
                    if (it.toUpperCase().equals(ApiConstants.NO_INTERNET.toUpperCase())) {
                        // Preference writes run on the UI thread, and the no-internet error is
                        // shown 1000 ms later, when the progress views are hidden again.
                        fragment.activity?.runOnUiThread {
                            fragment.pref?.saverefreshNoIntenet(false)
                            fragment.pref?.saveChangedLocationNoInternet(false)
                            fragment.pref?.saveAccessLocation(1)
                            Handler().postDelayed({fragment.errorHandling?.noInternet()
                                view.findViewById<View>(R.id.back_progress).visibility = View.GONE
                                view.findViewById<ProgressBar>(R.id.progress_detail).visibility =
                                    View.INVISIBLE
                            }, 1000)
                        }
                        // These view changes run at once on the callback's own thread, not inside
                        // the block posted above.
                        view.findViewById<FrameLayout>(R.id.frame).background =
                            fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
                        view.findViewById<ProgressBar>(R.id.progress_detail).visibility =
                            View.INVISIBLE
                        view.findViewById<View>(R.id.back_progress).visibility = View.GONE
                    }
                }

            fragment.requestListener?.startRequest()
            Log.e("TAG", location?.longitude.toString()+location?.latitude.toString() )
            // The lambda only returns whether the error is no-internet; what happens with that
            // Boolean is decided inside sendCurrentLaltng.
            val locationData = fragment.viewModel?.sendCurrentLaltng(location?.latitude!!, location?.longitude!!) { errorMsg ->
                errorMsg.toUpperCase().equals(ApiConstants.NO_INTERNET.toUpperCase())
            }
            data?.observe(fragment ,object : Observer<CityOneHour> {
                override fun onChanged(t: CityOneHour) {
                    // Arriving hour data clears the first-open no-internet flag and saves access
                    // location 0, where the no-internet path saves 1.
                    fragment.settingPref?.noInternetFirstOpened(false)
                    fragment.pref?.saveAccessLocation(0)
                    // The geoname id is asserted non-null; the entry is marked current, at
                    // position 0, with the location icon.
                    fragment.cityList = CityList(t.hourData?.geoname?.id!!).apply {
                        current = true
                        model = t.hourData?.hourForecast?.hourTabular?.hourListTime
                        cCountryName = t.hourData?.location?.countryName
                        cCell = t.tmp
                        windSpeed = t.windSpeed
                        precipitation = t.precipitation
                        sunRise = t.sunRise
                        sunSet = t.sunSet
                        visibile = t.visibility
                        humidity = t.humidity
                        position = 0
                        locationImage = R.drawable.ic_location
                        imageName = t.oneImageName
                        weatherName = t.weahterDesc


                    }
                    // Location data is observed only after hour data arrives, so
                    // FirstOpenAppCityObserver always gets a non-null hour result.
                    locationData?.observe(fragment.viewLifecycleOwner,
                        FirstOpenAppCityObserver(this@FirstOpenAppLocationListener,t)
                    )
                }
            })
        } else {
            // With no location available, updates are requested and delivered to locationCalback
            // on the main looper.
            fragment.fusedLocationProviderClient?.requestLocationUpdates(fragment.locationRequest, fragment.locationCalback, Looper
                .getMainLooper())

        }
    }
}
