/*
 * Fills the 4x1 widget once its main image bitmap arrives. It sets the image, the city and country
 * line, the current temperature, and the temperatures and times of the first three hourly entries,
 * then sends the owner's RemoteViews. The owner's unit preference decides the temperature path:
 * raw values with the C labels shown, or values passed through celsiusToFarenheit with the F
 * labels shown. All text comes from the CityOneHour given at construction.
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

/**
 * onResourceReady needs a non-null hour with at least three hourly entries, because it reads
 * indexes 0, 1 and 2 and asserts that values are non-null.
 */
class Widget4x1UncheckedCityTarget(private val owner : Widget4x1NotAllowedPermission, private val context: Context,private val hour: CityOneHour?) : CustomTarget<Bitmap>(){
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        owner.remoteView?.setImageViewBitmap(R.id.image_4x1, resource)
        // Each of these is null when any link in the chain is null.
        val forst = hour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.hourtemperature?.hourAttributes?.hourValue
        val second = hour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)?.hourtemperature?.hourAttributes?.hourValue
        val third = hour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)?.hourtemperature?.hourAttributes?.hourValue
        // A null city or country name appears as the word null in this line.
        val desc = "${hour?.cityName}, ${hour?.countryName}"
        owner.remoteView?.setTextViewText(R.id.desc_4x1, desc)
        // Celsius shows the values as received; otherwise they are converted to Fahrenheit
        if(owner.pref!!.cChecked){
            // The C and F label views are switched as three pairs, so each hourly value shows one
            // unit label.
            owner.remoteView?.setViewVisibility(R.id.first_tmp_c4x1,View.VISIBLE)
            owner.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1,View.VISIBLE)
            owner.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1,View.VISIBLE)
            owner.remoteView?.setViewVisibility(R.id.first_tmp_f4x1,View.GONE)
            owner.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1,View.GONE)
            owner.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1,View.GONE)
            owner.remoteView?.setTextViewText(R.id.tmp_4x1, hour!!.tmp)
            owner.remoteView?.setTextViewText(R.id.first_tmp4x1,forst)
            owner.remoteView?.setTextViewText(R.id.second_tmp_4x1,second)
            owner.remoteView?.setTextViewText(R.id.third_tmp_4x1,third)
            owner.remoteView?.setTextViewText(R.id.tmp_4x1,hour?.tmp )
        }else{
            val tmp = WeatherTmpFormat.celsiusToFarenheit(hour!!.tmp)
            owner.remoteView?.setTextViewText(R.id.tmp_4x1, tmp)
            // Only this branch requires all three hourly values to be non-null; the Celsius branch
            // passes them to setTextViewText as they are.
            val first = WeatherTmpFormat.celsiusToFarenheit(forst!!)
            val seconds = WeatherTmpFormat.celsiusToFarenheit(second!!)
            val thirds = WeatherTmpFormat.celsiusToFarenheit(third!!)
            owner.remoteView?.setViewVisibility(R.id.first_tmp_c4x1,View.GONE)
            owner.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1,View.GONE)
            owner.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1,View.GONE)
            owner.remoteView?.setViewVisibility(R.id.first_tmp_f4x1,View.VISIBLE)
            owner.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1,View.VISIBLE)
            owner.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1,View.VISIBLE)
            owner.remoteView?.setTextViewText(R.id.first_tmp4x1,first)
            owner.remoteView?.setTextViewText(R.id.second_tmp_4x1,seconds)
            owner.remoteView?.setTextViewText(R.id.third_tmp_4x1,thirds)
        }
        // The times are formatted after the unit branch, so the same time labels are used for both
        // units.
        val first_time = OneHourFormat.timeAndCell(hour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)!!,context)
        val second_time = OneHourFormat.timeAndCell(hour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)!!,context)
        val third_time = OneHourFormat.timeAndCell(hour?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)!!,context)
        // Every successful load hides the dash and shows the four oval views, whichever unit is
        // active.
        owner.remoteView?.setViewVisibility(R.id.dash4x1,View.GONE)
        owner.remoteView?.setViewVisibility(R.id.oval4x1,View.VISIBLE)
        owner.remoteView?.setViewVisibility(R.id.first_tmp_oval4x1,View.VISIBLE)
        owner.remoteView?.setViewVisibility(R.id.second_tmp_oval_4x1,View.VISIBLE)
        owner.remoteView?.setViewVisibility(R.id.third_tmp_oval_4x1,View.VISIBLE)
        owner.remoteView?.setTextViewText(R.id.widget3x3_time_1_4x1,first_time )
        owner.remoteView?.setTextViewText(R.id.widget3x3_time_2_4x1, second_time)
        owner.remoteView?.setTextViewText(R.id.widget4x1_time_3_4x1, third_time)
        // A single update at the end publishes all of the changes above together.
        owner.widgetManager?.updateAppWidget(owner.ids,owner.remoteView)
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
