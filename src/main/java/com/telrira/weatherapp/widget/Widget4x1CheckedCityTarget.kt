/*
 * Glide image target that, once the weather icon bitmap arrives, writes the icon, the city label,
 * the current temperature and three hourly temperatures and times into a RemoteViews. It then
 * pushes those views to one widget instance and schedules the 4x1 alarm. A settings flag picks the
 * unit: when it is set, the stored values are shown unchanged, otherwise each is converted with
 * WeatherTmpFormat. This target updates the widget only from onResourceReady, so nothing is
 * rendered by it if the load fails.
 */
package com.telrira.weatherapp.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.alarm.WeatherAlarmManager
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat

// Fills the 4x1 widget with the city's current and hourly forecast once its weather icon has loaded.
class Widget4x1CheckedCityTarget(
    private val city: CityList,
    private val sharedPref: SharedPreference,
    private val remoteView: RemoteViews?,
    private val settingPref: SettingsPreference?,
    private val appWidgetManager: AppWidgetManager,
    private val appWidgetId: Int,
    private val context: Context
) : CustomTarget<Bitmap>() {
    /**
     * Every view change is made before updateAppWidget, because only the state of the RemoteViews
     * at that call is sent to the widget host.
     */
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // Sets the first-enabled flag to false on every successful load.
        sharedPref.saveFirstEnabledWidget4x1(false)
        remoteView?.setImageViewBitmap(R.id.image_4x1, resource)
        // The model is read at get(0) to get(2), so it must hold at least three entries. A null
        // model gives null values here instead of throwing.
        val rTmp1 = city.model?.get(0)?.hourtemperature?.hourAttributes?.hourValue
        val rTmp2 = city.model?.get(1)?.hourtemperature?.hourAttributes?.hourValue
        val rTmp3 = city.model?.get(2)?.hourtemperature?.hourAttributes?.hourValue
        val descStr = "${city.cName}, ${city.cCountryName}"
        remoteView?.setTextViewText(R.id.desc_4x1, descStr)
        // settingPref is asserted non-null, so a null preference throws here.
        if (settingPref!!.cChecked) {
            remoteView?.setViewVisibility(R.id.first_tmp_c4x1, View.VISIBLE)
            remoteView?.setViewVisibility(R.id.second_tmp_c_4x1, View.VISIBLE)
            remoteView?.setViewVisibility(R.id.third_tmp_c_4x1, View.VISIBLE)
            remoteView?.setViewVisibility(R.id.first_tmp_f4x1, View.GONE)
            remoteView?.setViewVisibility(R.id.second_tmp_f_4x1, View.GONE)
            remoteView?.setViewVisibility(R.id.third_tmp_f_4x1, View.GONE)
            remoteView?.setTextViewText(R.id.tmp_4x1, city.cCell)
            remoteView?.setTextViewText(R.id.first_tmp4x1, rTmp1)
            remoteView?.setTextViewText(R.id.second_tmp_4x1, rTmp2)
            remoteView?.setTextViewText(R.id.third_tmp_4x1, rTmp3)
        } else {
            // In this branch, cCell and all three hourly values are asserted non-null before
            // conversion, so any missing value throws. The other branch passes nulls straight to
            // setTextViewText.
            remoteView?.setTextViewText(
                R.id.tmp_4x1,
                WeatherTmpFormat.celsiusToFarenheit(city.cCell!!))
            val rTmp1Full = WeatherTmpFormat.celsiusToFarenheit(rTmp1!!)
            val rTmp2Full = WeatherTmpFormat.celsiusToFarenheit(rTmp2!!)
            val rTmp3Full = WeatherTmpFormat.celsiusToFarenheit(rTmp3!!)
            // Mirrors the visibility in the other branch, so only one set of unit labels is ever
            // visible.
            remoteView?.setViewVisibility(R.id.first_tmp_c4x1, View.GONE)
            remoteView?.setViewVisibility(R.id.second_tmp_c_4x1, View.GONE)
            remoteView?.setViewVisibility(R.id.third_tmp_c_4x1, View.GONE)
            remoteView?.setViewVisibility(R.id.first_tmp_f4x1, View.VISIBLE)
            remoteView?.setViewVisibility(R.id.second_tmp_f_4x1, View.VISIBLE)
            remoteView?.setViewVisibility(R.id.third_tmp_f_4x1, View.VISIBLE)
            remoteView?.setTextViewText(R.id.first_tmp4x1, rTmp1Full)
            remoteView?.setTextViewText(R.id.second_tmp_4x1, rTmp2Full)
            remoteView?.setTextViewText(R.id.third_tmp_4x1, rTmp3Full)
        }

        // The times come from the same three entries. Here the model is asserted non-null, so a
        // null model throws even in the Celsius branch.
        val time1 = OneHourFormat.timeAndCell(city.model?.get(0)!!, context)
        val time2 = OneHourFormat.timeAndCell(city.model!![1], context)
        val time3 = OneHourFormat.timeAndCell(city.model!![2], context)

        // Hides the dash placeholder and shows the oval markers once real values are in place.
        remoteView?.setViewVisibility(R.id.dash4x1, View.GONE)
        remoteView?.setViewVisibility(R.id.oval4x1, View.VISIBLE)
        remoteView?.setViewVisibility(R.id.first_tmp_oval4x1, View.VISIBLE)
        remoteView?.setViewVisibility(R.id.second_tmp_oval_4x1, View.VISIBLE)
        remoteView?.setViewVisibility(R.id.third_tmp_oval_4x1, View.VISIBLE)
        remoteView?.setTextViewText(R.id.widget3x3_time_1_4x1, time1)
        remoteView?.setTextViewText(R.id.widget3x3_time_2_4x1, time2)
        remoteView?.setTextViewText(R.id.widget4x1_time_3_4x1, time3)

        appWidgetManager.updateAppWidget(appWidgetId, remoteView)
        // Schedules the 4x1 alarm after each successful render.
        WeatherAlarmManager.startAlarmManagerFor4x1(
            context
        )
    }

    /**
     * Only logs, leaving the widget views unchanged.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }
}
