/*
 * Drives the 2x2 home-screen weather widget. The provider callbacks keep three shared preference
 * values (widget size, a first-run flag and an on-home-screen flag) in step with whether any 2x2
 * instance exists, and onUpdate passes every widget id to updateAppWidget2x2. That function only
 * prints when the on-home-screen flag is off. On a first run it reads the stored cities on the IO
 * dispatcher, picks a city by the permission and chckedItem preferences, and loads that city's big
 * image with Glide on the main thread; the image callback writes temperature, name and picture
 * into the RemoteViews, clears the first-run flag and starts the 2x2 alarm. Later runs only start
 * the alarm, and every enabled run attaches a click intent that opens MainActivity.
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
import kotlinx.coroutines.withContext

/**
 * Implementation of App Widget functionality.
 */
class WeatherWidget2x2: AppWidgetProvider() {

    /**
     * All ids read and write the same preference values, so no state is kept per instance.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget2x2(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Runs for each removed instance and sets the first-run flag again, so the next update reloads
     * city data instead of only starting the alarm.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        val preference = context?.let { SharedPreference(it) }
        preference?.saveFirstEnabledWidget2x2(true)
    }

    /**
     * Runs when the first 2x2 instance is placed: marks the widget present (size 1, on-home-screen
     * true) and sets the first-run flag that updateAppWidget2x2 checks.
     */
    override fun onEnabled(context: Context) {
        val sharedPreference = context.let { SharedPreference(it) }
        sharedPreference.saveWidgetSize2x2(1)
        sharedPreference.saveFirstEnabledWidget2x2(true)
        sharedPreference.enabledOnHomeScreen2x2(true)
    }

    /**
     * Runs after the last 2x2 instance is removed: with the on-home-screen flag false, later
     * updateAppWidget2x2 calls only print; size returns to 0 and the first-run flag is set for the
     * next placement.
     */
    override fun onDisabled(context: Context) {
        val sharedPreference = context.let { SharedPreference(it) }
        sharedPreference.saveFirstEnabledWidget2x2(true)
        sharedPreference.enabledOnHomeScreen2x2(false)
        sharedPreference.saveWidgetSize2x2(0)
    }
}

/**
 * One RemoteViews is built per call and shared by the direct code below and the asynchronous
 * callbacks, so each push sends whatever this single object holds at that moment.
 */
internal fun updateAppWidget2x2(
    context: Context, appWidgetManager: AppWidgetManager,
    appWidgetId: Int) {

    val prefs =  SharedPreference(context)
    val enabled = prefs.enabledOnHomeScreen2x2

    if (enabled) {
        Log.e("TAG1", "update2x2")
        val views = RemoteViews(context.packageName, R.layout.weather_widget2x2)
        val citySearchDao = CitySearchDatabase.getDb(context).getDao()
        val settingsPreference = SettingsPreference(context)
        // Prefix of the big image URL; the full URL is this value, then city.imageName, then the
        // Big.png suffix.
        val imageResolution = DeviceScreenResolution.getBigResolutionForWidget(context)

        Log.e("TAG1","2x1")
        val isFirstTime = prefs.firstEnabledWidget2x2
        // The first update fills the widget from the stored cities; later ones are left to the alarm
        if(isFirstTime){

            // The database read runs off the main thread. When called from onUpdate, which runs on
            // the main thread, the Main block cannot start before this function returns, so the
            // click intent set further down is already on views when the data arrives.
            CoroutineScope(Dispatchers.IO).launch {
                val cityDb = citySearchDao.getCities()

                withContext(Dispatchers.Main){

                    // Permission granted: only rows flagged current are drawn. If no row is
                    // flagged, nothing is loaded and only the push after the branch happens.
                    if(prefs.permissionState) {
                        for (city in cityDb) {
                            if (city.current) {
                                // The bitmap arrives later. All view changes, clearing the
                                // first-run flag and starting the alarm happen in the callback, so
                                // a failed load leaves the flag true and the next update tries the
                                // full load again.
                                Glide
                                    .with(context)
                                    .asBitmap()
                                    .load(imageResolution + city.imageName + "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs")
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            // With Celsius selected, cCell is shown as stored;
                                            // otherwise it is converted, and the !! requires cCell
                                            // to be non-null in that case.
                                            if (settingsPreference.cChecked) {
                                                views.setTextViewText(R.id.tmp_2x2, city.cCell)
                                            } else {
                                                views.setTextViewText(
                                                    R.id.tmp_2x2,
                                                    WeatherTmpFormat.celsiusToFarenheit(city.cCell!!));
                                            }
                                            views.setImageViewBitmap(R.id.image_2x2, resource)
                                            val desc = city.cName + ", " + city.cCountryName
                                            views.setTextViewText(R.id.textdesc_2x2, desc)
                                            // Shows the oval and hides the dash once city data is
                                            // in place.
                                            views.setViewVisibility(R.id.oval2x2, View.VISIBLE)
                                            views.setViewVisibility(R.id.dash2x2, View.INVISIBLE)
                                            // Cleared only after an image has loaded, so later
                                            // updates take the alarm-only path.
                                            prefs.saveFirstEnabledWidget2x2(false)
                                            appWidgetManager.updateAppWidget(appWidgetId, views)
                                            WeatherAlarmManager.startAlarmManagerFor2x2(context)
                                        }

                                        // Left empty; this target holds no view that needs
                                        // resetting.
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                        }
                                    })
                            }
                        }
                    } else{
                        // With no saved rows, nothing is loaded and the widget keeps its layout
                        // defaults.
                        if (cityDb.size != 0) {
                            // With chckedItem false, only the first row that is neither current
                            // nor checked is drawn.
                            if(prefs.chckedItem == false){
                                for(city in cityDb){
                                    // first() is evaluated on every pass but cannot throw here,
                                    // because the current row already meets its predicate; the
                                    // equality check keeps only the earliest such row. Example:
                                    // rows [current A, B, C] with B and C unchecked, so only B is
                                    // loaded.
                                    if(!city.current && !city.checkedItem && city == cityDb.first { !it.current && !it.checkedItem }) {
                                        Glide
                                            .with(context)
                                            .asBitmap()
                                            .load(imageResolution + city.imageName + "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs")
                                            .into(object : CustomTarget<Bitmap>() {
                                                override fun onResourceReady(
                                                    resource: Bitmap,
                                                    transition: Transition<in Bitmap>?
                                                ) {
                                                    views.setImageViewBitmap(R.id.image_2x2, resource)
                                                    if (settingsPreference.cChecked) {
                                                        views.setTextViewText(R.id.tmp_2x2, city.cCell)
                                                    } else {
                                                        views.setTextViewText(
                                                            R.id.tmp_2x2,
                                                            WeatherTmpFormat.celsiusToFarenheit(city.cCell!!));
                                                    }
                                                    val desc = city.cName + ", " + city.cCountryName
                                                    views.setTextViewText(R.id.textdesc_2x2, desc)
                                                    views.setViewVisibility(R.id.oval2x2, View.VISIBLE)
                                                    views.setViewVisibility(R.id.dash2x2, View.INVISIBLE)
                                                    prefs.saveFirstEnabledWidget2x2(false)
                                                    appWidgetManager.updateAppWidget(appWidgetId, views)
                                                    WeatherAlarmManager.startAlarmManagerFor2x2(context)
                                                }

                                                override fun onLoadCleared(placeholder: Drawable?) {
                                                }
                                            })

                                    }
                                }
                            } else{
                                // Every row with checkedItem set is loaded. If several are set,
                                // each callback writes into the same views, and the last image to
                                // arrive wins.
                                for (city in cityDb) {
                                    if (city.checkedItem) {

                                        Glide
                                            .with(context)
                                            .asBitmap()
                                            .load(imageResolution + city.imageName + "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs")
                                            .into(object : CustomTarget<Bitmap>() {
                                                override fun onResourceReady(
                                                    resource: Bitmap,
                                                    transition: Transition<in Bitmap>?
                                                ) {
                                                    views.setImageViewBitmap(R.id.image_2x2, resource)
                                                    if (settingsPreference.cChecked) {
                                                        views.setTextViewText(R.id.tmp_2x2, city.cCell)
                                                    } else {
                                                        views.setTextViewText(
                                                            R.id.tmp_2x2,
                                                            WeatherTmpFormat.celsiusToFarenheit(city.cCell!!));
                                                    }
                                                    val desc = city.cName + ", " + city.cCountryName
                                                    views.setTextViewText(R.id.textdesc_2x2, desc)
                                                    views.setViewVisibility(R.id.oval2x2, View.VISIBLE)
                                                    views.setViewVisibility(R.id.dash2x2, View.INVISIBLE)
                                                    prefs.saveFirstEnabledWidget2x2(false)
                                                    appWidgetManager.updateAppWidget(appWidgetId, views)
                                                    WeatherAlarmManager.startAlarmManagerFor2x2(context)
                                                }

                                                override fun onLoadCleared(placeholder: Drawable?) {
                                                }
                                            })
                                    }
                                }
                            }
                        }
                    }
                    // Runs before any Glide callback, so it pushes views with only what has been
                    // set so far; each callback pushes again once its image is ready.
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                }
            }
        } else {
            // Not a first run: only the alarm is started, and no city data is read here.
            Log.e("TAG1","started")
            WeatherAlarmManager.startAlarmManagerFor2x2(context)
        }



        val intent2x2 = Intent(context, MainActivity::class.java)
        // Request code 3 keeps this PendingIntent separate from the 3x3 widget's, which targets
        // the same activity with code 4; FLAG_UPDATE_CURRENT updates an existing one that has the
        // same code.
        val pendingIntent2x2 = PendingIntent.getActivity(context, 3,
            intent2x2, PendingIntent.FLAG_UPDATE_CURRENT)
        views. setOnClickPendingIntent(
            R.id.parent_2x2, pendingIntent2x2
        )

        // Pushes the click intent right away, without waiting for the asynchronous path. On a
        // first run it also pushes the bare layout.
        appWidgetManager.updateAppWidget(appWidgetId, views)

    } else{
        println("no widget2x2")
    }
}
