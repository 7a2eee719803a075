/*
 * Fills a saved-city detail screen from two forecast responses: the daily list and the hourly list
 * go into the fragment's adapters, and the other readings are formatted into text and image views
 * found under `view`. Formatting follows the fragment's `settingPref` flags for 12-hour time,
 * Celsius and kilometres. The two Glide loads finish later, and only the large image's callback
 * hides the progress indicator. `endRequest()` runs after those loads are started, not after they
 * complete. `run()` expects `listData`, `settingPref` and `context` to be set on the fragment,
 * because the `!!` calls throw if any is null.
 */
package com.telrira.weatherapp.view.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.telrira.weatherapp.helper.setdesc.WeatherDesc
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.format.WindSpeedFormat
import com.telrira.weatherapp.utils.images.BackgroundImages
import com.telrira.weatherapp.R

class SavedCityViewsUpdate(
    private val fragment: DetailFragment,
    private val sixHour: CityForSixHour,
    private val onehour: CityOneHour,
    private val view: View
) {

    fun run() {
        // The `let` yields null when `data` or `forecastDaily` is null, and `!!` then throws. With
        // more than seven days, only indexes 0..6 are passed on, so ten days give seven.
        if (sixHour.data?.forecastDaily?.let {
                it.size>7
            }!!){
            for (i in 0..7){
                fragment.weekDayAdapter?.addWeekDays(
                    sixHour.data?.forecastDaily?.filterIndexed { index, _ ->
                    index in 0..6}!!
                )
            }
        }else{
            // Seven or fewer days are passed whole, so five days give five.
            fragment.weekDayAdapter?.addWeekDays(
                sixHour.data?.forecastDaily!!)
        }
        // A current-location entry shows the fragment's stored name on both labels. Any other
        // entry takes each label's name from a different response.
        if (fragment.listData!!.current){
            view.findViewById<AppCompatTextView>(R.id.current_city_name).text = fragment.currentCityName
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text = fragment.currentCityName
        }else{
            view.findViewById<AppCompatTextView>(R.id.current_city_name).text = onehour.cityName
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text = sixHour.cityName
        }
        BackgroundImages.setDayImages(
            fragment.context!!,
            onehour,
            view.findViewById<AppCompatImageView>(R.id.background_id)
        )
        view.findViewById<FrameLayout>(R.id.frame).background = fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
        // The URL is a prefix, the hourly icon name, then a suffix. This load uses the big prefix
        // and suffix.
        Glide.with(fragment.context!!).asBitmap().load(fragment.firstBigUrl + onehour.oneImageName + fragment.secondBigUrl).into(object :
            CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            // Glide calls this only when the bitmap loads successfully, so the progress view and
            // dialog are hidden only after the large image arrives.
            override fun onResourceReady(
                resource: Bitmap,
                transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
            ) {
                view.findViewById<AppCompatImageView>(R.id.current_city_image).setImageBitmap(
                    resource
                )
                view.findViewById<View>(R.id.back_progress).visibility = View.INVISIBLE
                fragment.viewModel?.hideProgressDialogLiveData()
            }
        })
        // The toolbar icon is built from the same icon name, but with the small prefix and
        // `secondUrl`.
        Glide.with(fragment.context!!).asBitmap().load(fragment.firstSmallUrl + onehour.oneImageName + fragment.secondUrl).into(object :
            CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
            ) {
                view.findViewById<AppCompatImageView>(R.id.tool_bar_image).setImageBitmap(
                    resource
                )
            }
        })
        // In 12-hour mode, sunset always gets " PM" and sunrise always gets " AM", added after
        // `timeForSun` has formatted them.
        if (fragment.settingPref!!.get12Checked()) {
            view.findViewById<AppCompatTextView>(R.id.scroll_sunset)?.text = OneHourFormat.timeForSun(onehour.sunSet, fragment.context!!) + " PM"
            view.findViewById<AppCompatTextView>(R.id.scroll_sunrize)?.text = OneHourFormat.timeForSun(onehour.sunRise, fragment.context!!) + " AM"
        } else {
            view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text = OneHourFormat.timeForSun(onehour.sunRise, fragment.context!!)
            view.findViewById<AppCompatTextView>(R.id.scroll_sunset).text = OneHourFormat.timeForSun(onehour.sunSet, fragment.context!!)
        }
        // The Fahrenheit text is computed whichever unit is chosen, but it is shown only when
        // Celsius is off.
        val cCellformat =
            WeatherTmpFormat.celsiusToFarenheit(onehour.tmp)
        if (fragment.settingPref!!.cChecked) {
            view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = onehour.tmp
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = onehour.tmp
        } else {
            view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = cCellformat
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = cCellformat
        }
        // The string is read as a fraction and scaled, so "0.35" becomes 35.0 and is shown as "35
        // %". The parse happens before the "0" check, so any non-numeric value throws here.
        val precipitationPercent = (onehour.precipitation.toDouble()) * 100

        // A plain "0" is shown as it stands, with a percent sign added.
        if (onehour.precipitation == "0") {
            view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = onehour.precipitation + " %"
            view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text = onehour.precipitation + " %"
        } else {
            view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = precipitationPercent.toInt().toString() + " %"
            view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text = precipitationPercent.toInt().toString() + " %"
        }

        fragment.context?.let { WeatherDesc.setWeatherDescDifferentLanguage(it, view, onehour.weahterDesc) }

        // The "-" placeholder is shown without a percent sign.
        if (onehour.humidity == "-") {
            view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = onehour.humidity
        } else {
            view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = onehour.humidity + " %"
        }
        // The formatted speed is kept on the fragment. Only the non-kilometre branch below uses
        // it.
        fragment.formattedWindSpeed = WindSpeedFormat.setWindSpeedFormat(onehour.windSpeed)

        // In kilometre mode, visibility and wind speed are shown unconverted, with the km and km/h
        // suffixes added.
        if (fragment.settingPref!!.kmChecked) {
            if (onehour.visibility == "-") {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = onehour.visibility
            } else {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = (onehour.visibility + " " + fragment.context?.resources?.getString(R.string.km))
            }
            view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text = (onehour.windSpeed + " " + fragment.context?.resources?.getString(R.string.km_hour))
            view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                (onehour.windSpeed + " " + fragment.context?.resources?.getString(R.string.km_hour))

        } else {
            if (onehour.visibility == "-") {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = onehour.visibility
            } else {
                // The converted visibility is computed even when the value is "0", but in that
                // case the raw "0" is shown instead.
                val formattedVisibility =
                    WindSpeedFormat.setVisibilityFormat(onehour.visibility)
                if (onehour.visibility == "0") {
                    view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        onehour.visibility + " " + fragment.context?.resources?.getString(
                            R.string.ml
                        ).toString()
                } else {
                    view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        formattedVisibility + " " + fragment.context?.resources?.getString(
                            R.string.ml
                        ).toString()
                }

            }
            view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                fragment.formattedWindSpeed + " " + fragment.context?.resources?.getString(R.string.ml_h)
            view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                fragment.formattedWindSpeed + " " + fragment.context?.resources?.getString(R.string.ml_h)
        }
        // With more than sixteen hours, indexes 0..15 go to the adapter. The filter lambda also
        // adds each kept item to `oneHoursList`. Because the list is cleared at the start of each
        // pass, it holds exactly those sixteen items after the loop.
        if (onehour.hourData?.hourForecast?.hourTabular?.hourListTime?.let { it.size>16 }!!){
            for (i in 0..16) {
                // the 16 hours that go to the adapter are kept for onResume
                fragment.oneHoursList.clear()
                fragment.oneHourAdapter?.addCityOneHour(onehour.hourData?.hourForecast?.hourTabular?.hourListTime!!
                    .filterIndexed { index, model ->
                        if (index in 0..15) fragment.oneHoursList.add(
                            model
                        )
                        index in 0..15
                    })
            }
        }else{
            // Sixteen or fewer hours are passed whole, and `oneHoursList` is left untouched in
            // this branch.
            fragment.oneHourAdapter?.addCityOneHour(onehour.hourData?.hourForecast?.hourTabular?.hourListTime!!)
        }
        // Signals that the request has finished while the two image loads may still be pending.
        fragment.requestListener?.endRequest()
        Log.e("DRAGED", "2")
    }
}
