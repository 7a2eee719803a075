/*
 * Takes a bitmap loaded by Glide and fills the 3x3 widget's remote views with it, along with the
 * city and country label, the current temperature and the first three hourly forecast entries. It
 * then pushes the result through the app widget manager. All state is read from the outer
 * Widget3x3NotAllowedPermission: its remoteView, hourModel, pref, widgetManager and ids must be
 * set before the load completes. The pref's cChecked flag chooses Celsius or Fahrenheit output by
 * toggling paired unit views.
 */
package com.telrira.weatherapp.widget.permisison

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat

/**
 * The context is used only to format the hour labels through OneHourFormat.timeAndCell.
 */
class Widget3x3LocationTarget(private val context: Context, private val outer: Widget3x3NotAllowedPermission) : CustomTarget<Bitmap>() {


    /**
     * Only logs a message and does not touch the remote view.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        outer.remoteView?.setImageViewBitmap(R.id.image_3x3, resource)
        // Indexes 0 to 2 of hourListTime are read, so a list shorter than three entries makes get
        // throw. A null anywhere earlier in the chain yields null instead.
        val firstTmp = outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.hourtemperature?.hourAttributes?.hourValue
        val secondTmp = outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)?.hourtemperature?.hourAttributes?.hourValue
        val thirdTmp = outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)?.hourtemperature?.hourAttributes?.hourValue
        // If hourModel is null, the string template produces the text "null, null".
        val cityAndCountry = "${outer.hourModel?.cityName}, ${outer.hourModel?.countryName}"
        outer.remoteView?.setTextViewText(R.id.desc_3x3, cityAndCountry)
        // A missing pref throws here, before any temperature text is written.
        outer.pref ?: throw NullPointerException()
        // In the Celsius branch, the _c unit views are shown and the _f views hidden, and the
        // values are written unconverted. A null hourly value is passed on as null text rather
        // than throwing.
        if (outer.pref!!.cChecked) {
            outer.remoteView?.setViewVisibility(R.id.first_tmp_c, View.VISIBLE)
            outer.remoteView?.setViewVisibility(R.id.second_tmp_c, View.VISIBLE)
            outer.remoteView?.setViewVisibility(R.id.third_tmp_c, View.VISIBLE)
            outer.remoteView?.setViewVisibility(R.id.first_tmp_f, View.GONE)
            outer.remoteView?.setViewVisibility(R.id.second_tmp_f, View.GONE)
            outer.remoteView?.setViewVisibility(R.id.third_tmp_f, View.GONE)
            outer.remoteView?.setTextViewText(R.id.tmp_3x3, outer.hourModel!!.tmp)
            outer.remoteView?.setTextViewText(R.id.first_tmp, firstTmp)
            outer.remoteView?.setTextViewText(R.id.second_tmp, secondTmp)
            outer.remoteView?.setTextViewText(R.id.third_tmp, thirdTmp)
        } else {
            // In the Fahrenheit branch, the current value and the three hourly values are
            // converted. Any null hourly value throws here, unlike in the Celsius branch.
            val tmp = WeatherTmpFormat.celsiusToFarenheit(outer.hourModel!!.tmp)
            outer.remoteView?.setTextViewText(R.id.tmp_3x3, tmp)
            val firstFarenheit = WeatherTmpFormat.celsiusToFarenheit(firstTmp ?: throw NullPointerException())
            val secondFarenheit = WeatherTmpFormat.celsiusToFarenheit(secondTmp ?: throw NullPointerException())
            val thirdFarenheit = WeatherTmpFormat.celsiusToFarenheit(thirdTmp ?: throw NullPointerException())
            outer.remoteView?.setViewVisibility(R.id.first_tmp_c, View.GONE)
            outer.remoteView?.setViewVisibility(R.id.second_tmp_c, View.GONE)
            outer.remoteView?.setViewVisibility(R.id.third_tmp_c, View.GONE)
            outer.remoteView?.setViewVisibility(R.id.first_tmp_f, View.VISIBLE)
            outer.remoteView?.setViewVisibility(R.id.second_tmp_f, View.VISIBLE)
            outer.remoteView?.setViewVisibility(R.id.third_tmp_f, View.VISIBLE)
            outer.remoteView?.setTextViewText(R.id.first_tmp, firstFarenheit)
            outer.remoteView?.setTextViewText(R.id.second_tmp, secondFarenheit)
            outer.remoteView?.setTextViewText(R.id.third_tmp, thirdFarenheit)

        }

        // Whatever the unit, each of the first three hour entries must be non-null, or building
        // its time label throws.
        val firstTimeCard = OneHourFormat.timeAndCell(outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)
                ?: throw NullPointerException(), context)
        val secondTimeCard = OneHourFormat.timeAndCell(outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)
                ?: throw NullPointerException(), context)
        val thirdTimeCard = OneHourFormat.timeAndCell(outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)
                ?: throw NullPointerException(), context)
        // Hides the dash view and shows the oval markers next to the three hourly temperatures.
        outer.remoteView?.setViewVisibility(R.id.dash3x3, View.GONE)
        outer.remoteView?.setViewVisibility(R.id.oval3x3, View.VISIBLE)
        outer.remoteView?.setViewVisibility(R.id.first_tmp_oval, View.VISIBLE)
        outer.remoteView?.setViewVisibility(R.id.second_tmp_oval, View.VISIBLE)
        outer.remoteView?.setViewVisibility(R.id.third_tmp_oval, View.VISIBLE)
        outer.remoteView?.setTextViewText(R.id.widget3x3_time_1, firstTimeCard)
        outer.remoteView?.setTextViewText(R.id.widget3x3_time_2, secondTimeCard)
        outer.remoteView?.setTextViewText(R.id.widget3x3_time_3, thirdTimeCard)
        // Sends the fully populated remoteView once every setter has run. If remoteView or
        // widgetManager is null, the safe calls skip the update without any error.
        outer.widgetManager?.updateAppWidget(outer.ids, outer.remoteView)


    }
}
