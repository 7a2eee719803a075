/*
 * Handles the result of a location lookup for a detail fragment. On a non-null location it stores
 * the coordinates in the shared holders, builds the fragment's LatLng, starts the city-name lookup
 * and shows the current-location icon. It then either redraws the whole screen from the fragment's
 * stored listData or asks the view model for fresh data. The fresh-data path and the two Glide
 * targets receive this listener, so they reach the fragment and root view through it. A failed or
 * empty task instead starts location updates on the main looper.
 */
package com.telrira.weatherapp.view.fragments

import android.location.Location
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.telrira.weatherapp.R
import com.telrira.weatherapp.helper.setdesc.WeatherDesc
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.format.WindSpeedFormat
import com.telrira.weatherapp.utils.images.BackgroundImages

import kotlin.jvm.internal.Ref

/**
 * Keeps the fragment and its root view, plus two mutable coordinate holders shared with the
 * caller, so coordinates written here are visible to whoever created the holders.
 */
internal class CurrentCityLocationListener (
    internal val fragment: DetailFragment, internal val latitude: Ref.ObjectRef<Double?>,
    internal val longitude: Ref.ObjectRef<Double?>,
    internal val rootView: View
) : OnCompleteListener<Location> {
    /**
     * Success alone is not enough, because a task can succeed with a null location.
     */
    override fun onComplete(it: Task<Location>) {
        if (it.isSuccessful && it.result != null) {
            latitude.element = it.result?.latitude
            longitude.element = it.result?.longitude

            // Both holders were just filled from a non-null result, so the non-null assertions
            // hold here; widgetLatlg then feeds the city-name lookup.
            fragment.widgetLatlg = LatLng(latitude.element!!, longitude.element!!)
            Log.e("TAG", fragment.widgetLatlg.toString())
            fragment.detectCurrentCityName(fragment.widgetLatlg!!)
            rootView.findViewById<AppCompatImageView>(R.id.current_location_image).visibility =
                View.VISIBLE
            // On the stored-data branch this start is closed by endRequest after every value is
            // drawn; the view-model branch makes no endRequest call here.
            fragment.requestListener?.startRequest()
            // After a drag and drop reorder the stored city data is shown instead of a new request
            if (fragment.pref!!.changedPositionFromDragAndDrop) {
                if (fragment.listData?.weekModel?.size!! > 7) {
                    repeat(8) {
                        fragment.weekDayAdapter?.addWeekDays(fragment.listData?.weekModel!!.filterIndexed { index, weekDay ->
                            index < 7
                        })
                    }
                } else {
                    fragment.weekDayAdapter?.addWeekDays(fragment.listData?.weekModel!!)
                }
                // The scrolled background is picked from the stored weather name and image name,
                // and the pref, listData and context fields are dereferenced with non-null
                // assertions throughout this branch.
                BackgroundImages.setScrolledBackgrounds(
                    fragment.context!!,
                    fragment.listData!!.weatherName!!,
                    fragment.listData!!.imageName!!,
                    rootView.findViewById<AppCompatImageView>(R.id.background_id)
                )
                rootView.findViewById<FrameLayout>(R.id.frame).background =
                    fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
                // Both image URLs place the stored imageName between a fragment prefix and suffix;
                // for example, prefix "a/", name "b" and suffix ".png" give "a/b.png". The large
                // image goes to CurrentCityImageTarget and the small one to ToolBarImageTarget.
                Glide.with(fragment.context!!)
                    .asBitmap()
                    .load("${fragment.firstBigUrl}${fragment.listData?.imageName}${fragment.secondBigUrl}")
                    .into(CurrentCityImageTarget(this))

                Glide.with(fragment.context!!)
                    .asBitmap()
                    .load("${fragment.firstSmallUrl}${fragment.listData?.imageName}${fragment.secondUrl}")
                    .into(ToolBarImageTarget(this))

                rootView.findViewById<AppCompatImageView>(R.id.current_location_image)
                    .visibility =
                    View.VISIBLE
                // The same currentCityName is written to both the header and the toolbar.
                rootView.findViewById<AppCompatTextView>(R.id.current_city_name).text =
                    fragment.currentCityName
                rootView.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text =
                    fragment.currentCityName

                // cCell is the stored Celsius text. The converted value is computed first but used
                // only when cChecked is false, in which case the header and toolbar both show it.
                val value = WeatherTmpFormat.celsiusToFarenheit(fragment.listData!!.cCell!!)
                if (fragment.settingPref!!.cChecked) {
                    rootView.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text =
                        fragment.listData?.cCell
                    rootView.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text =
                        fragment.listData?.cCell

                } else {
                    rootView.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text =
                        value
                    rootView.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = value

                }

                // The raw windSpeed is shown with the km_hour label when kmChecked is set;
                // otherwise this converted value is shown with the ml_h label.
                val windSpedd = WindSpeedFormat.setWindSpeedFormat(fragment.listData!!.windSpeed!!)
                if (fragment.settingPref!!.kmChecked) {
                    // A "-" marks a missing visibility and is shown bare, without a unit label.
                    if (fragment.listData!!.visibile!! == "-") {
                        rootView.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                            fragment.listData!!.visibile
                    } else {
                        rootView.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                            fragment.listData!!.visibile + " " + fragment.context?.resources?.getString(
                                R.string.km
                            )

                    }
                    rootView.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                        fragment.listData!!.windSpeed + " " + fragment.context?.resources?.getString(
                            R.string.km_hour
                        )
                    rootView.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                        fragment.listData!!.windSpeed + " " + fragment.context?.resources?.getString(
                            R.string.km_hour
                        )
                } else {

                    if (fragment.listData!!.visibile == "-") {
                        rootView.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                            fragment.listData!!.visibile
                    } else {
                        val visibileVal =
                            WindSpeedFormat.setVisibilityFormat(fragment.listData!!.visibile!!)
                        // A visibility of "0" is shown as is with the ml label, instead of the
                        // converted value.
                        if (fragment.listData!!.visibile == "0") {

                            rootView.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                                fragment.listData!!.visibile.toString() + " " + fragment.context?.resources?.getString(
                                    R.string.ml
                                )
                        } else {
                            rootView.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                                visibileVal + " " + fragment.context?.resources?.getString(R.string.ml)
                        }

                    }
                    rootView.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                        windSpedd + " " + fragment.context?.resources?.getString(R.string.ml_h)
                    rootView.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                        windSpedd + " " + fragment.context?.resources?.getString(R.string.ml_h)
                }

                // With the 12-hour setting, sunset gets a fixed " PM" suffix and sunrise gets "
                // AM". The other branch shows the formatted times alone.
                if (fragment.settingPref!!.get12Checked()) {
                    rootView.findViewById<AppCompatTextView>(R.id.scroll_sunset)?.text =
                        (OneHourFormat.timeForSun(
                            fragment.listData!!.sunSet!!,
                            fragment.context!!
                        ) + " PM")
                    rootView.findViewById<AppCompatTextView>(R.id.scroll_sunrize)?.text =
                        (OneHourFormat.timeForSun(
                            fragment.listData!!.sunRise!!,
                            fragment.context!!
                        ) + " AM")
                } else {

                    rootView.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text =
                        (OneHourFormat.timeForSun(
                            fragment.listData!!.sunRise!!,
                            fragment.context!!
                        ))
                    rootView.findViewById<AppCompatTextView>(R.id.scroll_sunset).text =
                        (OneHourFormat.timeForSun(
                            fragment.listData!!.sunSet!!,
                            fragment.context!!
                        ))
                }
                // A "-" marks missing humidity and is shown bare; any other value gets a percent
                // sign.
                if (fragment.listData!!.humidity == "-") {
                    rootView.findViewById<AppCompatTextView>(R.id.scroll_humidity).text =
                        fragment.listData!!.humidity!!
                } else {
                    rootView.findViewById<AppCompatTextView>(R.id.scroll_humidity).text =
                        "${fragment.listData!!.humidity} %"

                }
                // Fills the localized weather description inside rootView from the stored weather
                // name; this step is skipped when the fragment has no context.
                fragment.context?.let { WeatherDesc.setWeatherDescDifferentLanguage(it, rootView, fragment.listData!!.weatherName!!) }

                // Precipitation is stored as a fraction and shown as a truncated percentage
                val doubleVal =
                    (fragment.listData!!.precipitation!!.toDouble() * 100.0).toInt()
                // For example, "0.37" gives doubleVal 37 and shows "37 %", while "0.999" truncates
                // to 99. The string "0" is shown directly as "0 %".
                if (fragment.listData!!.precipitation!! == "0") {
                    rootView.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
                        "${fragment.listData!!.precipitation} %"

                    rootView.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                        "${fragment.listData!!.precipitation} %"

                } else {
                    rootView.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
                        "$doubleVal %"
                    rootView.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                        "$doubleVal %"
                }

                if (fragment.listData!!.model!!.size > 16) {
                    repeat(17) {
                        fragment.oneHourAdapter?.addCityOneHour(fragment.listData!!.model!!.filterIndexed { index, hour ->
                            index < 16
                        })
                    }
                } else {
                    // At 16 entries or fewer, the stored hourly model is passed whole; longer
                    // lists are cut to their first 16 entries above.
                    fragment.oneHourAdapter?.addCityOneHour(fragment.listData!!.model!!)
                }
                // Closes the request opened by startRequest once every stored value has been
                // drawn.
                fragment.requestListener?.endRequest()
                Log.e("DRAGED", "3")
            } else {
                // For fresh data, two requests go to the view model with the same coordinates.
                // This first result is not observed here; it is handed to HourDataObserver, and
                // its errors go to LiveDatForSixErrorHandler with this listener. Errors from the
                // hourly request go to LiveDataErrorIgnorer.
                val liveForSix = fragment.viewModel?.sendCurrentLaltng(
                    latitude.element!!,
                    longitude.element!!,
                    LiveDatForSixErrorHandler(this)
                )
                val liveForHour = fragment.viewModel?.getCurrentHourByHour(
                    latitude.element!!,
                    longitude.element!!,
                    LiveDataErrorIgnorer
                )
                // The fragment is the lifecycle owner, so LiveData delivers hourly results only
                // while the fragment is active and drops the observer when it is destroyed.
                liveForHour?.observe(
                    fragment,
                    HourDataObserver(this, liveForSix)
                )
            }
        } else {
            // No last known location: listen for location updates instead
            fragment.initRequest()
            // initRequest and this callback setup must run first, because requestLocationUpdates
            // reads locationRequest and locationCalbackForChangeLocation from the fragment.
            fragment.initCallBackForChangeLocation(fragment.context!!)
            // Updates arrive on the main looper, so the callback runs on the UI thread.
            fragment.fusedLocationProviderClient?.requestLocationUpdates(
                fragment.locationRequest,
                fragment.locationCalbackForChangeLocation,
                Looper.getMainLooper()
            )
        }
    }

}
