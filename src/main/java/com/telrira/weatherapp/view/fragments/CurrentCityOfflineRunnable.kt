package com.telrira.weatherapp.view.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.helper.setdesc.WeatherDesc
import com.telrira.weatherapp.setdata.refresh.CMotion
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.format.WindSpeedFormat
import com.telrira.weatherapp.utils.images.BackgroundImages

/**
 * Runnable that fills the detail screen from the stored listData after a save, reaching the
 * fragment state and its view through the outer chain. It touches views, so it has to run on the
 * main thread.
 */
internal class CurrentCityOfflineRunnable(private val outer: DataIsSavedSixHourHolder) :
    Runnable {
    override fun run() {
        // The offline state is reported and its preference flag stored before any cached values
        // are drawn.
        outer.outer.outer.outer.errorHandling?.noInternet()
        outer.outer.outer.outer.pref?.saveChangedLocationNoInternet(true)
        if (outer.outer.outer.outer.settingPref!!.get12Checked()) {
            if (outer.outer.outer.view != null) {
                val textScrollSunset = outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_sunset)
                if (textScrollSunset != null) {
                    textScrollSunset.text = OneHourFormat.timeForSun(
                        outer.outer.outer.outer.listData!!.sunSet!!,
                        outer.outer.outer.outer.context!!
                    ) + " PM"
                }
            }
            if (outer.outer.outer.view != null) {
                val textScrollSunrise = outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_sunrize)
                if (textScrollSunrise != null) {
                    textScrollSunrise.text = OneHourFormat.timeForSun(
                        outer.outer.outer.outer.listData!!.sunRise!!,
                        outer.outer.outer.outer.context!!
                    ) + " AM"
                }
            }
        } else {
            // In 24-hour mode the times are shown as timeForSun returns them, with no suffix.
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text =
                OneHourFormat.timeForSun(outer.outer.outer.outer.listData!!.sunRise!!, outer.outer.outer.outer.context!!)

            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_sunset).text =
                OneHourFormat.timeForSun(outer.outer.outer.outer.listData!!.sunSet!!, outer.outer.outer.outer.context!!)

        }
        val percent = (outer.outer.outer.outer.listData!!.precipitation!!.toDouble() * 100).toInt()
        // Only the exact string "0" is shown as is. "0.0" takes the other branch and also shows "0
        // %".
        if (outer.outer.outer.outer.listData!!.precipitation == "0") {
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
                outer.outer.outer.outer.listData?.precipitation +" %"
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                outer.outer.outer.outer.listData?.precipitation + " %"
        } else {
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = "$percent %"
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                "$percent %"
        }

        // "-" marks missing humidity and is shown without a unit.
        if (outer.outer.outer.outer.listData?.humidity.equals("-")) {
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text =
                outer.outer.outer.outer.listData?.humidity
        } else {
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text =
                outer.outer.outer.outer.listData?.humidity + " %"

        }
        // Both conversions run before the unit checks, so windSpeed and cCell must be non-null
        // even when the converted text is not used.
        val windSpeed = WindSpeedFormat.setWindSpeedFormat(outer.outer.outer.outer.listData!!.windSpeed!!)
        val celText = WeatherTmpFormat.celsiusToFarenheit(outer.outer.outer.outer.listData!!.cCell!!)
        // In Celsius mode the stored cCell is shown unchanged. Otherwise the converted value goes
        // to both the city label and the toolbar.
        if (outer.outer.outer.outer.settingPref!!.cChecked) {
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text =
                outer.outer.outer.outer.listData?.cCell
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text =
                outer.outer.outer.outer.listData?.cCell
        } else {
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = celText
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = celText
        }


        // In km mode, visibility and wind speed are shown as stored with metric units. In the
        // other mode both are converted first.
        if (outer.outer.outer.outer.settingPref!!.kmChecked) {
            if (outer.outer.outer.outer.listData?.visibile.equals("-")) {
                outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                    outer.outer.outer.outer.listData?.visibile
            } else {
                outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                    outer.outer.outer.outer.listData?.visibile + " " + outer.outer.outer.outer.context?.resources?.getString(
                        R.string.km
                    )
            }
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                outer.outer.outer.outer.listData?.windSpeed + " " + outer.outer.outer.outer.context?.resources?.getString(
                    R.string.km_hour
                )
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                outer.outer.outer.outer.listData?.windSpeed + " " + outer.outer.outer.outer.context?.resources?.getString(
                    R.string.km_hour
                )
        } else {
            // "-" (missing) and "0" skip setVisibilityFormat and are shown as stored.
            if (outer.outer.outer.outer.listData?.visibile.equals("-")) {
                outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                    outer.outer.outer.outer.listData?.visibile
            } else {
                if (outer.outer.outer.outer.listData?.visibile.equals("0")) {
                    outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        outer.outer.outer.outer.listData?.visibile + " " + outer.outer.outer.outer.context?.resources?.getString(
                            R.string.ml
                        )
                } else {
                    val visibleData = WindSpeedFormat.setVisibilityFormat(outer.outer.outer.outer.listData!!.visibile!!)
                    outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        "$visibleData " + outer.outer.outer.outer.context?.resources?.getString(R.string.ml)
                }
            }
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                "$windSpeed " + outer.outer.outer.outer.context?.resources?.getString(R.string.ml_h)
            outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                "$windSpeed " + outer.outer.outer.outer.context?.resources?.getString(R.string.ml_h)

        }

        outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.current_city_name).text =
            outer.outer.outer.outer.listData?.cName
        outer.outer.outer.view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text =
            outer.outer.outer.outer.listData?.cName
        if (outer.outer.outer.outer.context != null) {
            WeatherDesc.setWeatherDescDifferentLanguage(
                outer.outer.outer.outer.context!!,
                outer.outer.outer.view,
                outer.outer.outer.outer.listData!!.weatherName!!
            )
        }
        // Assumes context, weatherName and imageName are all non-null. Any null throws a
        // NullPointerException here.
        BackgroundImages.setScrolledBackgrounds(
            outer.outer.outer.outer.context!!,
            outer.outer.outer.outer.listData!!.weatherName!!,
            outer.outer.outer.outer.listData!!.imageName!!,
            outer.outer.outer.view.findViewById<AppCompatImageView>(R.id.background_id)
        )
        outer.outer.outer.view.findViewById<FrameLayout>(R.id.frame).background =
            outer.outer.outer.outer.context?.getDrawable(R.drawable.detail_city_bg_gradient)
        // The large image URL is firstBigUrl + imageName + secondBigUrl. The bitmap goes into
        // current_city_image when it is ready.
        Glide.with(outer.outer.outer.outer.context!!).asBitmap().load(
            outer.outer.outer.outer.firstBigUrl + outer.outer.outer.outer.listData?.imageName + outer.outer.outer.outer.secondBigUrl
        ).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                outer.outer.outer.view.findViewById<AppCompatImageView>(R.id.current_city_image)
                    .setImageBitmap(resource)
            }
        })

        // The small image uses firstSmallUrl and secondUrl and fills the toolbar image.
        Glide.with(outer.outer.outer.outer.context!!).asBitmap().load(
            outer.outer.outer.outer.firstSmallUrl + outer.outer.outer.outer.listData?.imageName + outer.outer.outer.outer.secondUrl
        ).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                outer.outer.outer.view.findViewById<AppCompatImageView>(R.id.tool_bar_image)
                    .setImageBitmap(resource)
            }
        })
        // This branch only ever makes the marker visible. Nothing here hides it for a non-current
        // city.
        if (outer.outer.outer.outer.listData!!.current) {
            outer.outer.outer.view.findViewById<AppCompatImageView>(R.id.current_location_image)
                .visibility = View.VISIBLE
        }
        // If the hourly list is null, the adapter is left untouched.
        if (outer.outer.outer.outer.listData?.model != null) {
            if (outer.outer.outer.outer.listData?.model?.size!! > 16) {
                for (i in 0..16) {
                    if (outer.outer.outer.outer.oneHourAdapter != null) {
                        // Only entries at indices 0 to 15 are passed, which is 16 hourly items.
                        outer.outer.outer.outer.oneHourAdapter!!.addCityOneHour(outer.outer.outer.outer.listData?.model!!
                            .filterIndexed { index, _ -> index in 0..15 })
                    }
                }
            } else {
                if (outer.outer.outer.outer.oneHourAdapter != null) {
                    outer.outer.outer.outer.oneHourAdapter!!.addCityOneHour(outer.outer.outer.outer.listData?.model!!)
                }
            }
        }
        // If the weekly list is null, the week adapter is left untouched.
        if (outer.outer.outer.outer.listData?.weekModel != null) {
            if (outer.outer.outer.outer.listData?.weekModel?.size!! > 7) {
                for (i in 0..7) {
                    if (outer.outer.outer.outer.weekDayAdapter != null) {
                        // Only entries at indices 0 to 6 are passed, which is seven days.
                        outer.outer.outer.outer.weekDayAdapter!!.addWeekDays(outer.outer.outer.outer.listData?.weekModel!!
                            .filterIndexed { index, _ -> index in 0..6 })
                    }
                }
            } else {
                if (outer.outer.outer.outer.weekDayAdapter != null) {
                    outer.outer.outer.outer.weekDayAdapter!!.addWeekDays(outer.outer.outer.outer.listData?.weekModel!!)
                }
            }
        }
        // Every dependency is forced non-null. A null DAO, adapter, activity or preference throws
        // here, before the progress views are hidden.
        CMotion.refreshCities(
            outer.outer.outer.outer.dao!!, outer.outer.outer.outer.fusedLocationProviderClient!!,
            outer.outer.outer.outer.oneHourAdapter!!,
            outer.outer.outer.outer.context!!,
            outer.outer.outer.outer as LifecycleOwner,
            outer.outer.outer.view,
            outer.outer.outer.outer.listData!!,
            outer.outer.outer.outer.viewModel!!,
            outer.outer.outer.outer.weekDayAdapter!!,
            outer.outer.outer.outer.firstSmallUrl,
            outer.outer.outer.outer.firstBigUrl,
            outer.outer.outer.outer.secondBigUrl,
            outer.outer.outer.outer.secondUrl,
            outer.outer.outer.outer.settingPref!!,
            outer.outer.outer.outer.errorHandling!!,
            outer.outer.outer.outer.pref!!,
            outer.outer.outer.outer.activity!!
        )
        // The progress indicators are cleared last, only after all fields are bound and
        // refreshCities has returned.
        outer.outer.outer.view.findViewById<ProgressBar>(R.id.progress_detail).visibility = View.INVISIBLE
        outer.outer.outer.view.findViewById<View>(R.id.back_progress).visibility = View.GONE

    }
}
