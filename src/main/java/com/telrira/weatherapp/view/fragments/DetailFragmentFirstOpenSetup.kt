/*
 * Fills the detail screen on first open from one CityForSixHour and one CityOneHour. invoke fills
 * the week-day adapter first, then writes the current conditions. That second step resets a
 * first-open flag, notifies the permission listener and sets backgrounds. It also starts two Glide
 * bitmap loads whose targets receive this instance, and writes texts in units chosen by the
 * fragment's settingPref flags. The fragment's context, settingPref and forecast lists are
 * required non-null at their !! reads, and the call suspends for one second before returning.
 */
package com.telrira.weatherapp.view.fragments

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

import kotlinx.coroutines.delay

/**
 * Fills the detail screen on first app open from the current location's sixHour and oneHour
 * data, reading settings and adapters from the fragment.
 */
class DetailFragmentFirstOpenSetup(
    internal val fragment: DetailFragment,
    internal val view: View,
    private val oneHour: CityOneHour,
    private val sixHour: CityForSixHour
) {

    /**
     * Runs the daily list before the one-hour view; it must be called from a coroutine because
     * setOneHourWeather ends with delay.
     */
    suspend fun invoke() {
        setDailyWeather()
        setOneHourWeather()
    }

    private fun setDailyWeather(){
        //Loop for only week of weather
        val sixHours = sixHour.data
        // With more than seven daily entries, each list handed to the adapter keeps only indices 0
        // through 6, so ten entries become seven; forecastDaily must be non-null here.
        if(sixHours?.forecastDaily!!.size > 7){
            for(i in 0..7){
                fragment.weekDayAdapter?.addWeekDays(
                    sixHour.data?.forecastDaily!!.filterIndexed { index, dataDaily ->
                        index in 0..6
                    }
                )
            }

        }else{
            // Seven or fewer daily entries are passed to the adapter whole.
            fragment.weekDayAdapter?.addWeekDays(sixHour.data?.forecastDaily!!)
        }
    }

    private suspend fun setOneHourWeather(){
        // Safe calls skip the flag reset and the permission notice when settingPref or
        // permissionListener is null.
        fragment.settingPref?.noInternetFirstOpened(false)
        fragment.permissionListener?.sendInfoToViewPagerAboutPermission()

        fragment.context?.let {
            BackgroundImages.setDayImages(
                it,
                oneHour,
                view.findViewById(R.id.background_id))
        }
        view.findViewById<FrameLayout>(R.id.frame).background =
            fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)




        // The image URL is the fragment's prefix, the image name and a suffix joined directly;
        // each load delivers its bitmap asynchronously to its target, which receives this object.
        Glide.with(fragment.context!!)
            .asBitmap()
            .load(fragment.firstBigUrl + oneHour.oneImageName + fragment.secondBigUrl)
            .into(BigBitmapTarget(this))

        Glide.with(fragment.context!!)
            .asBitmap()
            .load(fragment.firstSmallUrl + oneHour.oneImageName + fragment.secondUrl)
            .into(SmallBitmapTarget(this))



        view.findViewById<AppCompatTextView>(R.id.current_city_name).text =
            fragment.currentCityName

        fragment.context?.let{
            WeatherDesc.setWeatherDescDifferentLanguage(
                it,
                view, oneHour.weahterDesc
            )
        }
        view.findViewById<AppCompatImageView>(R.id.current_location_image).visibility =
            View.VISIBLE
        view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text = sixHour.cityName
        // The Fahrenheit text is computed up front from oneHour.tmp and used only when fChecked is
        // true.
        val farenheit = WeatherTmpFormat.celsiusToFarenheit(oneHour.tmp)


        if(fragment.settingPref!!.fChecked){
            view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = farenheit
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = farenheit
        }else{
            // When Fahrenheit is not selected, Celsius is saved as checked and the raw tmp value
            // is shown.
            fragment.settingPref!!.saveCChecked(true)
            view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = oneHour.tmp
            view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = oneHour.tmp
        }

        fragment.context?.let{
            // In 12-hour mode, sunset gets a PM suffix and sunrise an AM suffix; in 24-hour mode
            // the formatted times are shown as they are.
            if(fragment.settingPref!!.get12Checked()){

                view.findViewById<AppCompatTextView>(R.id.scroll_sunset)?.text = OneHourFormat.timeForSun(
                    oneHour.sunSet,
                    it
                ) + " PM"
                view.findViewById<AppCompatTextView>(R.id.scroll_sunrize)?.text = OneHourFormat.timeForSun(
                    oneHour.sunRise,
                    it
                ) + " AM"

            }else{
                view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text = OneHourFormat.timeForSun(
                    oneHour.sunRise,
                    it
                )
                view.findViewById<AppCompatTextView>(R.id.scroll_sunset).text = OneHourFormat.timeForSun(
                    oneHour.sunSet,
                    it
                )
            }
        }

        // A "-" placeholder is shown without a unit; any other value gets a percent sign, so "60"
        // shows as "60 %".
        if(oneHour.humidity == "-"){
            view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = oneHour.humidity
        }else{
            view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = oneHour.humidity + " " + "%"
        }
        // When mlChecked is false, kilometre units are used and kilometres are saved as checked.
        // Otherwise visibility and wind speed pass through WindSpeedFormat and get mile labels.
        if(!fragment.settingPref!!.mlChecked){
            if(oneHour.visibility == "-"){
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = oneHour.visibility
            }else{
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = oneHour.visibility + " " + fragment.context?.resources?.getString(
                    R.string.km)
            }
            fragment.settingPref?.saveKmChecked(true)
            view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text = oneHour.windSpeed + " " + fragment.context?.resources?.getString(
                R.string.km_hour)
            view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text = oneHour.windSpeed + " " + fragment.context?.resources?.getString(
                R.string.km_hour)
        }else{
            if(oneHour.visibility == "-"){
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = oneHour.visibility
            }else{
                val ml: String = WindSpeedFormat.setVisibilityFormat(oneHour.visibility)
                view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = ml + " " + fragment.context?.resources?.getString(
                    R.string.ml)
            }
            view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text = WindSpeedFormat.setWindSpeedFormat(oneHour.windSpeed) + " " + fragment.context?.resources?.getString(
                R.string.ml_h)
            view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text = WindSpeedFormat.setWindSpeedFormat(oneHour.windSpeed) + " " + fragment.context?.resources?.getString(
                R.string.ml_h)
        }

        // The precipitation fraction is scaled to a whole percent, so "0.35" becomes 35. An exact
        // "0" string is shown as it is.
        val precipitationPercent = (oneHour.precipitation.toDouble() * 100).toInt()
        if(oneHour.precipitation == "0"){
            view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = oneHour.precipitation + " " + "%"
            view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text = oneHour.precipitation + " " + "%"
        }else{
            view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = precipitationPercent.toString() + " " + "%"
            view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text = precipitationPercent.toString() + " " + "%"
        }
        //Loop for only 16 hours of weather
        if(oneHour.hourData?.hourForecast?.hourTabular?.hourListTime!!.size > 16){
            for(i in 0..16){
                // Each call hands the adapter only indices 0 through 15, so 24 hourly entries
                // become 16; hourListTime must be non-null.
                fragment.oneHourAdapter?.addCityOneHour(
                    oneHour.hourData?.hourForecast?.hourTabular?.hourListTime!!
                        .filterIndexed { index, hourListTime ->
                            index in 0..15
                        }
                )
            }
        }else{
            // Sixteen or fewer hourly entries are passed to the adapter whole.
            fragment.oneHourAdapter?.addCityOneHour(
                oneHour.hourData?.hourForecast?.hourTabular?.hourListTime!!
            )
        }

        // Holds the calling coroutine for 1000 ms after all views and adapters are filled.
        delay(1000)
    }

}
