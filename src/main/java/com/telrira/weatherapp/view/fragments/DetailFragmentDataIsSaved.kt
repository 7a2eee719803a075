/*
 * Fills a weather detail screen from a saved daily forecast and a one-hour record. It first passes
 * the daily list to weekDayAdapter. It then sets the backgrounds and starts two Glide image loads,
 * and writes temperature, visibility, wind, sun times, humidity, description and precipitation
 * into views, choosing units from the flags in settingPref. Last, it passes the hourly list to
 * oneHourAdapter and calls requestListener.endRequest(). A missing forecast list, a null
 * settingPref or a detached fragment (context null) throws NullPointerException at the first check
 * that needs it.
 */
package com.telrira.weatherapp.view.fragments

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.telrira.weatherapp.R
import com.telrira.weatherapp.helper.setdesc.WeatherDesc
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.format.WindSpeedFormat
import com.telrira.weatherapp.utils.images.BackgroundImages

suspend fun DetailFragment.dataIsSaved(
    cityForSixHour: CityForSixHour, oneHour: CityOneHour, view: View
): Int {
    // With more than seven daily entries, only indices 0..6 are passed to the adapter; seven or
    // fewer are passed whole. A null list throws instead of leaving the adapter empty.
    if ((cityForSixHour.data?.forecastDaily?.size ?: throw NullPointerException()) > 7) {
        repeat(8) {
            weekDayAdapter?.addWeekDays(cityForSixHour.data?.forecastDaily?.filterIndexed { index, _ -> index in 0..6 }
                ?: throw NullPointerException())
        }
    } else {
        weekDayAdapter?.addWeekDays(cityForSixHour.data?.forecastDaily ?: throw NullPointerException())
    }

    // Wrapped in context?.let, so a null context skips the backgrounds without an error, unlike
    // the image loads below.
    context?.let {
        //Background images
        val backgroundSelect =
            view.findViewById<AppCompatImageView>(R.id.background_id)
        BackgroundImages.setDayImages(it, oneHour, backgroundSelect)
        //Background drawable
        val frame = view.findViewById<FrameLayout>(R.id.frame)
        frame.background =
            it.getDrawable(R.drawable.detail_city_bg_gradient)
    }

    //main fragment image
    context?.let {
        // The URL joins a prefix, the record's image name and a suffix. The decoded bitmap goes to
        // a target built with this fragment, not straight into a view.
        Glide.with(it).asBitmap()
            .load(firstBigUrl + oneHour.oneImageName + secondBigUrl)
            .into(ReplaceCityCurrentImageTarget(this@dataIsSaved))
    } ?: throw NullPointerException()

    //scroll image
    context?.let {
        // Same image name as above, but with the small-image prefix and a different suffix,
        // delivered to the toolbar target.
        Glide.with(it).asBitmap()
            .load(firstSmallUrl + oneHour.oneImageName + secondUrl)
            .into(ReplaceCityToolBarImageTarget(this@dataIsSaved))
    } ?: throw NullPointerException()

    val image = view.findViewById<AppCompatImageView>(R.id.current_location_image)
    image.visibility = View.VISIBLE

    view.findViewById<AppCompatTextView>(R.id.current_city_name).text = (currentCityName)

    //tool bar
    view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text =
        (currentCityName)

    // Computed even when the Celsius branch below ignores it.
    val chooseTemp =
        WeatherTmpFormat.celsiusToFarenheit(oneHour.tmp)

    // With cChecked on, oneHour.tmp is shown as it is. Otherwise it is shown in Fahrenheit.
    if ((settingPref ?: throw NullPointerException()).cChecked) {
        view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text =
            oneHour.tmp
        view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text =
            oneHour.tmp
    } else {
        view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text =
            chooseTemp
        view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text =
            chooseTemp
    }

    // Only the non-km branch shows this formatted value. The km branch shows the raw windSpeed
    // string.
    val normallWindFloat = WindSpeedFormat.setWindSpeedFormat(oneHour.windSpeed)

    //visibility,windspeed
    if ((settingPref ?: throw NullPointerException()).kmChecked) {
        // "-" stands in for missing data, so it is shown without a unit.
        if (oneHour.visibility == "-") {
            view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                oneHour.visibility
        } else {
            view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                "${oneHour.visibility} ${context?.resources?.getString(R.string.km)}"
        }
        view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
            "${oneHour.windSpeed} ${context?.resources?.getString(R.string.km_hour)}"

        //scroll wind speed
        view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
            "${oneHour?.windSpeed} ${context?.resources?.getString(R.string.km_hour)}"
    } else {
        if (oneHour.visibility == "-") {
            view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                oneHour.visibility
        } else {
            // "0" skips setVisibilityFormat and gets the ml unit as is. Any other value is
            // formatted first.
            if (oneHour.visibility == "0") {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                    "${oneHour.visibility} ${context?.resources?.getString(R.string.ml)}"
            } else {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                    "${WindSpeedFormat.setVisibilityFormat(oneHour.visibility)} ${context?.resources?.getString(R.string.ml)}"
            }
        }
        view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
            "$normallWindFloat ${context?.resources?.getString(R.string.ml_h)}"

        //scroll wind speed
        view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
            "$normallWindFloat ${context?.resources?.getString(R.string.ml_h)}"
    }

    //analog time sun rize sunset
    if ((settingPref ?: throw NullPointerException()).get12Checked()) {
        // In 12-hour mode, " PM" is added to the sunset text and " AM" to sunrise, whatever
        // timeForSun returns. A null context throws here.
        view.findViewById<AppCompatTextView>(R.id.scroll_sunset).apply {
            this?.text = "${OneHourFormat.timeForSun(oneHour.sunSet, this@dataIsSaved.context ?: throw NullPointerException())} PM"
        }
        view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).apply {
            this?.text = "${OneHourFormat.timeForSun(oneHour.sunRise, this@dataIsSaved.context ?: throw NullPointerException())} AM"
        }
    } else {
        // Without the 12-hour flag, timeForSun output is shown with no suffix.
        view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text =
            OneHourFormat.timeForSun(oneHour.sunRise, context ?: throw NullPointerException())
        view.findViewById<AppCompatTextView>(R.id.scroll_sunset).text =
            OneHourFormat.timeForSun(oneHour.sunSet, context ?: throw NullPointerException())
    }

    //humidity
    if (oneHour.humidity == "-") {
        // "-" is shown bare. Any other value gets " %".
        view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = oneHour.humidity
    } else {
        view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = "${oneHour.humidity} %"
    }

    context?.let {
        WeatherDesc.setWeatherDescDifferentLanguage(it, view, oneHour.weahterDesc)
    }

    // "0" is shown as "0 %". Other values are read as a fraction and scaled to a whole percent.
    if (oneHour.precipitation == "0") {
        view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
            "${oneHour.precipitation} %"
        view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
            "${oneHour.precipitation} %"
    } else {
        val percent = (oneHour.precipitation.toDouble() * 100).toInt()

        view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
            "$percent %"
        view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
            "$percent %"
    }

    // With more than 16 hourly entries, only indices 0..15 reach the adapter. A null list at any
    // level throws.
    if ((oneHour.hourData?.hourForecast?.hourTabular?.hourListTime?.size
            ?: throw NullPointerException()) > 16
    ) {
        repeat(17) {
            oneHourAdapter?.addCityOneHour(oneHour.hourData?.hourForecast?.hourTabular?.hourListTime?.filterIndexed { index, _ -> index in 0..15 }
                ?: throw NullPointerException())
        }
    } else {
        oneHourAdapter?.addCityOneHour(oneHour.hourData?.hourForecast?.hourTabular?.hourListTime ?: throw NullPointerException())
    }

    // Runs only after both adapters and all views are filled, so the listener is told the request
    // ended once the screen is populated.
    requestListener?.endRequest()

    // The returned Int is the result of Log.e, the number of bytes written to the log.
    return Log.e("DRAGED", "4")
}
