/*
 * Drives a 2x1 home-screen weather widget whose state lives in three SharedPreference flags that
 * the provider callbacks set and updateAppWidget2x1 reads. On a first-enabled pass, saved cities
 * are read from the city database on the IO dispatcher and a city is picked on the main thread.
 * Its image is then loaded with Glide, and once the bitmap is ready a shared RemoteViews is
 * filled, the first-enabled flag is cleared and the repeating alarm is started. On later passes
 * the update only restarts the alarm. Each enabled pass also attaches a tap intent that opens
 * MainActivity.
 */
package com.telrira.weatherapp.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import com.telrira.weatherapp.preferencies.SharedPreference
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.utils.alarm.WeatherAlarmManager
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.view.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The provider keeps no fields of its own, so every flag it sets is read back fresh from
 * SharedPreference by updateAppWidget2x1.
 */
class WeatherWidget2x1 : AppWidgetProvider() {


    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each instance id gets its own RemoteViews, its own database read and its own Glide
        // loads.
        for (appWidgetId in appWidgetIds) {
            updateAppWidget2x1(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Runs when the first 2x1 instance is added. enabledOnHomeScreen2x1 lets updateAppWidget2x1 do
     * any work at all, and the first-enabled flag makes the next update load a city instead of
     * only restarting the alarm.
     */
    override fun onEnabled(context: Context) {
        val preference= SharedPreference(context)
        preference.saveWidgetSize2x1(1)
        preference.saveFirstEnabledWidget2x1(true)
        preference.enabledOnHomeScreen2x1(true)
    }


    /**
     * Removing any single instance sets the first-enabled flag again, so the next update of the
     * remaining instances reloads a city from the database.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        if (context != null) {
            SharedPreference(context).saveFirstEnabledWidget2x1(true)
        }
    }

    /**
     * Runs after the last instance is removed. Clearing enabledOnHomeScreen2x1 makes any later
     * updateAppWidget2x1 call only print a message and push nothing.
     */
    override fun onDisabled(context: Context) {
        val preference = SharedPreference(context)
        preference.saveFirstEnabledWidget2x1(true)
        preference.enabledOnHomeScreen2x1(false)
        preference.saveWidgetSize2x1(0)
    }


}

/** Called to update one widget instance. */
    fun updateAppWidget2x1(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
    ) {
        // This is a top-level function, so it needs no provider instance, and it rereads every
        // preference on each call.
        val sharedPref = SharedPreference(context)
        // When the widget is not on the home screen, nothing below runs apart from the message in
        // the else branch.
        if (sharedPref.getEnabledOnHomeScreen2x1()){
        Log.e("TAG1","update2x1")
        //db Init
        val db = CitySearchDatabase.getDb(context)
        val dao = db.getDao()
        val settingsPreference = SettingsPreference(context)
        // The string handed to Glide is res2x1, then the city's imageName, then
        // imageTypeExtensionBig, joined in that order.
        val res2x1 = DeviceScreenResolution.getBigResolutionForWidget(context)
        val imageTypeExtensionBig = "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
        Log.e("TAG1", "2x1")
        // One RemoteViews is shared by every branch and every Glide callback of this call, so
        // later writes overwrite earlier ones before each updateAppWidget push.
        val views2x1 = RemoteViews(context.packageName, R.layout.weather_widget2x1)
        // The first-enabled flag is true after onEnabled, onDeleted or onDisabled and is cleared
        // only inside a Glide onResourceReady callback. A load that never reaches that callback
        // leaves the flag set, so the next update tries the database again.
        if (sharedPref.getFirstEnabledWidget2x1()) {
            // launch does not wait for its job, so runBlocking returns right away. The click
            // intent and the push at the end of this function may run before any city data is
            // applied.
            runBlocking {
                CoroutineScope(Dispatchers.IO).launch {
                    //load the saved cities
                    val chooseCurrent = dao.getCities()
                    // The DAO read stays on IO, and the switch to Main makes the Glide requests
                    // and RemoteViews edits below run on the main thread.
                    withContext(Dispatchers.Main) {

                        //show current city's when permission is true
                        if (sharedPref.permissionState) {
                            // With permission granted, every city flagged current starts its own
                            // Glide load. If several are current, whichever bitmap arrives last
                            // decides what the widget shows.
                            for (data in chooseCurrent) {
                                if (data.current) {
                                    Glide.with(context)
                                            .asBitmap()
                                            .load(res2x1 + data.imageName + imageTypeExtensionBig)
                                            .into(object : CustomTarget<Bitmap>() {
                                                // Glide calls this after .into() has already
                                                // returned, so the push right after .into() sends
                                                // the views before this image and text are set, and
                                                // this callback then pushes them again.
                                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                    //show temperature based on settings(C/F)
                                                    if (settingsPreference.cChecked) {
                                                        views2x1.setTextViewText(R.id.tmp_2x1, data.cCell)
                                                    } else {
                                                        // When cChecked is false the stored cCell value is
                                                        // passed through celsiusToFarenheit, and !! throws
                                                        // inside this callback if cCell is null. When
                                                        // cChecked is true the value is shown as stored.
                                                        val tmp = data.cCell!!
                                                        val formatTmpByC = WeatherTmpFormat.
                                                        celsiusToFarenheit(tmp)
                                                        views2x1.setTextViewText(R.id.tmp_2x1, formatTmpByC)
                                                    }

                                                    //show imageSrc & city name & country & hide dash
                                                    views2x1.setImageViewBitmap(R.id.image_2x1, resource)
                                                    // For example, cName "Paris" and cCountryName
                                                    // "France" give the caption "Paris, France".
                                                    val text2x1 = data.cName + ", " + data.cCountryName
                                                    views2x1.setTextViewText(R.id.text_dec2x1, text2x1)
                                                    views2x1.setViewVisibility(R.id.oval2x1, View.VISIBLE)
                                                    // INVISIBLE rather than GONE keeps dash's layout
                                                    // space, so the other views do not shift.
                                                    views2x1.setViewVisibility(R.id.dash, View.INVISIBLE)
                                                    // Once this is cleared, later updates skip the
                                                    // database and only restart the alarm.
                                                    sharedPref.saveFirstEnabledWidget2x1(false)
                                                    Log.e("GO", "first")

                                                    // Instruct the widget manager to update the widget when city is current
                                                    appWidgetManager.updateAppWidget(appWidgetId, views2x1)

                                                    //start the alarm manager so the widget keeps updating
                                                    WeatherAlarmManager.startAlarmManagerFor2x1(context)
                                                }

                                                // The target keeps no reference to the bitmap, so
                                                // there is nothing to release here.
                                                override fun onLoadCleared(placeholder: Drawable?) {}
                                            })
                                    // Instruct the widget manager to update the widget
                                    appWidgetManager.updateAppWidget(appWidgetId, views2x1)
                                }
                            }
                        } else { // show when permission is false
                            // With an empty list none of the loads start, and the widget only
                            // receives the pushes and click intent that follow.
                            if (chooseCurrent.size != 0) {
                                // chckedItem chooses the source: false shows one saved city that
                                // is neither current nor checked, and true shows every city
                                // flagged checkedItem.
                                if (!sharedPref.chckedItem) {
                                    // The first { } lookup cannot throw, because && only evaluates
                                    // it after data itself has passed the same test. For example,
                                    // with cities [A current, B, C], only B is loaded.
                                    for (data in chooseCurrent) {
                                        // Only the first entry that is neither current nor
                                        // checked qualifies.
                                        if (!data.current && !data.checkedItem && data == chooseCurrent.first { !it.current && !it.checkedItem }) {

                                            //set image from url by glide library
                                            Glide.with(context)
                                                    .asBitmap()
                                                    .load(res2x1 + data.imageName + imageTypeExtensionBig)
                                                    .into(object : CustomTarget<Bitmap>() {
                                                        // This sets the same views as the current-city
                                                        // callback, only with the image first. The order
                                                        // does not matter, because nothing is shown until
                                                        // updateAppWidget pushes the views.
                                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                            // show imageResourse when image from url has being done
                                                            views2x1.setImageViewBitmap(R.id.image_2x1, resource)

                                                            //show temperature based on settings(C/F)
                                                            if (settingsPreference.cChecked) {
                                                                views2x1.setTextViewText(R.id.tmp_2x1, data.cCell)
                                                            } else {
                                                                val tmp = data.cCell!!
                                                                val formatTmpByC = WeatherTmpFormat
                                                                        .celsiusToFarenheit(tmp)
                                                                views2x1.setTextViewText(R.id.tmp_2x1, formatTmpByC)
                                                            }
                                                            val text2x1 = data.cName + ", " + data.cCountryName
                                                            views2x1.setTextViewText(R.id.text_dec2x1, text2x1)
                                                            views2x1.setViewVisibility(R.id.oval2x1, View.VISIBLE)
                                                            views2x1.setViewVisibility(R.id.dash, View.INVISIBLE)
                                                            // Any of the three callbacks can clear the flag, and
                                                            // the others still run and push their own city.
                                                            sharedPref.saveFirstEnabledWidget2x1(false)
                                                            appWidgetManager.updateAppWidget(appWidgetId, views2x1)

                                                            //start the alarm manager so the widget keeps updating
                                                            WeatherAlarmManager.startAlarmManagerFor2x1(context)
                                                        }

                                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                                    })
                                            // Instruct the widget manager to update the widget
                                            appWidgetManager.updateAppWidget(appWidgetId, views2x1)
                                        }
                                    }
                                } else {
                                    // Every checked city starts its own load, so with more than
                                    // one checked city the last bitmap to arrive wins, as in the
                                    // current-city branch.
                                    for (data in chooseCurrent) { // show the checked city
                                        if (data.checkedItem) {
                                            //set image from url by glide library
                                            Glide.with(context)
                                                    .asBitmap()
                                                    .load(res2x1 + data.imageName + imageTypeExtensionBig)
                                                    .into(object :
                                                            CustomTarget<Bitmap>() {
                                                        // This ends the first-enabled phase in the same way
                                                        // as the other two callbacks: it sets the views,
                                                        // clears the flag, pushes and starts the alarm.
                                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                            // show imageResourse when image from url has being done
                                                            views2x1.setImageViewBitmap(R.id.image_2x1, resource)

                                                            //show temperature based on settings(C/F)
                                                            if (settingsPreference.cChecked) views2x1.setTextViewText(R.id.tmp_2x1,
                                                                    data.cCell) else {
                                                                val tmp = data.cCell!!
                                                                val formatTmpByC = WeatherTmpFormat.celsiusToFarenheit(tmp)
                                                                views2x1.setTextViewText(R.id.tmp_2x1, formatTmpByC)
                                                            }
                                                            val text2x1 = data.cName + ", " + data.cCountryName
                                                            views2x1.setTextViewText(R.id.text_dec2x1, text2x1)
                                                            views2x1.setViewVisibility(R.id.oval2x1, View.VISIBLE)
                                                            views2x1.setViewVisibility(R.id.dash, View.INVISIBLE)
                                                            sharedPref.saveFirstEnabledWidget2x1(false)
                                                            appWidgetManager.updateAppWidget(appWidgetId, views2x1)

                                                            //start the alarm manager so the widget keeps updating
                                                            WeatherAlarmManager.startAlarmManagerFor2x1(context)
                                                        }

                                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                                    })
                                            // Instruct the widget manager to update the widget
                                            appWidgetManager.updateAppWidget(appWidgetId, views2x1)
                                        }
                                    }
                                }
                            }
                        }

                        // Instruct the widget manager to update the widget
                        appWidgetManager.updateAppWidget(appWidgetId, views2x1)
                    }
                    // Instruct the widget manager to update the widget
                    appWidgetManager.updateAppWidget(appWidgetId, views2x1)

                }
            }
        } else {
            //start the alarm manager so the widget keeps updating
            WeatherAlarmManager.startAlarmManagerFor2x1(context)
        }
        // Everything from here on runs on each enabled call, whether or not the launched job has
        // finished.
        Log.e("GO","second")
        /** Pending intent when click on widget(opens the application MainActivity)*/
        val pendingIntent2x1 = PendingIntent.getActivity(context, 2, Intent(context,
                MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        // The intent is set after both branches, so first-enabled passes and alarm-only passes
        // both make parent_2x1 open MainActivity on tap.
        views2x1.setOnClickPendingIntent(R.id.parent_2x1, pendingIntent2x1)

        // updateAppWidget replaces the whole view with this RemoteViews. Later pushes from the job
        // and the Glide callbacks send the same shared object again once more of it is filled.
        appWidgetManager.updateAppWidget(appWidgetId, views2x1)
    }else {
        // Reached when enabledOnHomeScreen2x1 is false, for example after onDisabled.
        System.out.println("no widget2x1")

    }}
