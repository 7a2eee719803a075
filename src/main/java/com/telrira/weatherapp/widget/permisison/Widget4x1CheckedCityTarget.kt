/*
 * Glide calls this target once the 4x1 widget's main image bitmap is loaded, and it fills outer's
 * shared RemoteViews with the checked city's data. It takes the current temperature, place name
 * and the first three hourly entries from checkedOneOur. It writes them in Celsius or Fahrenheit
 * depending on outer.pref, then fills three hour labels and shows the oval indicators. Every
 * change only piles up in outer.remoteView until the single updateAppWidget call at the end pushes
 * it to all ids.
 */
package com.telrira.weatherapp.widget.permisison

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat

class Widget4x1CheckedCityTarget(val outer: Widget4x1NotAllowedPermission, private val context: Context, val checkedOneOur: CityOneHour?) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {

        // Only recorded in the RemoteViews here; nothing reaches the screen until updateAppWidget
        // at the end of this method.
        outer.remoteView?.setImageViewBitmap(R.id.image_4x1, resource)

        // Indices 0, 1 and 2 are the next three hourly entries, which are read in the same order
        // again for the time labels below. These values stay in Celsius until the else branch
        // converts them.
        val hour4x1F = checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.hourtemperature?.hourAttributes?.hourValue
        val hour4x1S = checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)?.hourtemperature?.hourAttributes?.hourValue
        val hour4x1T = checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)?.hourtemperature?.hourAttributes?.hourValue

        // The place label is the city and country joined by a comma and a space, for example
        // "Oslo" and "Norway" give "Oslo, Norway".
        val cityCo = StringBuilder().append(checkedOneOur?.cityName).append(", ").append(checkedOneOur?.countryName).toString()

        outer.remoteView?.setTextViewText(R.id.desc_4x1, cityCo)

        // cChecked selects the unit. Both branches write into the same three hourly text views and
        // only swap which c-suffixed and f-suffixed views are visible, so each branch must set
        // both groups.
        if (outer.pref!!.cChecked) {
            outer.remoteView?.setViewVisibility(R.id.first_tmp_c4x1, View.VISIBLE)
            outer.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1, View.VISIBLE)
            outer.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1, View.VISIBLE)

            outer.remoteView?.setViewVisibility(R.id.first_tmp_f4x1, View.GONE)
            outer.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1, View.GONE)
            outer.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1, View.GONE)

            outer.remoteView?.setTextViewText(R.id.tmp_4x1, checkedOneOur!!.tmp)
            outer.remoteView?.setTextViewText(R.id.first_tmp4x1, hour4x1F)
            outer.remoteView?.setTextViewText(R.id.second_tmp_4x1, hour4x1S)
            outer.remoteView?.setTextViewText(R.id.third_tmp_4x1, hour4x1T)
            outer.remoteView?.setTextViewText(R.id.tmp_4x1, checkedOneOur?.tmp)
        } else {

            // The stored values are Celsius strings, so each one goes through celsiusToFarenheit
            // before display. The current temperature and all three hourly values are converted.
            val fahr = WeatherTmpFormat.celsiusToFarenheit(checkedOneOur!!.tmp)
            outer.remoteView?.setTextViewText(R.id.tmp_4x1, fahr)

            val oneZ4x1F = WeatherTmpFormat.celsiusToFarenheit(hour4x1F!!)
            val oneZ4x2S = WeatherTmpFormat.celsiusToFarenheit(hour4x1S!!)
            val oneZ4x2T = WeatherTmpFormat.celsiusToFarenheit(hour4x1T!!)

            outer.remoteView?.setViewVisibility(R.id.first_tmp_c4x1, View.GONE)
            outer.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1, View.GONE)
            outer.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1, View.GONE)

            outer.remoteView?.setViewVisibility(R.id.first_tmp_f4x1, View.VISIBLE)
            outer.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1, View.VISIBLE)
            outer.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1, View.VISIBLE)

            outer.remoteView?.setTextViewText(R.id.first_tmp4x1, oneZ4x1F)
            outer.remoteView?.setTextViewText(R.id.second_tmp_4x1, oneZ4x2S)
            outer.remoteView?.setTextViewText(R.id.third_tmp_4x1, oneZ4x2T)
        }


        // The same three entries are passed to OneHourFormat.timeAndCell with the context to build
        // the hour labels, so each label matches the temperature in the same slot.
        val hou4x1F = checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)
        val hours4x1F = OneHourFormat.timeAndCell(hou4x1F!!, context)

        val hou4x1S = checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)
        val hours4x1S = OneHourFormat.timeAndCell(hou4x1S!!, context)


        val hou4x1T = checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)
        val hours4x1T = OneHourFormat.timeAndCell(hou4x1T!!, context)


        // Set on every call whatever the unit is: the dash is hidden and the oval views are shown.
        outer.remoteView?.setViewVisibility(R.id.dash4x1, View.GONE)
        outer.remoteView?.setViewVisibility(R.id.oval4x1, View.VISIBLE)
        outer.remoteView?.setViewVisibility(R.id.first_tmp_oval4x1, View.VISIBLE)
        outer.remoteView?.setViewVisibility(R.id.second_tmp_oval_4x1, View.VISIBLE)
        outer.remoteView?.setViewVisibility(R.id.third_tmp_oval_4x1, View.VISIBLE)

        outer.remoteView?.setTextViewText(R.id.widget3x3_time_1_4x1, hours4x1F)
        outer.remoteView?.setTextViewText(R.id.widget3x3_time_2_4x1, hours4x1S)
        outer.remoteView?.setTextViewText(R.id.widget4x1_time_3_4x1, hours4x1T)

        // This must stay the last step, because only the changes recorded before it reach the
        // widgets with these ids.
        outer.widgetManager?.updateAppWidget(outer.ids, outer.remoteView)
    }

    /**
     * Does nothing when Glide clears the load, so the widget keeps whatever it last showed.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
