/*
 * Glide bitmap target for the main 4x1 weather image; once the image loads, it fills the step's
 * RemoteViews with the city description, the current temperature and the first three entries of
 * `cityList.model`. `settingPref.cChecked` picks which temperature views are shown. All view
 * changes are queued before one `updateAppWidget` call, and `startAlarmManagerFor4x1` runs only
 * after that call succeeds, so an exception anywhere earlier leaves both the widget and the alarm
 * unchanged.
 */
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

class Widget4x1CurrentCityTarget(
    private val cityList: CityList,
    private val step: WidgetUpdate4x1
) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        // Only prints; the widget's views are not cleared or reset here.
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // The flag is saved as false first, so it stays saved even if a later step throws.
        step.sharedPref.saveFirstEnabledWidget4x1(false)
        step.remoteView?.setImageViewBitmap(R.id.image_4x1, resource)
        // Entries 0, 1 and 2 supply the three hourly temperatures; any null along the chain gives
        // a null string here.
        val hour1TempStr = cityList.model?.get(0)?.hourtemperature?.hourAttributes?.hourValue
        val hour2TempStr = cityList.model?.get(1)?.hourtemperature?.hourAttributes?.hourValue
        val hour3TempStr = cityList.model?.get(2)?.hourtemperature?.hourAttributes?.hourValue
        // Reads as "name, country", for example "Paris, France"; a null part is rendered as the
        // text "null" by the string template.
        val desc = "${cityList.cName}, ${cityList.cCountryName}"
        step.remoteView?.setTextViewText(R.id.desc_4x1, desc)

        // The `!!` throws if `settingPref` is null. When `cChecked` is true, the stored values are
        // shown as they are, the c-suffixed views are made visible and the f-suffixed ones are
        // hidden.
        if (step.settingPref!!.cChecked) {
            //set temperature views visibility
            step.remoteView?.setViewVisibility(R.id.first_tmp_c4x1, View.VISIBLE)
            step.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1, View.VISIBLE)
            step.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1, View.VISIBLE)
            step.remoteView?.setViewVisibility(R.id.first_tmp_f4x1, View.GONE)
            step.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1, View.GONE)
            step.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1, View.GONE)

            // These strings are written unconverted, since the other branch treats them as
            // Celsius.
            step.remoteView?.setTextViewText(R.id.tmp_4x1, cityList.cCell)
            step.remoteView?.setTextViewText(R.id.first_tmp4x1, hour1TempStr)
            step.remoteView?.setTextViewText(R.id.second_tmp_4x1, hour2TempStr)
            step.remoteView?.setTextViewText(R.id.third_tmp_4x1, hour3TempStr)
        } else {
            //celsius to farenheit
            val mainTemp = WeatherTmpFormat.celsiusToFarenheit(cityList.cCell!!)
            step.remoteView?.setTextViewText(R.id.tmp_4x1, mainTemp)
            // In this branch every hourly value must be non-null; a missing hour makes `!!` throw
            // before any view changes, and no update is sent.
            val hour1Temp = WeatherTmpFormat.celsiusToFarenheit(hour1TempStr!!)
            val hour2Temp = WeatherTmpFormat.celsiusToFarenheit(hour2TempStr!!)
            val hour3Temp = WeatherTmpFormat.celsiusToFarenheit(hour3TempStr!!)

            //set temperature views visibility
            step.remoteView?.setViewVisibility(R.id.first_tmp_c4x1, View.GONE)
            step.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1, View.GONE)
            step.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1, View.GONE)
            step.remoteView?.setViewVisibility(R.id.first_tmp_f4x1, View.VISIBLE)
            step.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1, View.VISIBLE)
            step.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1, View.VISIBLE)

            // Both branches write into the same three text views; only the visible unit views
            // differ between them.
            step.remoteView?.setTextViewText(R.id.first_tmp4x1, hour1Temp)
            step.remoteView?.setTextViewText(R.id.second_tmp_4x1, hour2Temp)
            step.remoteView?.setTextViewText(R.id.third_tmp_4x1, hour3Temp)
        }

        // Each entry is formatted with the context; if `model` is null, `!!` throws here, even in
        // the branch that skipped conversion.
        val hr1 = OneHourFormat.timeAndCell(cityList.model?.get(0)!!, step.context)
        val hr2 = OneHourFormat.timeAndCell(cityList.model?.get(1)!!, step.context)
        val hr3 = OneHourFormat.timeAndCell(cityList.model?.get(2)!!, step.context)

        // On every load the dash view is hidden and the oval views are shown.
        step.remoteView?.setViewVisibility(R.id.dash4x1, View.GONE)
        step.remoteView?.setViewVisibility(R.id.oval4x1, View.VISIBLE)

        step.remoteView?.setViewVisibility(R.id.first_tmp_oval4x1, View.VISIBLE)
        step.remoteView?.setViewVisibility(R.id.second_tmp_oval_4x1, View.VISIBLE)
        step.remoteView?.setViewVisibility(R.id.third_tmp_oval_4x1, View.VISIBLE)

        step.remoteView?.setTextViewText(R.id.widget3x3_time_1_4x1, hr1)
        step.remoteView?.setTextViewText(R.id.widget3x3_time_2_4x1, hr2)
        // The third time label uses a `widget4x1_` id while the first two use `widget3x3_` ids;
        // each must match the layout exactly as written.
        step.remoteView?.setTextViewText(R.id.widget4x1_time_3_4x1, hr3)

        // Instruct the widget manager to update the widget
        step.appWidgetManager.updateAppWidget(
            step.appWidgetId,
            step.remoteView
        )

        // Called on each successful image load, after the widget has been updated.
        WeatherAlarmManager.startAlarmManagerFor4x1(step.context)
    }
}
