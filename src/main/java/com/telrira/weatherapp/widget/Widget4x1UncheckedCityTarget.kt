/*
 * Fills the 4x1 widget's shared remote view with a loaded bitmap and with one city's name, current
 * temperature and first three hourly entries, then pushes the view and starts the 4x1 alarm.
 * onResourceReady is the only working path: it writes the image, picks Celsius or Fahrenheit from
 * settingPref, toggles the matching suffix views, writes the hourly times and sends one
 * updateAppWidget. The icon targets write into the same kind of remoteView and push it again, so
 * values set here travel with their updates when the object is shared.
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

/**
 * cityList supplies every displayed value, while stateMachine supplies the remote view, widget
 * manager, widget id, preferences and context.
 */
class Widget4x1UncheckedCityTarget(private val cityList: CityList, private val stateMachine: WidgetUpdate4x1) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The flag is written first, so it is cleared even if a later step throws.
        stateMachine.sharedPref.saveFirstEnabledWidget4x1(false)

        stateMachine.remoteView?.setImageViewBitmap(R.id.image_4x1, resource)

        // The hourly values come from model entries 0 to 2; a model with fewer than three entries
        // makes get throw, and a null model leaves these values null.
        val tmp1 = cityList.model?.get(0)?.hourtemperature?.hourAttributes?.hourValue
        val tmp2 = cityList.model?.get(1)?.hourtemperature?.hourAttributes?.hourValue
        val tmp3 = cityList.model?.get(2)?.hourtemperature?.hourAttributes?.hourValue
        // For cName Oslo and cCountryName Norway this reads "Oslo, Norway"; a null part is
        // rendered as the text null.
        val desc = "${cityList.cName}, ${cityList.cCountryName}"

        stateMachine.remoteView?.setTextViewText(R.id.desc_4x1, desc)
        // Celsius values are shown as they come; otherwise they are converted to Fahrenheit
        if (stateMachine.settingPref!!.cChecked) {
            // The C and F suffix views are toggled as sets so that only one unit marker shows; the
            // else branch swaps VISIBLE and GONE.
            stateMachine.remoteView?.setViewVisibility(R.id.first_tmp_c4x1, View.VISIBLE)
            stateMachine.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1, View.VISIBLE)
            stateMachine.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1, View.VISIBLE)
            stateMachine.remoteView?.setViewVisibility(R.id.first_tmp_f4x1, View.GONE)
            stateMachine.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1, View.GONE)
            stateMachine.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1, View.GONE)
            stateMachine.remoteView?.setTextViewText(
                R.id.tmp_4x1,
                cityList.cCell
            )
            stateMachine.remoteView?.setTextViewText(R.id.first_tmp4x1, tmp1)
            stateMachine.remoteView?.setTextViewText(R.id.second_tmp_4x1, tmp2)
            stateMachine.remoteView?.setTextViewText(R.id.third_tmp_4x1, tmp3)
        } else {

            // In this branch cCell and all three hour values must be non-null, because each one is
            // unwrapped with !! before conversion.
            val fahrenheit = WeatherTmpFormat.celsiusToFarenheit(cityList.cCell!!)
            stateMachine.remoteView?.setTextViewText(R.id.tmp_4x1, fahrenheit)
            val fTmp1 = WeatherTmpFormat.celsiusToFarenheit(tmp1!!)
            val fTmp2 = WeatherTmpFormat.celsiusToFarenheit(tmp2!!)
            val fTmp3 = WeatherTmpFormat.celsiusToFarenheit(tmp3!!)
            stateMachine.remoteView?.setViewVisibility(R.id.first_tmp_c4x1, View.GONE)
            stateMachine.remoteView?.setViewVisibility(R.id.second_tmp_c_4x1, View.GONE)
            stateMachine.remoteView?.setViewVisibility(R.id.third_tmp_c_4x1, View.GONE)
            stateMachine.remoteView?.setViewVisibility(R.id.first_tmp_f4x1, View.VISIBLE)
            stateMachine.remoteView?.setViewVisibility(R.id.second_tmp_f_4x1, View.VISIBLE)
            stateMachine.remoteView?.setViewVisibility(R.id.third_tmp_f_4x1, View.VISIBLE)
            stateMachine.remoteView?.setTextViewText(R.id.first_tmp4x1, fTmp1)
            stateMachine.remoteView?.setTextViewText(R.id.second_tmp_4x1, fTmp2)
            stateMachine.remoteView?.setTextViewText(R.id.third_tmp_4x1, fTmp3)
        }
        // These !! calls throw when model is null, whichever unit branch ran above.
        val time1 =
            OneHourFormat.timeAndCell(cityList.model?.get(0)!!, stateMachine.context)
        val time2 =
            OneHourFormat.timeAndCell(cityList.model?.get(1)!!, stateMachine.context)
        val time3 =
            OneHourFormat.timeAndCell(cityList.model?.get(2)!!, stateMachine.context)
        // The dash is hidden and the oval views are shown regardless of the unit.
        stateMachine.remoteView?.setViewVisibility(R.id.dash4x1, View.GONE)
        stateMachine.remoteView?.setViewVisibility(R.id.oval4x1, View.VISIBLE)
        stateMachine.remoteView?.setViewVisibility(R.id.first_tmp_oval4x1, View.VISIBLE)
        stateMachine.remoteView?.setViewVisibility(R.id.second_tmp_oval_4x1, View.VISIBLE)
        stateMachine.remoteView?.setViewVisibility(R.id.third_tmp_oval_4x1, View.VISIBLE)
        stateMachine.remoteView?.setTextViewText(
            R.id.widget3x3_time_1_4x1,
            time1
        )
        stateMachine.remoteView?.setTextViewText(
            R.id.widget3x3_time_2_4x1,
            time2
        )
        stateMachine.remoteView?.setTextViewText(
            R.id.widget4x1_time_3_4x1,
            time3
        )
        // A single push happens after every field is set, so this target never sends a half-filled
        // city layout.
        stateMachine.appWidgetManager.updateAppWidget(
            stateMachine.appWidgetId,
            stateMachine.remoteView
        )
        // The 4x1 alarm is started on each successful load, and only after the widget has been
        // updated.
        WeatherAlarmManager.startAlarmManagerFor4x1(
            stateMachine.context
        )
    }
}
