/*
 * Fills the detail page's views from the fragment's stored listData when there is no connection,
 * taking every input from the fragment's fields and nothing from the network except the two Glide
 * image loads. Each value is formatted according to the unit flags in settingPref, and "-" and "0"
 * are shown without unit conversion. The hourly and weekly adapters are then fed trimmed lists,
 * and the same fragment state is passed to CMotion.refreshCities. The loading overlay is hidden
 * only after all of these steps. listData, settingPref and context are force-unwrapped along the
 * way, so a null in any of them throws a NullPointerException.
 */
package com.telrira.weatherapp.view.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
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
 * Without internet, fills the current-location page from the stored listData. It touches views,
 * so it has to run on the main thread.
 */
internal class CurrentCityOfflineRunnable(
    private val fragment: DetailFragment,
    private val view: View
) : Runnable {
    override fun run() {
        // Safe calls skip these two steps when errorHandling or pref is null; the stored flag is
        // set to true before any view is touched.
        fragment.errorHandling?.noInternet()
        fragment.pref?.saveChangedLocationNoInternet(true)
        // When get12Checked is true, the text from OneHourFormat.timeForSun gets a fixed suffix: "
        // PM" for sunset and " AM" for sunrise. When it is false, the formatted time is shown
        // without a suffix.
        if (fragment.settingPref!!.get12Checked()) {
            if (view != null) {
                val textScrollSunset = view.findViewById<AppCompatTextView>(R.id.scroll_sunset)
                if (textScrollSunset != null) {
                    textScrollSunset.text = OneHourFormat.timeForSun(
                        fragment.listData!!.sunSet!!,
                        fragment.context!!
                    ) + " PM"
                }
            }
            if (view != null) {
                val textScrollSunrise = view.findViewById<AppCompatTextView>(R.id.scroll_sunrize)
                if (textScrollSunrise != null) {
                    textScrollSunrise.text = OneHourFormat.timeForSun(
                        fragment.listData!!.sunRise!!,
                        fragment.context!!
                    ) + " AM"
                }
            }
        } else {
            view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text =
                OneHourFormat.timeForSun(fragment.listData!!.sunRise!!, fragment.context!!)

            view.findViewById<AppCompatTextView>(R.id.scroll_sunset).text =
                OneHourFormat.timeForSun(fragment.listData!!.sunSet!!, fragment.context!!)

        }
        // precipitation is stored as a fraction string, so "0.35" becomes 35.0, which the Int cast
        // truncates to 35 and shows as "35 %". The parse runs before the "0" check below.
        val percent = (fragment.listData!!.precipitation!!.toDouble() * 100).toInt()
        // An exact "0" is shown as "0 %", taken straight from the stored string rather than from
        // percent.
        if (fragment.listData!!.precipitation == "0") {
            view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
                fragment.listData?.precipitation +" %"
            view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                fragment.listData?.precipitation + " %"
        } else {
            view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = "$percent %"
            view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                "$percent %"
        }

        // A "-" placeholder is shown bare so no unit is attached to a missing value.
        if (fragment.listData?.humidity.equals("-")) {
            view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text =
                fragment.listData?.humidity
        } else {
            view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text =
                fragment.listData?.humidity + " %"

        }
        val windSpeed = WindSpeedFormat.setWindSpeedFormat(fragment.listData!!.windSpeed!!)
        // The converted text is computed before the unit flag is checked, so it is produced even
        // when Celsius is selected.
        val celText = WeatherTmpFormat.celsiusToFarenheit(fragment.listData!!.cCell!!)
        // With cChecked, cCell is shown as stored; otherwise both temperature views show the value
        // from WeatherTmpFormat.celsiusToFarenheit.
        if (fragment.settingPref!!.cChecked) {
            view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text =
                fragment.listData?.cCell
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text =
                fragment.listData?.cCell
        } else {
            view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = celText
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = celText
        }


        // With kmChecked, visibility and wind speed are shown as stored with the km and km_hour
        // strings; otherwise they go through WindSpeedFormat and get the ml and ml_h strings.
        if (fragment.settingPref!!.kmChecked) {
            if (fragment.listData?.visibile.equals("-")) {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                    fragment.listData?.visibile
            } else {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                    fragment.listData?.visibile + " " + fragment.context?.resources?.getString(
                        R.string.km
                    )
            }
            view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                fragment.listData?.windSpeed + " " + fragment.context?.resources?.getString(
                    R.string.km_hour
                )
            view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                fragment.listData?.windSpeed + " " + fragment.context?.resources?.getString(
                    R.string.km_hour
                )
        } else {
            if (fragment.listData?.visibile.equals("-")) {
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                    fragment.listData?.visibile
            } else {
                // "0" gets the mile unit appended without passing through setVisibilityFormat; any
                // other value is converted first.
                if (fragment.listData?.visibile.equals("0")) {
                    view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        fragment.listData?.visibile + " " + fragment.context?.resources?.getString(
                            R.string.ml
                        )
                } else {
                    val visibleData = WindSpeedFormat.setVisibilityFormat(fragment.listData!!.visibile!!)
                    view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        "$visibleData " + fragment.context?.resources?.getString(R.string.ml)
                }
            }
            view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                "$windSpeed " + fragment.context?.resources?.getString(R.string.ml_h)
            view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                "$windSpeed " + fragment.context?.resources?.getString(R.string.ml_h)

        }

        view.findViewById<AppCompatTextView>(R.id.current_city_name).text =
            fragment.listData?.cName
        view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text =
            fragment.listData?.cName
        // The description lookup needs a context, so it is skipped when context is null.
        if (fragment.context != null) {
            WeatherDesc.setWeatherDescDifferentLanguage(
                fragment.context!!,
                view,
                fragment.listData!!.weatherName!!
            )
        }
        // Sets the scrolled background image from weatherName and imageName.
        BackgroundImages.setScrolledBackgrounds(
            fragment.context!!,
            fragment.listData!!.weatherName!!,
            fragment.listData!!.imageName!!,
            view.findViewById<AppCompatImageView>(R.id.background_id)
        )
        // The gradient is taken from context?.getDrawable, so a null context leaves the background
        // null.
        view.findViewById<FrameLayout>(R.id.frame).background =
            fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
        // The large icon URL is firstBigUrl + imageName + secondBigUrl. The bitmap is set only
        // when Glide delivers it, which can be after run() has returned.
        Glide.with(fragment.context!!).asBitmap().load(
            fragment.firstBigUrl + fragment.listData?.imageName + fragment.secondBigUrl
        ).into(object : CustomTarget<Bitmap>() {
            // Nothing is done when the load is cleared, so the image view keeps the last bitmap it
            // was given.
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                view.findViewById<AppCompatImageView>(R.id.current_city_image)
                    .setImageBitmap(resource)
            }
        })

        // The toolbar icon uses the small URL pair, firstSmallUrl + imageName + secondUrl, and is
        // loaded the same way as the large icon.
        Glide.with(fragment.context!!).asBitmap().load(
            fragment.firstSmallUrl + fragment.listData?.imageName + fragment.secondUrl
        ).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                view.findViewById<AppCompatImageView>(R.id.tool_bar_image)
                    .setImageBitmap(resource)
            }
        })
        // The current-location marker is only ever made visible here, never hidden, so its
        // visibility for other entries depends on the layout default.
        if (fragment.listData!!.current) {
            view.findViewById<AppCompatImageView>(R.id.current_location_image)
                .visibility = View.VISIBLE
        }
        if (fragment.listData?.model != null) {
            // With more than 16 hourly entries, only indices 0 to 15 are passed to the adapter.
            // With 16 or fewer, the whole list is passed as it is.
            if (fragment.listData?.model?.size!! > 16) {
                for (i in 0..16) {
                    if (fragment.oneHourAdapter != null) {
                        fragment.oneHourAdapter!!.addCityOneHour(fragment.listData?.model!!
                            .filterIndexed { index, _ -> index in 0..15 })
                    }
                }
            } else {
                if (fragment.oneHourAdapter != null) {
                    fragment.oneHourAdapter!!.addCityOneHour(fragment.listData?.model!!)
                }
            }
        }
        if (fragment.listData?.weekModel != null) {
            // With more than 7 daily entries, only indices 0 to 6 are passed. With 7 or fewer, the
            // list is passed unchanged.
            if (fragment.listData?.weekModel?.size!! > 7) {
                for (i in 0..7) {
                    if (fragment.weekDayAdapter != null) {
                        fragment.weekDayAdapter!!.addWeekDays(fragment.listData?.weekModel!!
                            .filterIndexed { index, _ -> index in 0..6 })
                    }
                }
            } else {
                if (fragment.weekDayAdapter != null) {
                    fragment.weekDayAdapter!!.addWeekDays(fragment.listData?.weekModel!!)
                }
            }
        }
        // Every dependency is force-unwrapped here, so a null dao, location client, adapter,
        // viewModel, activity or preference object throws before the refresh starts.
        CMotion.refreshCities(
            fragment.dao!!, fragment.fusedLocationProviderClient!!,
            fragment.oneHourAdapter!!,
            fragment.context!!,
            fragment,
            view,
            fragment.listData!!,
            fragment.viewModel!!,
            fragment.weekDayAdapter!!,
            fragment.firstSmallUrl,
            fragment.firstBigUrl,
            fragment.secondBigUrl,
            fragment.secondUrl,
            fragment.settingPref!!,
            fragment.errorHandling!!,
            fragment.pref!!,
            fragment.activity!!
        )
        // The progress bar and its backing view are hidden last, so the page stays covered until
        // every synchronous step above has run; a throw earlier leaves them showing.
        view.findViewById<ProgressBar>(R.id.progress_detail).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.back_progress).visibility = View.GONE

    }
}
