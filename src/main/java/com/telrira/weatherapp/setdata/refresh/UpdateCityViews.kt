/*
 * Fills a city detail screen from an hourly model (oneHour) and a multi-day model (cityForSixHour,
 * with sixHour giving the toolbar name). Daily entries go to weekDayAdapter and hourly entries to
 * oneHourAdapter, each list capped in size, while everything else is written straight into child
 * views found by id under view. Temperature, visibility and wind switch units according to
 * SettingsPreference flags. The two weather icons load asynchronously through Glide, so they can
 * appear after the function has returned.
 */
package com.telrira.weatherapp.setdata.refresh

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.helper.setdesc.WeatherDesc
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.format.WindSpeedFormat
import com.telrira.weatherapp.utils.images.BackgroundImages
import com.telrira.weatherapp.view.adapter.OneHourAdapter
import com.telrira.weatherapp.view.adapter.WeekDayAdapter

/**
 * Each icon URL is built as prefix + oneHour.oneImageName + suffix: firstBigUrl and secondBigUrl
 * for the large image, firstSmallUrl and secondUrl for the toolbar image. Either adapter may be
 * null, and then its list is not filled.
 */
fun updateCityViews(
    context: Context, view: View, cityForSixHour: CityForSixHour, oneHour: CityOneHour,
    sixHour: CityForSixHour, settingPref: SettingsPreference, weekDayAdapter: WeekDayAdapter?,
    oneHourAdapter: OneHourAdapter?, firstBigUrl: String, secondBigUrl: String, firstSmallUrl: String,
    secondUrl: String
) {
    val dailyNumber = cityForSixHour.data?.forecastDaily?.size
    // The !! throws NullPointerException when data or forecastDaily is null, before any view has
    // been touched.
    if (dailyNumber!! > 7) {
        for (i in 0..7) {
            // only the first seven days are shown
            weekDayAdapter?.addWeekDays(cityForSixHour.data?.forecastDaily!!
                .filterIndexed { index, _ ->
                    index in 0..6
                })
        }
    } else {
        // With seven or fewer days the whole list is passed unfiltered, so five days yields all
        // five.
        weekDayAdapter?.addWeekDays(cityForSixHour.data?.forecastDaily!!)
    }
    BackgroundImages.setDayImages(context,
        oneHour,
        view.findViewById(R.id.background_id))
    view.findViewById<FrameLayout>(R.id.frame).background = context.getDrawable(R.drawable.detail_city_bg_gradient)
    view.findViewById<AppCompatImageView>(R.id.current_location_image).visibility = View.VISIBLE
    // The large city label takes its name from oneHour, while the toolbar label takes it from
    // sixHour.
    view.findViewById<AppCompatTextView>(R.id.current_city_name).text = oneHour.cityName
    view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text = sixHour.cityName
    // With the 12-hour setting the suffixes are fixed: sunset always gets " PM" and sunrise " AM",
    // appended to whatever timeForSun returns.
    if (settingPref.get12Checked()) {
        view.findViewById<AppCompatTextView>(R.id.scroll_sunset)?.text = OneHourFormat.timeForSun(oneHour.sunSet, context) + " PM"
        view.findViewById<AppCompatTextView>(R.id.scroll_sunrize)?.text = OneHourFormat.timeForSun(oneHour.sunRise, context) + " AM"
    } else {
        view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text = OneHourFormat.timeForSun(oneHour.sunRise, context)
        view.findViewById<AppCompatTextView>(R.id.scroll_sunset).text = OneHourFormat.timeForSun(oneHour.sunSet, context)
    }
    // The bitmap is set only in onResourceReady, and onLoadCleared does nothing, so the image view
    // keeps its last bitmap when the request is cleared.
    Glide.with(context).asBitmap().load(firstBigUrl + oneHour.oneImageName + secondBigUrl)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                view.findViewById<AppCompatImageView>(R.id.current_city_image).setImageBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    Glide.with(context).asBitmap().load(firstSmallUrl + oneHour.oneImageName + secondUrl)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                view.findViewById<AppCompatImageView>(R.id.tool_bar_image).setImageBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    WeatherDesc.setWeatherDescDifferentLanguage(context, view, oneHour.weahterDesc)
    // Both forms are computed up front, and cChecked picks either the raw oneHour.tmp or the
    // converted value for both the main label and the toolbar label.
    val farenhiet = WeatherTmpFormat.celsiusToFarenheit(oneHour.tmp)
    if (settingPref.cChecked) {
        view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = oneHour.tmp
        view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = oneHour.tmp
    } else {
        view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = farenhiet
        view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = farenhiet
    }
    val preci = oneHour.precipitation.toDouble().times(100).toInt()
    // A literal "0" is shown as is, with the percent sign, instead of the scaled value.
    if (oneHour.precipitation == "0") {
        view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = oneHour.precipitation + " %"
        view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text = oneHour.precipitation + " %"
    } else {
        view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = preci.toString() + " %"
        view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text = preci.toString() + " %"
    }
    // "-" marks a missing humidity and is shown bare, without a percent sign.
    if (oneHour.humidity == "-") {
        view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = oneHour.humidity
    } else {
        view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = oneHour.humidity + " %"
    }
    // windSpeed is used only in the non-km branch; the km branch shows the raw oneHour.windSpeed.
    val windSpeed = WindSpeedFormat.setWindSpeedFormat(oneHour.windSpeed)
    if (settingPref.kmChecked) {
        // As with humidity, a "-" visibility is shown without a unit.
        if (oneHour.visibility == "-") {
            view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = oneHour.visibility
        } else {
            view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = oneHour.visibility
                .toString() + " " + context.resources?.getString(R.string.km)
        }
        view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text = oneHour.windSpeed.toString() +
                " " + context.resources?.getString(R.string.km_hour)
        view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text = oneHour?.windSpeed.toString() +
                " " + context.resources?.getString(R.string.km_hour)
    } else {
        if (oneHour.visibility == "-") {
            view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = oneHour.visibility
        } else {
            // A "0" visibility skips setVisibilityFormat and gets the mile label directly.
            if (oneHour.visibility == "0") {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = oneHour.visibility
                    .toString() + " " + context.resources?.getString(R.string.ml)
            } else {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = WindSpeedFormat.setVisibilityFormat(oneHour.visibility)
                    .toString() + " " + context.resources?.getString(R.string.ml)
            }
        }
        // Here the converted windSpeed is paired with the ml_h label, in both the wind text and
        // the scroll panel.
        view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text = windSpeed.toString() + " " + context.resources?.getString(R.string.ml_h)
        view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text = windSpeed.toString() + " " + context.resources?.getString(R.string.ml_h)
    }
    val hourlyListSize = oneHour.hourData?.hourForecast?.hourTabular?.hourListTime?.size
    // The !! throws if any link from hourData down to hourListTime is null, and each list handed
    // to the adapter holds at most sixteen entries.
    if (hourlyListSize!! > 16) {
        for (l in 0..16) {
            // only the first sixteen hours are shown
            oneHourAdapter?.addCityOneHour(oneHour.hourData?.hourForecast?.hourTabular?.hourListTime!!
                .filterIndexed { index, _ ->
                    index in 0..15
                })
        }
    } else {
        // With sixteen or fewer hours the whole list is passed, so twelve hours yields all twelve.
        oneHourAdapter?.addCityOneHour(oneHour.hourData?.hourForecast?.hourTabular?.hourListTime!!)
    }
}
