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
 * The loaded bitmap is never used. Its arrival only triggers writing this city's texts,
 * temperatures and times into the widget.
 */
class Widget3x3CityTarget(private val city: CityList, private val outer: Widget3x3UpdateCallback) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Runs before any read below, so the flag is cleared even if a later null check throws.
        outer.parent.sharedPref.saveFirstEnabledWidget3x3(false)
        // Needs at least three hourly entries in model. The time lines below throw when model or
        // any of the first three entries is null.
        val firstTemp = city.model?.get(0)?.hourtemperature?.hourAttributes?.hourValue
        val secondTemp = city.model?.get(1)?.hourtemperature?.hourAttributes?.hourValue
        val thirdTemp = city.model?.get(2)?.hourtemperature?.hourAttributes?.hourValue
        val newDesc = city.cName.plus(", ").plus(city.cCountryName)
        outer.parent.views?.setTextViewText(R.id.desc_3x3, newDesc)
        // Throws if settingPref is null. In Celsius mode the stored values are shown as they are;
        // otherwise each one is converted first.
        if (outer.parent.settingPref!!.cChecked) {
            outer.parent.views?.setViewVisibility(R.id.first_tmp_c, View.VISIBLE)
            outer.parent.views?.setViewVisibility(R.id.second_tmp_c, View.VISIBLE)
            outer.parent.views?.setViewVisibility(R.id.third_tmp_c, View.VISIBLE)
            outer.parent.views?.setViewVisibility(R.id.first_tmp_f, View.GONE)
            outer.parent.views?.setViewVisibility(R.id.second_tmp_f, View.GONE)
            outer.parent.views?.setViewVisibility(R.id.third_tmp_f, View.GONE)
            outer.parent.views?.setTextViewText(R.id.tmp_3x3, city.cCell)
            outer.parent.views?.setTextViewText(R.id.first_tmp, firstTemp)
            outer.parent.views?.setTextViewText(R.id.second_tmp, secondTemp)
            outer.parent.views?.setTextViewText(R.id.third_tmp, thirdTemp)
            outer.parent.views?.setTextViewText(R.id.tmp_3x3, city.cCell)
        } else {
            // Each !! here throws on a missing value, so this path needs the current temperature
            // and all three hourly ones.
            val tempFahrenheit = WeatherTmpFormat.celsiusToFarenheit(city.cCell!!)
            outer.parent.views?.setTextViewText(R.id.tmp_3x3, tempFahrenheit)
            val tempFirstFarenheit = WeatherTmpFormat.celsiusToFarenheit(firstTemp!!)
            val tempSecondFarenheit = WeatherTmpFormat.celsiusToFarenheit(secondTemp!!)
            val tempThirdFarenheit = WeatherTmpFormat.celsiusToFarenheit(thirdTemp!!)
            outer.parent.views?.setViewVisibility(R.id.first_tmp_c, View.GONE)
            outer.parent.views?.setViewVisibility(R.id.second_tmp_c, View.GONE)
            outer.parent.views?.setViewVisibility(R.id.third_tmp_c, View.GONE)
            outer.parent.views?.setViewVisibility(R.id.first_tmp_f, View.VISIBLE)
            outer.parent.views?.setViewVisibility(R.id.second_tmp_f, View.VISIBLE)
            outer.parent.views?.setViewVisibility(R.id.third_tmp_f, View.VISIBLE)
            outer.parent.views?.setTextViewText(R.id.first_tmp, tempFirstFarenheit)
            outer.parent.views?.setTextViewText(R.id.second_tmp, tempSecondFarenheit)
            outer.parent.views?.setTextViewText(R.id.third_tmp, tempThirdFarenheit)
        }
        val time1 = OneHourFormat.timeAndCell(city.model?.get(0)
                ?: throw NullPointerException(), outer.parent.context)
        val time2 = OneHourFormat.timeAndCell(city.model?.get(1)
                ?: throw NullPointerException(), outer.parent.context)
        val time3 = OneHourFormat.timeAndCell(city.model?.get(2)
                ?: throw NullPointerException(), outer.parent.context)
//        dash and ovals
        outer.parent.views?.setViewVisibility(R.id.dash3x3, View.GONE)
        outer.parent.views?.setViewVisibility(R.id.oval3x3, View.VISIBLE)
        outer.parent.views?.setViewVisibility(R.id.first_tmp_oval, View.VISIBLE)
        outer.parent.views?.setViewVisibility(R.id.second_tmp_oval, View.VISIBLE)
        outer.parent.views?.setViewVisibility(R.id.third_tmp_oval, View.VISIBLE)
        outer.parent.views?.setTextViewText(R.id.widget3x3_time_1, time1)
        outer.parent.views?.setTextViewText(R.id.widget3x3_time_2, time2)
        outer.parent.views?.setTextViewText(R.id.widget3x3_time_3, time3)
        // Sent once, after every text and visibility is set, so the widget gets them all in one
        // update.
        outer.parent.appWidgetManager.updateAppWidget(outer.parent.appWidgetId, outer.parent.views)
        // Started only after the update; not reached if any step above throws.
        WeatherAlarmManager.startAlarmManagerFor3x3(outer.parent.context)
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
