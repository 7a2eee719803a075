package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.utils.alarm.WeatherAlarmManager
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat

/**
 * Glide target that, once a load finishes, fills the 3x3 widget with the city name, three hourly
 * temperatures and their times, then pushes the update.
 */
class Widget3x3CityTarget(private val city: CityList, private val outer: WidgetUpdateState): CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Cleared on every finished load, before any view is set.
        outer.host.sharedPref.saveFirstEnabledWidget3x3(false)

        // The ?. chain guards only nulls. A model with fewer than three entries still throws here.
        val temp1 = city.model?.get(0)?.hourtemperature?.hourAttributes?.hourValue
        val temp2 = city.model?.get(1)?.hourtemperature?.hourAttributes?.hourValue
        val temp3 = city.model?.get(2)?.hourtemperature?.hourAttributes?.hourValue
        val countryName = "${city.cName}, ${city.cCountryName}"

        outer.host.views?.setTextViewText(R.id.desc_3x3, countryName)

        //setting temp for C
        if (outer.host.settingPref!!.cChecked) {
            // Celsius branch: hour values are shown as stored, and only the C unit marks stay
            // visible.
            outer.host.views?.setViewVisibility(R.id.first_tmp_c, View.VISIBLE)
            outer.host.views?.setViewVisibility(R.id.second_tmp_c, View.VISIBLE)
            outer.host.views?.setViewVisibility(R.id.third_tmp_c, View.VISIBLE)
            outer.host.views?.setViewVisibility(R.id.first_tmp_f, View.GONE)
            outer.host.views?.setViewVisibility(R.id.second_tmp_f, View.GONE)
            outer.host.views?.setViewVisibility(R.id.third_tmp_f, View.GONE)
            outer.host.views?.setTextViewText(R.id.tmp_3x3, city.cCell)
            outer.host.views?.setTextViewText(R.id.first_tmp, temp1)
            outer.host.views?.setTextViewText(R.id.second_tmp, temp2)
            outer.host.views?.setTextViewText(R.id.third_tmp, temp3)
            outer.host.views?.setTextViewText(R.id.tmp_3x3, city.cCell!!)
        }
        //setting temp for F
        else {
            // Fahrenheit branch: cCell and all three hour values must be non-null, or the !! calls
            // throw before any view changes.
            val farenheitTempMain = WeatherTmpFormat.celsiusToFarenheit(city.cCell!!)
            outer.host.views?.setTextViewText(R.id.tmp_3x3, farenheitTempMain)

            val farenheitTemp1 = WeatherTmpFormat.celsiusToFarenheit(temp1!!)
            val farenheitTemp2 = WeatherTmpFormat.celsiusToFarenheit(temp2!!)
            val farenheitTemp3 = WeatherTmpFormat.celsiusToFarenheit(temp3!!)

            outer.host.views?.setViewVisibility(R.id.first_tmp_c, View.GONE)
            outer.host.views?.setViewVisibility(R.id.second_tmp_c, View.GONE)
            outer.host.views?.setViewVisibility(R.id.third_tmp_c, View.GONE)

            outer.host.views?.setViewVisibility(R.id.first_tmp_f, View.VISIBLE)
            outer.host.views?.setViewVisibility(R.id.second_tmp_f, View.VISIBLE)
            outer.host.views?.setViewVisibility(R.id.third_tmp_f, View.VISIBLE)

            outer.host.views?.setTextViewText(R.id.first_tmp, farenheitTemp1)
            outer.host.views?.setTextViewText(R.id.second_tmp, farenheitTemp2)
            outer.host.views?.setTextViewText(R.id.third_tmp, farenheitTemp3)
        }

        // Runs in both branches, so a null model throws here even when Celsius is shown.
        val hour1 = OneHourFormat.timeAndCell(city.model!![0], outer.host.context)
        val hour2 = OneHourFormat.timeAndCell(city.model!![1], outer.host.context)
        val hour3 = OneHourFormat.timeAndCell(city.model!![2], outer.host.context)
        // Hides the dash and shows the oval marks.
        outer.host.views?.setViewVisibility(R.id.dash3x3, View.GONE)
        outer.host.views?.setViewVisibility(R.id.oval3x3, View.VISIBLE)
        outer.host.views?.setViewVisibility(R.id.first_tmp_oval, View.VISIBLE)
        outer.host.views?.setViewVisibility(R.id.second_tmp_oval, View.VISIBLE)
        outer.host.views?.setViewVisibility(R.id.third_tmp_oval, View.VISIBLE)
        outer.host.views?.setTextViewText(R.id.widget3x3_time_1, hour1)
        outer.host.views?.setTextViewText(R.id.widget3x3_time_2, hour2)
        outer.host.views?.setTextViewText(R.id.widget3x3_time_3, hour3)

        // None of the changes above reach the home screen until this call. The alarm is scheduled
        // only after a finished load.
        outer.host.appWidgetManager.updateAppWidget(outer.host.appWidgetId, outer.host.views)
        WeatherAlarmManager.startAlarmManagerFor3x3(outer.host.context)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

}
