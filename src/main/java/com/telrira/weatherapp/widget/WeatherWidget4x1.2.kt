package com.telrira.weatherapp.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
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

/**
 * Builds the 4x1 views and pushes them for one widget id. Nothing is drawn while
 * enabledOnHomeScreen5x1 is false.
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
        // While firstEnabledWidget4x1 is set, data loads on an IO coroutine. CityWeatherTarget
        // clears the flag after a successful image load, so later calls only reschedule the alarm.
        if (preference.firstEnabledWidget4x1) {
            Log.e("TAG1", "started")
            // The coroutine is not awaited; its results reach the widget through its own
            // updateAppWidget calls, which may land after the push at the end of this function.
            CoroutineScope(Dispatchers.IO).launch(
                block = WidgetUpdateBlock(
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
                )
            )
        } else {
            WeatherAlarmManager.startAlarmManagerFor4x1(context)
        }


        val i = Intent(
            context,
            MainActivity::class.java
        )
        // The fixed request code 5 with FLAG_UPDATE_CURRENT makes each update reuse the same
        // PendingIntent instead of adding a new one.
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
        System.out.println("no widget5x1")
    }
}
