/*
 * Binds one CityOneHour reading to a city detail view each time the observed source emits.
 * CityHourObserver sets the background and frame, and starts two Glide icon loads. It fills the
 * temperature, sunrise and sunset, precipitation, humidity, visibility and wind fields, choosing
 * units and clock format from SettingsPreference. It then passes the hourly list to OneHourAdapter
 * and stops the SwipeRefreshLayout spinner. The icon loads finish asynchronously, so they can
 * arrive after the spinner has already stopped.
 */
package com.telrira.weatherapp.setdata.refresh

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.setdesc.WeatherDesc
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.format.WindSpeedFormat
import com.telrira.weatherapp.utils.images.BackgroundImages
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.view.adapter.OneHourAdapter

/**
 * Holds what rendering needs: the URL pieces that wrap the icon name for the large and small
 * icons, the settings that pick units and clock format, and the adapter that receives hourly rows.
 * Views are looked up by id on every emission rather than cached, so view must be the inflated
 * layout that contains every id used below.
 */
class CityHourObserver(
      private val context: Context,
      private val view: View,
      private val firstBigUrl: String,
      private val secondBigUrl: String,
      private val firstSmallUrl: String,
      private val secondUrl: String,
      private val listData: CityList,
      private val settingPref: SettingsPreference,
      private val oneHourAdapter: OneHourAdapter
) : Observer<CityOneHour> {

    /**
     * Runs once per emitted reading; the steps only set view content, except that the refresh
     * spinner is cleared last, after the adapter has its rows.
     */
    override fun onChanged(hour: CityOneHour) {

        BackgroundImages.setDayImages(
                context,
                hour,
                view.findViewById(R.id.background_id)
        )

        // set current city background drawables frame(detail_city_bg_gradient)
        view.findViewById<FrameLayout>(R.id.frame).background = context.getDrawable(R.drawable.detail_city_bg_gradient)

        // set one hour image
        Glide.with(context)
                .asBitmap()
                .load(firstBigUrl + hour.oneImageName + secondBigUrl)
                .into(object : CustomTarget<Bitmap>() {

                    // Glide calls this on the main thread once the bitmap is decoded. The view is
                    // looked up at that moment, so the bitmap goes into whatever
                    // current_city_image is when the load finishes.
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        view.findViewById<AppCompatImageView>(R.id.current_city_image)
                                .setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

        // set one hour small image in toolBar
        Glide.with(context)
                .asBitmap()
                .load(firstSmallUrl + hour.oneImageName + secondUrl)
                .into(object : CustomTarget<Bitmap>() {
                    // Same pattern as the large icon, but the URL wraps the same icon name with
                    // firstSmallUrl and secondUrl, and the result goes to the toolbar image.
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        view.findViewById<AppCompatImageView>(R.id.tool_bar_image)
                                .setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

        // set Celsium from sharedPref
        val weatherTmp = hour.tmp
        // The Fahrenheit text is computed on every emission, even when Celsius is selected; with
        // cChecked the raw hour.tmp text goes unchanged into both the main cell and the toolbar
        // cell.
        val farenheit = WeatherTmpFormat.celsiusToFarenheit(weatherTmp)
        if (settingPref.cChecked) {
            view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = hour.tmp
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = hour.tmp
        } else {
            view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = farenheit
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = farenheit
        }

        // set Time from sharedPreferance(settingPref.get12Checked)
        if (settingPref.get12Checked()) {
            // In 12-hour mode the suffixes are fixed: sunset always gets " PM" and sunrise always
            // gets " AM", whatever time timeForSun returns.
            view.findViewById<AppCompatTextView>(R.id.scroll_sunset)?.text =
                    OneHourFormat.timeForSun(hour.sunSet, context) + " PM"
            view.findViewById<AppCompatTextView>(R.id.scroll_sunrize)?.text =
                    OneHourFormat.timeForSun(hour.sunRise, context) + " AM"
        } else {
            view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text =
                    OneHourFormat.timeForSun(hour.sunRise, context)
            view.findViewById<AppCompatTextView>(R.id.scroll_sunset).text =
                    OneHourFormat.timeForSun(hour.sunSet, context)
        }

        // set weather precipitation in percent
        val precipitationPercent = hour.precipitation.toDouble() * 100
        val precipitation = precipitationPercent.toInt()
        // Precipitation arrives as a fraction in text. Exactly "0" is shown as it is; any other
        // value is multiplied by 100 and truncated by toInt, so "0.357" becomes 35.7 and is shown
        // as "35 %".
        if (hour.precipitation == "0") {
            view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
                    hour.precipitation + " %"
            view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                    hour.precipitation + " %"
        } else {
            view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
                    "$precipitation %"
            view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                    "$precipitation %"
        }

        // set weather description
        WeatherDesc.setWeatherDescDifferentLanguage(
                context,
                view,
                hour.weahterDesc
        )

        // set humidiry
        if (hour.humidity == "-") {
            // The "-" placeholder is shown without a percent sign; any other humidity value gets "
            // %" appended.
            view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = hour.humidity
        } else {
            view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = hour.humidity + " %"
        }

        // Only the miles branch uses this formatted value; the km branch shows hour.windSpeed as
        // received.
        val windSpeed = WindSpeedFormat.setWindSpeedFormat(hour.windSpeed)

        // set visibility
        if (settingPref.kmChecked) {

            // In km mode visibility is shown as received, with the km string appended unless the
            // value is the "-" placeholder.
            if (hour.visibility == "-") {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        hour.visibility
            } else {

                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        hour.visibility + " ${context.resources
                                .getString(R.string.km)}"
            }

            // set Windspeed km in windSpeed textViews
            view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                    hour.windSpeed + " ${context.resources
                            .getString(R.string.km_hour)}"

            // set Windspeed km in scroll_wind_speed textView
            view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                    hour.windSpeed + " ${context.resources
                            .getString(R.string.km_hour)}"

        } else {

            // In miles mode "-" is shown bare, and "0" gets the ml suffix without passing through
            // setVisibilityFormat. Any other value goes through setVisibilityFormat before the
            // suffix is added.
            if (hour.visibility == "-") {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        hour.visibility
            } else if (hour.visibility == "0") {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        hour.visibility + " ${context.resources
                                .getString(R.string.ml)}"
            } else {
                val visibility = WindSpeedFormat.setVisibilityFormat(hour.visibility)
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        visibility + " ${context.resources
                                .getString(R.string.ml)}"
            }

            // set Windspeed in windSpeed textViews
            view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                    windSpeed + " ${context.resources
                            .getString(R.string.ml_h)}"

            // set Windspeed in scroll_wind_speed textView
            view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                    windSpeed + " ${context.resources
                            .getString(R.string.ml_h)}"
        }


        // set OneHour Forecast RecyclerView OneHour
        val size = hour.hourData?.hourForecast?.hourTabular?.hourListTime?.size!!

        // The chain from hourData down to hourListTime must be non-null, because the !! calls
        // throw otherwise. When the list has more than 16 entries, filterIndexed keeps only
        // indices 0 to 15 before handing it to the adapter; lists of 16 or fewer go in whole.
        if (size > 16) {
            for (i in 0..16) {

                oneHourAdapter.addCityOneHour(hour.hourData?.hourForecast
                        ?.hourTabular?.hourListTime!!.filterIndexed { index, hourListTime ->
                    index in (0..15)
                })
            }
        } else {
            oneHourAdapter.addCityOneHour(hour.hourData?.hourForecast?.hourTabular?.hourListTime!!)
        }

        // Stops the pull-to-refresh indicator after the text and list updates. The Glide callbacks
        // come later, so the icons may still be loading at this point.
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
    }
}
