package com.telrira.weatherapp.view.fragments

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.telrira.weatherapp.R
import com.telrira.weatherapp.helper.setdesc.WeatherDesc
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.format.WindSpeedFormat
import com.telrira.weatherapp.utils.images.BackgroundImages

import kotlinx.coroutines.delay

/**
 * Fills the detail screen on first app open from owner.sixHour and owner.parent.oneHour. It
 * reaches views, settings and adapters through the owner's parent chain.
 */
class DetailFragmentFirstOpenSetup(private val owner: FirstOpenAppBlock) {
    val handler get() = owner.parent.parent.parent

    /**
     * Daily rows are added before the hourly screen data.
     */
    suspend fun invoke() {
        setDailyWeather()
        setOneHourWeather()
    }

    private fun setDailyWeather(){
        //Loop for only week of weather
        val sixHours = owner.sixHour.data
        // forecastDaily must be non-null or this throws. With more than 7 entries only indices
        // 0..6 are passed; 7 or fewer are passed whole.
        if(sixHours?.forecastDaily!!.size > 7){
            for(i in 0..7){
                owner .parent.parent.parent.parent.weekDayAdapter?.addWeekDays(
                    owner.sixHour.data?.forecastDaily!!.filterIndexed { index, dataDaily ->
                        index in 0..6
                    }
                )
            }

        }else{
            owner .parent.parent.parent.parent.weekDayAdapter?.addWeekDays(owner.sixHour.data?.forecastDaily!!)
        }
    }

    private suspend fun setOneHourWeather(){
        // The first-open flag is cleared before the views are filled.
        owner .parent.parent.parent.parent.settingPref?.noInternetFirstOpened(false)
        owner .parent.parent.parent.parent.permissionListener?.sendInfoToViewPagerAboutPermission()

        owner .parent.parent.parent.parent.context?.let {
            BackgroundImages.setDayImages(
                it,
                owner.parent.oneHour,
                owner .parent.parent.parent.view.findViewById(R.id.background_id))
        }
        owner .parent.parent.parent.view.findViewById<FrameLayout>(R.id.frame).background =
            owner .parent.parent.parent.parent.context?.getDrawable(R.drawable.detail_city_bg_gradient)




        // Each image URL is a fixed prefix, then the image name, then a suffix. The big and small
        // images use different prefixes and suffixes. context!! throws if the context is null.
        Glide.with(owner .parent.parent.parent.parent.context!!)
            .asBitmap()
            .load(owner .parent.parent.parent.parent.firstBigUrl + owner.parent.oneHour.oneImageName + owner .parent.parent.parent.parent.secondBigUrl)
            .into(BigBitmapTarget(this))

        Glide.with(owner .parent.parent.parent.parent.context!!)
            .asBitmap()
            .load(owner .parent.parent.parent.parent.firstSmallUrl + owner.parent.oneHour.oneImageName + owner .parent.parent.parent.parent.secondUrl)
            .into(SmallBitmapTarget(this))



        owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.current_city_name).text =
            owner .parent.parent.parent.parent.currentCityName

        owner .parent.parent.parent.parent.context?.let{
            WeatherDesc.setWeatherDescDifferentLanguage(
                it,
                owner .parent.parent.parent.view, owner.parent.oneHour.weahterDesc
            )
        }
        owner .parent.parent.parent.view.findViewById<AppCompatImageView>(R.id.current_location_image).visibility =
            View.VISIBLE
        owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).text = owner.sixHour.cityName
        // Computed on every call, even when Celsius is shown.
        val farenheit = WeatherTmpFormat.celsiusToFarenheit(owner.parent.oneHour.tmp)


        // Fahrenheit shows only when fChecked is set. Otherwise the Celsius flag is saved as true,
        // so the default becomes a stored choice.
        if(owner .parent.parent.parent.parent.settingPref!!.fChecked){
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = farenheit
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = farenheit
        }else{
            owner .parent.parent.parent.parent.settingPref!!.saveCChecked(true)
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).text = owner.parent.oneHour.tmp
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).text = owner.parent.oneHour.tmp
        }

        owner .parent.parent.parent.parent.context?.let{
            if(owner .parent.parent.parent.parent.settingPref!!.get12Checked()){

                owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_sunset)?.text = OneHourFormat.timeForSun(
                    owner.parent.oneHour.sunSet,
                    it
                ) + " PM"
                owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_sunrize)?.text = OneHourFormat.timeForSun(
                    owner.parent.oneHour.sunRise,
                    it
                ) + " AM"

            }else{
                owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).text = OneHourFormat.timeForSun(
                    owner.parent.oneHour.sunRise,
                    it
                )
                owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_sunset).text = OneHourFormat.timeForSun(
                    owner.parent.oneHour.sunSet,
                    it
                )
            }
        }

        // "-" marks a missing value and is shown without a unit.
        if(owner.parent.oneHour.humidity == "-"){
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = owner.parent.oneHour.humidity
        }else{
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_humidity).text = owner.parent.oneHour.humidity + " " + "%"
        }
        // Unless mlChecked is set, kilometre units are used and the km flag is saved as true.
        if(!owner .parent.parent.parent.parent.settingPref!!.mlChecked){
            if(owner.parent.oneHour.visibility == "-"){
                owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = owner.parent.oneHour.visibility
            }else{
                owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = owner.parent.oneHour.visibility + " " + owner .parent.parent.parent.parent.context?.resources?.getString(
                    R.string.km)
            }
            owner .parent.parent.parent.parent.settingPref?.saveKmChecked(true)
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text = owner.parent.oneHour.windSpeed + " " + owner .parent.parent.parent.parent.context?.resources?.getString(
                R.string.km_hour)
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text = owner.parent.oneHour.windSpeed + " " + owner .parent.parent.parent.parent.context?.resources?.getString(
                R.string.km_hour)
        }else{
            if(owner.parent.oneHour.visibility == "-"){
                owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = owner.parent.oneHour.visibility
            }else{
                val ml: String = WindSpeedFormat.setVisibilityFormat(owner.parent.oneHour.visibility)
                owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_visibility).text = ml + " " + owner .parent.parent.parent.parent.context?.resources?.getString(
                    R.string.ml)
            }
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).text = WindSpeedFormat.setWindSpeedFormat(owner.parent.oneHour.windSpeed) + " " + owner .parent.parent.parent.parent.context?.resources?.getString(
                R.string.ml_h)
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).text = WindSpeedFormat.setWindSpeedFormat(owner.parent.oneHour.windSpeed) + " " + owner .parent.parent.parent.parent.context?.resources?.getString(
                R.string.ml_h)
        }

        val precipitationPercent = (owner.parent.oneHour.precipitation.toDouble() * 100).toInt()
        // The exact string "0" is shown as it stands rather than through the scaled value.
        if(owner.parent.oneHour.precipitation == "0"){
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = owner.parent.oneHour.precipitation + " " + "%"
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text = owner.parent.oneHour.precipitation + " " + "%"
        }else{
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.precipitation_desc).text = precipitationPercent.toString() + " " + "%"
            owner .parent.parent.parent.view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).text = precipitationPercent.toString() + " " + "%"
        }
        //Loop for only 16 hours of weather
        if(owner.parent.oneHour.hourData?.hourForecast?.hourTabular?.hourListTime!!.size > 16){
            // With more than 16 hourly entries only indices 0..15 are passed. A null list at any
            // level throws NullPointerException.
            for(i in 0..16){
                owner .parent.parent.parent.parent.oneHourAdapter?.addCityOneHour(
                    owner.parent.oneHour.hourData?.hourForecast?.hourTabular?.hourListTime!!
                        .filterIndexed { index, hourListTime ->
                            index in 0..15
                        }
                )
            }
        }else{
            owner .parent.parent.parent.parent.oneHourAdapter?.addCityOneHour(
                owner.parent.oneHour.hourData?.hourForecast?.hourTabular?.hourListTime!!
            )
        }

        // invoke returns only after one more second once all views and adapters are set.
        delay(1000)
    }

}
