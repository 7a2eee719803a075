/*
 * Fills a city detail page from the city record already held by its fragment, one second after the
 * runnable is run. The runnable reads everything from the fragment that HourErrorHandler exposes
 * (the record, settings, adapters, image URL parts) and writes into the view it exposes. Settings
 * flags choose between 12- and 24-hour sun times, Celsius or converted temperature, and km or mile
 * units. It then passes all the fragment's collaborators to CMotion.refreshCities and hides the
 * progress views last. Many values are read with !!, so they must be set before the delay ends or
 * the block throws.
 */
package com.telrira.weatherapp.view.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.helper.setdesc.WeatherDesc
import com.telrira.weatherapp.setdata.refresh.CMotion
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.format.WindSpeedFormat
import com.telrira.weatherapp.utils.images.BackgroundImages
import com.squareup.picasso.Picasso

/**
 * Holds only the HourErrorHandler, which supplies both the fragment whose state is read and the
 * root view whose children are written.
 */
internal class SavedCityOfflineRunnable(private val observer: HourErrorHandler) : Runnable {
    /**
     * The delay runs on the page's main-thread handler, which drops it when the page leaves.
     */
    override fun run() {
        // Without a connection, show the stored city data after a short delay
        observer.fragment.handler.postDelayed({
            // The fragment is read inside the posted block, so its state is taken when the delay
            // ends, not when run() is called.
            val fragment = observer.fragment
            fragment.errorHandling?.noInternet()
            fragment.pref?.saverefreshNoIntenet(false)
            // In 12-hour mode the suffix is fixed by the field: sunset always gets PM and sunrise
            // always gets AM.
            if(fragment.settingPref!!.get12Checked()){
                observer.view.findViewById<AppCompatTextView>(R.id.scroll_sunset)
                    ?.text = "${OneHourFormat.timeForSun(fragment.listData!!.sunSet!!, fragment.context!!)} PM"
                observer.view.findViewById<AppCompatTextView>(R.id.scroll_sunrize)
                    ?.text = "${OneHourFormat.timeForSun(fragment.listData!!.sunRise!!, fragment.context!!)} AM"
            }else{
                observer.view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text =
                    OneHourFormat.timeForSun(fragment.listData!!.sunRise!!, fragment.context!!)

                observer.view.findViewById<AppCompatTextView>(R.id.scroll_sunset).text =
                    OneHourFormat.timeForSun(fragment.listData!!.sunSet!!, fragment.context!!)
            }
            // A "-" humidity is shown bare, with no percent sign; any other value gets " %".
            if (fragment.listData!!.humidity.equals("-")) {
                observer.view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text =
                    fragment.listData!!.humidity
            } else {
                observer.view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text =
                    "${fragment.listData!!.humidity} %"
            }
            val percent = (fragment.listData?.precipitation?.toDouble()!! * 100).toInt()
            // An exact "0" string is shown unchanged, as "0 %". Any other value, including "0.0",
            // shows the scaled percent.
            if (fragment.listData!!.precipitation!! == "0") {
                observer.view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
                    "${fragment.listData?.precipitation} %"
                observer.view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                    "${fragment.listData?.precipitation} %"
            } else {
                observer.view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text =
                    "$percent %"
                observer.view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text =
                    "$percent %"
            }
            // The converted wind speed and temperature are computed before the unit checks, so
            // windSpeed and cCell must be non-null even when the raw values are the ones shown.
            val windSpeed = fragment.listData!!.windSpeed!!
            val speed = WindSpeedFormat.setWindSpeedFormat(windSpeed)
            val fahrenheit = WeatherTmpFormat.celsiusToFarenheit(fragment.listData!!.cCell!!)
            // When cChecked is set, the stored cCell text is shown unchanged. Otherwise it is
            // passed through WeatherTmpFormat.celsiusToFarenheit.
            if (fragment.settingPref!!.cChecked) {
                observer.view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text =
                    fragment.listData?.cCell
                observer.view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text =
                    fragment.listData?.cCell

            } else {
                observer.view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text =
                    fahrenheit
                observer.view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = fahrenheit
            }
            // In km mode the stored visibility and wind speed are shown unchanged, with km and
            // km/h unit strings added.
            if (fragment.settingPref!!.kmChecked) {
                if (fragment.listData!!.visibile.equals("-")) {
                    observer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        fragment.listData?.visibile
                } else {
                    observer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        "${fragment.listData?.visibile} ${fragment.context?.resources?.getString(R.string.km)}"
                }
                observer.view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                    "${fragment.listData?.windSpeed} ${fragment.context?.resources?.getString(R.string.km_hour)}"
                observer.view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                    "${fragment.listData?.windSpeed} ${fragment.context?.resources?.getString(R.string.km_hour)}"
            } else {
                if (fragment.listData!!.visibile.equals("-")) {
                    observer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                        fragment.listData?.visibile
                } else {
                    // In mile mode, a "0" visibility skips conversion. Other values go through
                    // WindSpeedFormat.setVisibilityFormat before the mile unit is added.
                    if (fragment.listData?.visibile.equals("0")) {
                        observer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                            "${fragment.listData?.visibile} ${fragment.context?.resources?.getString(R.string.ml)}"
                    } else {
                        val visibilty = fragment.listData!!.visibile!!
                        val visibilityValue = WindSpeedFormat.setVisibilityFormat(visibilty)
                        observer.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text =
                            "$visibilityValue ${fragment.context?.resources?.getString(R.string.ml)}"
                    }
                }
                // Mile mode shows the speed converted earlier by
                // WindSpeedFormat.setWindSpeedFormat.
                observer.view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text =
                    "$speed ${fragment.context?.resources?.getString(R.string.ml_h)}"
                observer.view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text =
                    "$speed ${fragment.context?.resources?.getString(R.string.ml_h)}"
            }
            // The city name fills both the page header and the toolbar.
            observer.view.findViewById<AppCompatTextView>(R.id.current_city_name).text =
                fragment.listData?.cName
            observer.view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text =
                fragment.listData?.cName
            fragment.context?.let { WeatherDesc.setWeatherDescDifferentLanguage(it, observer.view,fragment.listData!!.weatherName!!) }
            // A null context, weather name or image name throws here, unlike the context?.let
            // guard on the line above.
            BackgroundImages.setScrolledBackgrounds(fragment.context!!, fragment.listData?.weatherName!!, fragment.listData!!.imageName!!, observer.view.findViewById<AppCompatImageView>(R.id.background_id))
            observer.view.findViewById<FrameLayout>(R.id.frame).background =
                fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
            // Each image URL is the prefix, then imageName, then the suffix. The large icon and
            // the toolbar icon use different prefix and suffix pairs.
            Picasso.with(fragment.context)
                .load("${fragment.firstBigUrl}${fragment.listData?.imageName}${fragment.secondBigUrl}")
                .into(observer.view.findViewById<AppCompatImageView>(R.id.current_city_image))
            Picasso.with(fragment.context)
                .load("${fragment.firstSmallUrl}${fragment.listData?.imageName}${fragment.secondUrl}")
                .into(observer.view.findViewById<AppCompatImageView>(R.id.tool_bar_image))
            // The location marker is only made visible here and is never hidden, so a non-current
            // city leaves it as the layout set it.
            if (fragment.listData!!.current) {
                observer.view.findViewById<AppCompatImageView>(R.id.current_location_image)
                    .visibility = View.VISIBLE
            }
            if (fragment.listData?.model != null) {
                // A list of more than 16 entries is cut to indices 0 through 15 before it reaches
                // the adapter, so 24 hourly entries become 16. Shorter lists go in whole.
                if (fragment.listData?.model?.size!! > 16) {
                    for (i in 0..16) {
                        fragment.oneHourAdapter?.addCityOneHour(fragment.listData?.model!!.filterIndexed { index, _ -> index <= 15 })
                    }
                } else fragment.oneHourAdapter?.addCityOneHour(fragment.listData?.model!!)
            }
            if (fragment.listData?.weekModel != null) {
                // The week list follows the same rule with a limit of 7: indices 0 through 6 are
                // kept, so 10 days become 7.
                if (fragment.listData?.weekModel?.size!! > 7) {
                    for (i in 0..7) {
                        fragment.weekDayAdapter?.addWeekDays(fragment.listData?.weekModel!!.filterIndexed { index, _ -> index <= 6 })
                    }
                } else fragment.weekDayAdapter?.addWeekDays(fragment.listData?.weekModel!!)
            }
            // Every collaborator is forced non-null here, so the fragment must have its DAO,
            // location client, adapters, view model, preferences, error handler and activity set
            // by the time the delay ends.
            CMotion.refreshCities(
                fragment.dao!!,
                fragment.fusedLocationProviderClient!!,
                fragment.oneHourAdapter!!,
                fragment.context!!,
                fragment,
                observer.view,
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
            // The progress indicators are hidden only after all fields are filled and the refresh
            // has been started. An exception earlier in the block leaves them showing.
            observer.view.findViewById<ProgressBar>(R.id.progress_detail).visibility =View.INVISIBLE
            observer.view.findViewById<View>(R.id.back_progress).visibility = View.GONE
        }, 1000)
    }
}
