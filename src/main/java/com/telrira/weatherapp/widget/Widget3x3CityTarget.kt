/*
 * Glide target that, once its bitmap loads, fills a 3x3 widget's shared RemoteViews from one
 * CityList: image, title, current temperature, three hourly temperatures in Celsius or Fahrenheit,
 * and three hour labels. Every setter writes into job.views, and updateAppWidget then pushes them
 * in one call, so any new setter must come before that call. After the push it calls
 * WeatherAlarmManager.startAlarmManagerFor3x3.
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

class Widget3x3CityTarget(private val city: CityList, private val job: Widget3x3Job) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {


        // Every successful load writes false to the first-enabled 3x3 flag, before any view is
        // touched.
        job.sharedPref.saveFirstEnabledWidget3x3(false)

        job.views?.setImageViewBitmap(R.id.image_3x3, resource)

        // Indexes 0 to 2 need city.model to hold at least three entries, or get throws; a null
        // model yields null values here.
        val firstHour = city.model?.get(0)?.hourtemperature?.hourAttributes?.hourValue

        val secondHour = city.model?.get(1)?.hourtemperature?.hourAttributes?.hourValue

        val thirdHour = city.model?.get(2)?.hourtemperature?.hourAttributes?.hourValue
        val title = "${city.cName}, ${city.cCountryName}"


        job.views?.setTextViewText(R.id.desc_3x3, title)

//show hour tmp

        val tmpFormat = job.settingPref

        // A null settingPref throws here. When cChecked is true, stored values are shown as they
        // are; otherwise each is converted through celsiusToFarenheit.
        if (tmpFormat!!.cChecked) {

            // The _c and _f views are toggled as opposite pairs, so exactly one set is visible per
            // slot.
            job.views?.setViewVisibility(R.id.first_tmp_c, View.VISIBLE)
            job.views?.setViewVisibility(R.id.second_tmp_c, View.VISIBLE)

            job.views?.setViewVisibility(R.id.third_tmp_c, View.VISIBLE)

            job.views?.setViewVisibility(R.id.first_tmp_f, View.GONE)
            job.views?.setViewVisibility(R.id.second_tmp_f, View.GONE)

            job.views?.setViewVisibility(R.id.third_tmp_f, View.GONE)

            // This branch sets the texts without null checks, so null hour values reach
            // setTextViewText unchanged.
            job.views?.setTextViewText(R.id.tmp_3x3, city.cCell)

            job.views?.setTextViewText(R.id.first_tmp, firstHour)

            job.views?.setTextViewText(R.id.second_tmp, secondHour)

            job.views?.setTextViewText(R.id.third_tmp, thirdHour)


        } else {

            // This branch needs cCell and all three hour values non-null, or the !! throws before
            // any Fahrenheit view is set.
            val cmp = WeatherTmpFormat.celsiusToFarenheit(city.cCell!!)

            job.views?.setTextViewText(R.id.tmp_3x3, cmp)

            val f = WeatherTmpFormat.celsiusToFarenheit(firstHour!!)

            val s = WeatherTmpFormat.celsiusToFarenheit(secondHour!!)

            val t = WeatherTmpFormat.celsiusToFarenheit(thirdHour!!)


            job.views?.setViewVisibility(R.id.first_tmp_c, View.GONE)

            job.views?.setViewVisibility(R.id.second_tmp_c, View.GONE)

            job.views?.setViewVisibility(R.id.third_tmp_c, View.GONE)

            job.views?.setViewVisibility(R.id.first_tmp_f, View.VISIBLE)
            job.views?.setViewVisibility(R.id.second_tmp_f, View.VISIBLE)

            job.views?.setViewVisibility(R.id.third_tmp_f, View.VISIBLE)

            job.views?.setTextViewText(R.id.first_tmp, f)

            job.views?.setTextViewText(R.id.second_tmp, s)

            job.views?.setTextViewText(R.id.third_tmp, t)


        }


        //show hour on texts

        val firstTime =
            OneHourFormat.timeAndCell(city.model?.get(0)!!, job.context)
        // timeAndCell takes each whole model entry plus the job context, and the !! throws if the
        // model is null.
        val secondTime =
            OneHourFormat.timeAndCell(city.model?.get(1)!!, job.context)
        val thirdTime =
            OneHourFormat.timeAndCell(city.model?.get(2)!!, job.context)


        // Hides dash3x3 and shows the oval views on every load, whatever the unit branch.
        job.views?.setViewVisibility(R.id.dash3x3, View.GONE)
        job.views?.setViewVisibility(R.id.oval3x3, View.VISIBLE)
        job.views?.setViewVisibility(R.id.first_tmp_oval, View.VISIBLE)
        job.views?.setViewVisibility(R.id.second_tmp_oval, View.VISIBLE)
        job.views?.setViewVisibility(R.id.third_tmp_oval, View.VISIBLE)
        job.views?.setTextViewText(R.id.widget3x3_time_1, firstTime)
        job.views?.setTextViewText(R.id.widget3x3_time_2, secondTime)
        job.views?.setTextViewText(R.id.widget3x3_time_3, thirdTime)

        // Instruct the widget manager to update the widget
        job.appWidgetManager.updateAppWidget(job.appWidgetId, job.views)

        // Called only after the views are pushed, on every successful load.
        WeatherAlarmManager.startAlarmManagerFor3x3(job.context)

    }
    /**
     * Clearing only prints, so the widget keeps whatever was last pushed.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }
}
