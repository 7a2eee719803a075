/*
 * Fills the 3x3 widget for a chosen city once Glide delivers its weather bitmap. All edits go to
 * one RemoteViews held by owner.outer, together with the preferences, widget manager and ids; only
 * the context comes from owner itself. The bitmap, city label, current and three hourly
 * temperatures in the preferred unit, and three hour labels are set in turn. A single
 * updateAppWidget call at the end publishes everything, so no edit shows before it runs.
 */
package com.telrira.weatherapp.widget.permisison

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat

/**
 * checkedOneOur may be null in the signature, but the temperature and time steps below dereference
 * it with !!, so a null record throws partway through.
 */
class Widget3x3CheckedCityTarget(private val owner: UserNotAllowedUpdate,private val checkedOneOur: CityOneHour?): CustomTarget<Bitmap>() {

    /**
     * Left empty; the widget keeps its last bitmap when the load is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        owner.outer.remoteView?.setImageViewBitmap(R.id.image_3x3, resource)
        // Reads the temperature text of the first three hourly entries; each stays null if any
        // link in the chain is null.
        val firstTemp = checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.hourtemperature?.hourAttributes?.hourValue
        val secondTemp = checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)?.hourtemperature?.hourAttributes?.hourValue
        val thirdTemp = checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)?.hourtemperature?.hourAttributes?.hourValue

        // Because nullable String plus keeps going, a null record or name prints as "null" inside
        // the label.
        val conditionWithCity = checkedOneOur?.cityName + ", " + checkedOneOur?.countryName

        owner.outer.remoteView?.setTextViewText(R.id.desc_3x3, conditionWithCity)


        // cChecked picks Celsius: the C unit views are shown and the F views hidden, and the raw
        // values are written unchanged; the else branch does the reverse and converts.
        if (owner.outer.pref!!.cChecked) {
            owner.outer.remoteView?.setViewVisibility(R.id.first_tmp_c, View.VISIBLE)
            owner.outer.remoteView?.setViewVisibility(R.id.second_tmp_c, View.VISIBLE)
            owner.outer.remoteView?.setViewVisibility(R.id.third_tmp_c, View.VISIBLE)
            owner.outer.remoteView?.setViewVisibility(R.id.first_tmp_f, View.GONE)
            owner.outer.remoteView?.setViewVisibility(R.id.second_tmp_f, View.GONE)
            owner.outer.remoteView?.setViewVisibility(R.id.third_tmp_f, View.GONE)

            owner.outer.remoteView?.setTextViewText(R.id.tmp_3x3, checkedOneOur!!.tmp)
            owner.outer.remoteView?.setTextViewText(R.id.first_tmp, firstTemp)
            owner.outer.remoteView?.setTextViewText(R.id.second_tmp, secondTemp)
            owner.outer.remoteView?.setTextViewText(R.id.third_tmp, thirdTemp)
            owner.outer.remoteView?.setTextViewText(R.id.tmp_3x3, checkedOneOur?.tmp)
        } else {
            // The Fahrenheit branch needs tmp and all three hourly temperatures non-null,
            // otherwise !! throws before any view is switched.
            val checkedOneOurFarengeit = WeatherTmpFormat.celsiusToFarenheit(checkedOneOur!!.tmp)

            owner.outer.remoteView?.setTextViewText(R.id.tmp_3x3, checkedOneOurFarengeit)

            val firstTempFarengeit = WeatherTmpFormat.celsiusToFarenheit(firstTemp!!)
            val secondTempFarengeit = WeatherTmpFormat.celsiusToFarenheit(secondTemp!!)
            val thirdTempFarengeit = WeatherTmpFormat.celsiusToFarenheit(thirdTemp!!)
            owner.outer.remoteView?.setViewVisibility(R.id.first_tmp_c, View.GONE)
            owner.outer.remoteView?.setViewVisibility(R.id.second_tmp_c, View.GONE)
            owner.outer.remoteView?.setViewVisibility(R.id.third_tmp_c, View.GONE)
            owner.outer.remoteView?.setViewVisibility(R.id.first_tmp_f, View.VISIBLE)
            owner.outer.remoteView?.setViewVisibility(R.id.second_tmp_f, View.VISIBLE)
            owner.outer.remoteView?.setViewVisibility(R.id.third_tmp_f, View.VISIBLE)

            owner.outer.remoteView?.setTextViewText(R.id.first_tmp, firstTempFarengeit)
            owner.outer.remoteView?.setTextViewText(R.id.second_tmp, secondTempFarengeit)
            owner.outer.remoteView?.setTextViewText(R.id.third_tmp, thirdTempFarengeit)
        }

        // Each hour entry is formatted with owner.context; a null list or entry throws here, after
        // the temperatures were already set but before anything is published.
        val firstTime = OneHourFormat.timeAndCell(checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)!!, owner.context)
        val secondTime = OneHourFormat.timeAndCell(checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)!!, owner.context)
        val thirdTime = OneHourFormat.timeAndCell(checkedOneOur?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)!!, owner.context)

        // Hides the dash markers and shows the oval markers next to the current and hourly
        // temperatures.
        owner.outer.remoteView?.setViewVisibility(R.id.dash3x3, View.GONE)
        owner.outer.remoteView?.setViewVisibility(R.id.oval3x3, View.VISIBLE)
        owner.outer.remoteView?.setViewVisibility(R.id.first_tmp_oval, View.VISIBLE)
        owner.outer.remoteView?.setViewVisibility(R.id.second_tmp_oval, View.VISIBLE)
        owner.outer.remoteView?.setViewVisibility(R.id.third_tmp_oval, View.VISIBLE)

        owner.outer.remoteView?.setTextViewText(R.id.widget3x3_time_1, firstTime)
        owner.outer.remoteView?.setTextViewText(R.id.widget3x3_time_2, secondTime)
        owner.outer.remoteView?.setTextViewText(R.id.widget3x3_time_3, thirdTime)

        // Sends the accumulated edits to every id at once; skipped if widgetManager is null.
        owner.outer.widgetManager?.updateAppWidget(owner.outer.ids, owner.outer.remoteView)
    }
}
