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

class Widget4x1LocationTarget(private val context: Context, private val outer: Widget4x1NotAllowedPermission) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?,
    ) {
        // The bitmap Glide delivered goes into the shared remote view, but nothing reaches the
        // home screen until updateAppWidget runs at the end of this method.
        outer.remoteView?.setImageViewBitmap(R.id.image_4x1, resource)
        // These read the first three hourly entries of outer's hour model. A null anywhere in the
        // ?. chain gives a null value, but a list shorter than three entries makes get throw.
        val firstHourValue =
            outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(
                0)?.hourtemperature?.hourAttributes?.hourValue
        val secondHourValue =
            outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(
                1)?.hourtemperature?.hourAttributes?.hourValue
        val thirdHourValue =
            outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(
                2)?.hourtemperature?.hourAttributes?.hourValue


        // Kotlin string templates print null as "null", so a missing city or country appears as
        // that text, e.g. "null, null" when hourModel is null.
        val desc =
            "${outer.hourModel?.cityName}, ${outer.hourModel?.countryName}"
        outer.remoteView?.setTextViewText(R.id.desc_4x1, desc)

        // pref must be set on outer before this callback fires, or the !! throws. Its cChecked
        // flag picks the Celsius branch, and any other state falls to Fahrenheit.
        outer.pref!!.let {
            when {
                // In Celsius mode the hourly values are written unchanged, even if null, while the
                // Celsius unit views are shown and the Fahrenheit ones hidden. The current
                // temperature still needs a non-null tmp.
                it.cChecked -> {
                    outer.remoteView?.setViewVisibility(R.id.first_tmp_c4x1,
                        View.VISIBLE)
                    outer.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1,
                        View.VISIBLE)
                    outer.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1,
                        View.VISIBLE)
                    outer.remoteView?.setViewVisibility(R.id.first_tmp_f4x1,
                        View.GONE)
                    outer.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1,
                        View.GONE)
                    outer.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1,
                        View.GONE)

                    outer.remoteView?.setTextViewText(R.id.tmp_4x1,
                        outer.hourModel?.tmp!!)

                    outer.remoteView?.setTextViewText(R.id.first_tmp4x1,
                        firstHourValue)
                    outer.remoteView?.setTextViewText(R.id.second_tmp_4x1,
                        secondHourValue)
                    outer.remoteView?.setTextViewText(R.id.third_tmp_4x1,
                        thirdHourValue)
                }
                else -> {
                    // Fahrenheit mode: convert the Celsius values before showing them
                    val tmpF =
                        WeatherTmpFormat.celsiusToFarenheit(outer.hourModel?.tmp!!)
                    // The Fahrenheit branch requires all three hourly values to be non-null, since
                    // each !! throws before any unit visibility is changed.
                    outer.remoteView?.setTextViewText(R.id.tmp_4x1, tmpF)
                    val firstF =
                        WeatherTmpFormat.celsiusToFarenheit(firstHourValue!!)
                    val secondF =
                        WeatherTmpFormat.celsiusToFarenheit(secondHourValue!!)
                    val thirdF =
                        WeatherTmpFormat.celsiusToFarenheit(thirdHourValue!!)
                    outer.remoteView?.setViewVisibility(R.id.first_tmp_c4x1,
                        View.GONE)
                    outer.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1,
                        View.GONE)
                    outer.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1,
                        View.GONE)
                    outer.remoteView?.setViewVisibility(R.id.first_tmp_f4x1,
                        View.VISIBLE)
                    outer.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1,
                        View.VISIBLE)
                    outer.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1,
                        View.VISIBLE)
                    // Both branches write into the same three temperature text views; only the
                    // unit views beside them differ.
                    outer.remoteView?.setTextViewText(R.id.first_tmp4x1,
                        firstF)
                    outer.remoteView?.setTextViewText(R.id.second_tmp_4x1,
                        secondF)
                    outer.remoteView?.setTextViewText(R.id.third_tmp_4x1,
                        thirdF)
                }
            }
        }
        // Each time label is built from the whole hourly entry plus the context, so the same three
        // entries must exist here too, or the !! throws.
        val stampOne =
            OneHourFormat.timeAndCell(outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(
                0)!!, context)
        val stampTwo =
            OneHourFormat.timeAndCell(outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(
                1)!!, context)
        val stampThree =
            OneHourFormat.timeAndCell(outer.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(
                2)!!, context)


        // These visibility settings are the same whichever unit is chosen: the dash view is hidden
        // and the oval views are shown on every successful load.
        outer.remoteView?.setViewVisibility(R.id.dash4x1, View.GONE)
        outer.remoteView?.setViewVisibility(R.id.oval4x1, View.VISIBLE)
        outer.remoteView?.setViewVisibility(R.id.first_tmp_oval4x1,
            View.VISIBLE)
        outer.remoteView?.setViewVisibility(R.id.second_tmp_oval_4x1,
            View.VISIBLE)
        outer.remoteView?.setViewVisibility(R.id.third_tmp_oval_4x1,
            View.VISIBLE)


        outer.remoteView?.setTextViewText(R.id.widget3x3_time_1_4x1,
            stampOne)
        outer.remoteView?.setTextViewText(R.id.widget3x3_time_2_4x1,
            stampTwo)
        outer.remoteView?.setTextViewText(R.id.widget4x1_time_3_4x1,
            stampThree)

        // This is the single push of everything set above to the widgets listed in outer.ids. It
        // must stay last, or later changes would not be shown.
        outer.widgetManager?.updateAppWidget(outer.ids,
            outer.remoteView)

    }
}
