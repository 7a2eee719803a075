/*
 * When its main bitmap loads, fills the 3x3 widget's RemoteViews with that image and a "city,
 * country" line. It also sets the current temperature and three forecast temperatures from the
 * first three hourly entries, shown raw or converted to Fahrenheit depending on pref.cChecked.
 * Three time labels and a fixed set of visibility changes follow. The view, preferences, manager
 * and ids come from the permission object through getters. The city data is fixed at construction.
 * Every RemoteViews call only records a change, and nothing reaches the widgets until the single
 * updateAppWidget at the end.
 */
package com.telrira.weatherapp.widget.permisison

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View.GONE
import android.view.View.VISIBLE

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat

/**
 * Although cityOneHour is nullable, onResourceReady dereferences it with !!, so it must be
 * non-null by the time the load completes. Its hourListTime must also hold at least three entries,
 * or get throws before the widget is updated.
 */
class Widget3x3UncheckedCityTarget(
    private val permission: Widget3x3NotAllowedPermission,
    private val context: Context,
    val cityOneHour: CityOneHour?
) : CustomTarget<Bitmap>() {

    private val remoteView get() = permission.remoteView
    private val pref get() = permission.pref
    private val widgetManager get() = permission.widgetManager
    private val ids get() = permission.ids

    /**
     * Nothing is reset when Glide clears this target; the views keep what onResourceReady last
     * set.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        remoteView?.setImageViewBitmap(R.id.image_3x3, resource)
        //hour forecast data
        val tmp3HourForecast =
            cityOneHour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.hourtemperature?.hourAttributes?.hourValue


        // Indexes 0, 1 and 2 of hourListTime feed the first, second and third forecast slots; each
        // value becomes null if any link in the chain is null.
        val tmp6HourForecast =
            cityOneHour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)?.hourtemperature?.hourAttributes?.hourValue

        val tmp9HourForecast =
            cityOneHour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)?.hourtemperature?.hourAttributes?.hourValue

        //current forecast data
        val description3x3 = "${cityOneHour?.cityName}, ${cityOneHour?.countryName}"
        // The unit branch that follows needs pref and its cChecked to be non-null, since !! throws
        // otherwise.
        remoteView?.setTextViewText(R.id.desc_3x3, description3x3)

        //if C checked to true set all farenheit views visibility GONE and TextView
        // setText as singe tmp forecast

        if (pref?.cChecked!!) {
            remoteView?.setViewVisibility(R.id.first_tmp_c, VISIBLE)
            remoteView?.setViewVisibility(R.id.second_tmp_c, VISIBLE)
            remoteView?.setViewVisibility(R.id.third_tmp_c, VISIBLE)

            remoteView?.setViewVisibility(R.id.first_tmp_f, GONE)
            remoteView?.setViewVisibility(R.id.second_tmp_f, GONE)
            remoteView?.setViewVisibility(R.id.third_tmp_f, GONE)

            // Celsius values go to the views exactly as stored in the model, with no formatting.
            remoteView?.setTextViewText(R.id.tmp_3x3, cityOneHour!!.tmp)
            remoteView?.setTextViewText(R.id.first_tmp, tmp3HourForecast)
            remoteView?.setTextViewText(R.id.second_tmp, tmp6HourForecast)
            remoteView?.setTextViewText(R.id.third_tmp, tmp9HourForecast)

            remoteView?.setTextViewText(R.id.tmp_3x3, cityOneHour?.tmp)

        }

        //if F checked to true set all celsius views visibility GONE and TextView
        // setText as singe tmp forecast in farenheit format

        else {

            // Fahrenheit mode converts every value; a null forecast temperature stays empty, as in
            // Celsius mode.
            val tmp = WeatherTmpFormat.celsiusToFarenheit(cityOneHour!!.tmp)

            // Here the current temperature is set once, already converted, so tmp_3x3 never shows
            // the raw value in this mode.
            remoteView?.setTextViewText(R.id.tmp_3x3, tmp)

            val tmpForecast = tmp3HourForecast?.let { WeatherTmpFormat.celsiusToFarenheit(it) }

            val tmpForecast6 = tmp6HourForecast?.let { WeatherTmpFormat.celsiusToFarenheit(it) }

            val tmpForecast9 = tmp9HourForecast?.let { WeatherTmpFormat.celsiusToFarenheit(it) }

            remoteView?.setViewVisibility(R.id.first_tmp_c, GONE)
            remoteView?.setViewVisibility(R.id.second_tmp_c, GONE)
            remoteView?.setViewVisibility(R.id.third_tmp_c, GONE)

            remoteView?.setViewVisibility(R.id.first_tmp_f, VISIBLE)
            remoteView?.setViewVisibility(R.id.second_tmp_f, VISIBLE)
            remoteView?.setViewVisibility(R.id.third_tmp_f, VISIBLE)

            remoteView?.setTextViewText(R.id.first_tmp, tmpForecast)
            remoteView?.setTextViewText(R.id.second_tmp, tmpForecast6)
            remoteView?.setTextViewText(R.id.third_tmp, tmpForecast9)

        }


        // These labels are set after either unit branch, so they appear in both modes. Unlike the
        // temperature reads, !! here throws if the list or an entry is null, because timeAndCell
        // needs a non-null entry.
        val oneHourTime3x3 = OneHourFormat.timeAndCell(
            cityOneHour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)!!,
            context
        )
        val oneHourTime6x6 = OneHourFormat.timeAndCell(
            cityOneHour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)!!,
            context
        )
        val oneHourTime9x9 = OneHourFormat.timeAndCell(
            cityOneHour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)!!,
            context
        )

        // On every successful load, dash3x3 is hidden and the four oval views are shown, whatever
        // the unit mode.
        remoteView?.setViewVisibility(R.id.dash3x3, GONE)


        remoteView?.setViewVisibility(R.id.oval3x3, VISIBLE)

        remoteView?.setViewVisibility(R.id.first_tmp_oval, VISIBLE)
        remoteView?.setViewVisibility(R.id.second_tmp_oval, VISIBLE)
        remoteView?.setViewVisibility(R.id.third_tmp_oval, VISIBLE)

        remoteView?.setTextViewText(R.id.widget3x3_time_1, oneHourTime3x3)
        remoteView?.setTextViewText(R.id.widget3x3_time_2, oneHourTime6x6)
        remoteView?.setTextViewText(R.id.widget3x3_time_3, oneHourTime9x9)

        // A single push sends all the changes recorded above to every id in ids; if widgetManager
        // is null, nothing is shown.
        widgetManager?.updateAppWidget(ids, remoteView)
    }

}
