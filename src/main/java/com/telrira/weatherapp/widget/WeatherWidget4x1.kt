/*
 * Drives a home-screen widget. The provider answers widget lifecycle broadcasts by writing flags
 * to SharedPreference, and onUpdate hands each widget id to updateAppWidget4x1. That function
 * renders only while enabledOnHomeScreen5x1 is on, a flag that onEnabled sets and onDisabled
 * clears. Depending on firstEnabledWidget4x1, it either launches WidgetUpdate4x1 on an IO
 * coroutine or schedules the alarm through WeatherAlarmManager. onEnabled, onDeleted and
 * onDisabled each set firstEnabledWidget4x1 back to true, so the next update launches
 * WidgetUpdate4x1 again.
 */
package com.telrira.weatherapp.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews

import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.alarm.WeatherAlarmManager
import com.telrira.weatherapp.view.activity.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WeatherWidget4x1 : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each id is rendered on its own, and an empty array does nothing.
        for (appWidgetId in appWidgetIds) {
            updateAppWidget4x1(
                context, appWidgetManager, appWidgetId
            )
        }

    }

    /**
     * Runs when the first instance is placed. It marks the widget as shown and stores size 1, so
     * updateAppWidget4x1 will render.
     */
    override fun onEnabled(context: Context) {
        SharedPreference(context).let {
            it.saveFirstEnabledWidget4x1(true)

            it.enabledOnHomeScreen5x1(true)

            it.saveWidgetSize5x1(1)
        }

    }

    /**
     * Only the first-load flag is reset here. The enabled flag and the size stay until onDisabled,
     * because other instances may remain.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        context?.let {
            val sharedPreference = SharedPreference(context)
            sharedPreference.saveFirstEnabledWidget4x1(true)
        }

    }

    /**
     * Runs after the last instance is removed. Clearing enabledOnHomeScreen5x1 makes later
     * updateAppWidget4x1 calls skip rendering, and the size returns to 0.
     */
    override fun onDisabled(context: Context) {

        SharedPreference(context).let {
            it.saveFirstEnabledWidget4x1(true)


            it.enabledOnHomeScreen5x1(false)


            it.saveWidgetSize5x1(0)
        }


    }


}

/**
 * Renders one widget id. When the enabled flag is off, nothing is sent to the AppWidgetManager, so
 * the widget keeps its previous look.
 */
fun updateAppWidget4x1(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val preference = SharedPreference(context)
    if (preference.enabledOnHomeScreen5x1) {
        val views = RemoteViews(context.packageName, R.layout.weather_widget4x1)
        val bitmapHelper = DeviceScreenResolution.getBigResolutionForWidget(context)
        /* initializing SharedPreferences Variables */
        val settingPreference =
            SettingsPreference(context)

        /* initializing Room Variables */
        val dao: CitySearchDao = CitySearchDatabase.getDb(context).getDao()
        val deviceScreenResolution = DeviceScreenResolution.getSmallResolution(context)
        // While firstEnabledWidget4x1 is set, data loads on an IO coroutine. The city target
        // clears the flag after a successful image load, so later calls only reschedule the alarm.
        if (preference.firstEnabledWidget4x1) {
            Log.e("TAG1", "started")
            // The scope is made for this call and not kept. This function does not wait for the
            // launched update and pushes the views right away.
            CoroutineScope(Dispatchers.IO).launch {
                WidgetUpdate4x1(
                    dao,
                    preference,
                    context,
                    bitmapHelper,
                    "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs",
                    views,
                    settingPreference,
                    appWidgetManager,
                    appWidgetId,
                    deviceScreenResolution,
                    ".png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
                ).update()
            }
        } else {
            WeatherAlarmManager.startAlarmManagerFor4x1(context)
        }


        val i = Intent(
            context,
            MainActivity::class.java
        )
        // Tapping anywhere in parent_4x1 opens MainActivity. Request code 5 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras on each call.
        views.setOnClickPendingIntent(
            R.id.parent_4x1, PendingIntent.getActivity(
                context,
                5,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    } else {
        // Reached when onDisabled has cleared the flag, or onEnabled has not set it.
        System.out.println("no widget5x1")
    }
}
